/*
 * A base fragment that finds its toolbar and app bar once its view exists, looking in its own
 * layout first and then at a BaseActivity host, and passes progress, toasts, the keyboard and
 * finish on to that host. The back-press registration in onAttach is undone in onDetach, so the
 * two must stay paired. The toolbar and app bar fields are null until onViewCreated runs, so title
 * and back-button calls made earlier fall back to the activity or do nothing.
 */
package com.biz.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.sytelio.b2c.R;

/**
 * Base of the app's fragments. The toolbar is the fragment's own (R.id.toolbar in its view) or
 * else the host activity's; a fragment that is a {@link BackPressHandler} gets the back key while
 * attached to a {@link BaseActivity}. Progress, toasts and finish go to the host activity.
 */
public class BaseFragment extends Fragment {

    /**
     * Null before onViewCreated, and null afterwards if neither the layout nor a BaseActivity host
     * supplies one, so every user of it checks for null first.
     */
    protected Toolbar toolbar;

    protected AppBarLayout appBarLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both tests must hold: a fragment that is not a BackPressHandler, or whose host is not a
        // BaseActivity, is never registered.
        if (this instanceof BackPressHandler && context instanceof BaseActivity) {
            ((BaseActivity) context).addBackPressHandler((BackPressHandler) this);
        }
    }

    @Override
    public void onDetach() {
        // Undoes the registration made in onAttach before super.onDetach() runs.
        if (this instanceof BackPressHandler && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeBackPressHandler((BackPressHandler) this);
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View bar = view.findViewById(R.id.toolbar);
        if (bar instanceof Toolbar) {
            toolbar = (Toolbar) bar;
            // The fragment's own toolbar sends its navigation click to the activity's back
            // handling.
            toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        } else if (getActivity() instanceof BaseActivity) {
            // With no toolbar of its own, the fragment uses the activity's, so titles and icons
            // set through this field change the activity's toolbar.
            toolbar = ((BaseActivity) getActivity()).toolbar;
        }
        View appBar = view.findViewById(R.id.appbar);
        // The app bar is looked up the same way as the toolbar: the fragment's own R.id.appbar
        // first, then the host's.
        if (appBar instanceof AppBarLayout) {
            appBarLayout = (AppBarLayout) appBar;
        } else if (getActivity() instanceof BaseActivity) {
            appBarLayout = ((BaseActivity) getActivity()).appBarLayout;
        }
    }

    /** Shows the toolbar's back arrow (it goes back), or hides it. */
    public void showBackButton(boolean show) {
        if (toolbar == null) {
            return;
        }
        if (show) {
            // The arrow is taken from the theme's homeAsUpIndicator, and the TypedArray is
            // recycled once its drawable has been read.
            TypedArray a = requireContext().obtainStyledAttributes(new int[]{R.attr.homeAsUpIndicator});
            toolbar.setNavigationIcon(a.getDrawable(0));
            a.recycle();
            toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        } else {
            // Only the icon is removed; the click listener set earlier stays on the toolbar.
            toolbar.setNavigationIcon(null);
        }
    }

    public BaseActivity getBaseActivity() {
        // Returns null when detached, and the cast throws if the host is any other kind of
        // activity.
        return (BaseActivity) getActivity();
    }

    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        } else if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setTitle(int titleResId) {
        // getString needs the fragment to be attached and throws if it is not.
        setTitle(getString(titleResId));
    }

    public void setProgressVisible(boolean visible) {
        // When the host is not a BaseActivity, this call and the ones below do nothing.
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().setProgressVisible(visible);
        }
    }

    public void showToast(String message) {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().showToast(message);
        }
    }

    public void hideKeyboard() {
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().hideKeyboard();
        }
    }

    /** The view with this id in this fragment's view, else in its activity's. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The fragment's own view is searched first, so an id that also exists in the activity
        // resolves here. The unchecked cast fails only where the caller assigns the result.
        View view = getView() == null ? null : getView().findViewById(id);
        if (view == null && getActivity() != null) {
            view = getActivity().findViewById(id);
        }
        return (T) view;
    }

    public int getColor(int colorResId) {
        return ContextCompat.getColor(requireContext(), colorResId);
    }

    /** Closes the screen that shows this fragment. */
    public void finish() {
        // Does nothing when the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void initRecyclerView(RecyclerView recyclerView) {
        // A layout manager that is already set, from XML or the caller, is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }
}
