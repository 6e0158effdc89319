package com.biz.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view-model fragment (typically a ViewPager page) that loads its data only once it is both
 * shown to the user and has its view: then {@link #lazyLoad()} runs, until the subclass marks
 * the data as loaded with {@link #setLoaded(boolean)}.
 */
public class BaseLazyFragment<VM extends BaseViewModel> extends BaseLiveDataFragment<VM> {

    public boolean isVisibleToUser = true;

    protected boolean isPrepared;

    private boolean loaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
    }

    /** Runs after the subclass's onViewCreated, so a first load finds the views set up. */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isVisibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        super.onDestroyView();
    }

    /** The page became visible: loads its data if the view is ready and nothing is loaded yet. */
    protected void onVisible() {
        if (isPrepared && isVisibleToUser && !loaded) {
            lazyLoad();
        }
    }

    protected void onInvisible() {
    }

    /** The host showed this fragment (fragment transaction show); counts as becoming visible. */
    public void onFragmentShow() {
        onVisible();
    }

    /** Loads the page's data; called when it is first shown, and again after setLoaded(false). */
    public void lazyLoad() {
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
