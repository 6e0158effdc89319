/*
 * Entry screen that either shows a three-page swipeable guide on first launch or, on later
 * launches, forwards straight to the main and launch screens and finishes. A saved boolean under
 * firstOpenKey decides which path runs: it reads as true when absent and is written false once the
 * guide is built. Incoming data with a "url" query parameter, or a "payload" extra, is passed on
 * to MainActivity, LaunchActivity or UrlOpener, so the link survives the hop. When an existing
 * task is only brought back to the front, the activity finishes at once instead of restarting the
 * flow.
 */
package com.biz.ui.guide;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.biz.push.AppStateManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.biz.base.BaseActivity;
import com.biz.ui.login.LaunchActivity;
import com.biz.ui.main.MainActivity;
import com.biz.util.ActivityStack;
import com.biz.util.ActivityRouter;
import com.biz.util.SharedPrefsUtil;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.sytelio.b2c.R;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    /**
     * The three inflated guide pages in display order. The pager adapter reads both its pages and
     * its count from this list, so the list must be filled before the adapter is set.
     */
    private ArrayList<View> guideViews;

    private GuidePagerAdapter pagerAdapter;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    public TextView startButton;

    private View page1, page2, page3;

    private ImageView guideImage1, guideImage2, guideImage3;

    /**
     * Passed as both name arguments to the SharedPrefsUtil read and write calls that hold the
     * first-launch flag.
     */
    private String firstOpenKey = "IS_FIRST_OPEN";

    private void hideSystemUi() {
        // KitKat and later get immersive full-screen with the navigation bar hidden. Older
        // releases only hide the navigation bar.
        int level = Build.VERSION.SDK_INT;
        int uiFlags = 0;
        if (level >= Build.VERSION_CODES.KITKAT) {
            uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * Pages are prebuilt views, not created on demand. instantiateItem attaches the list entry and
     * returns that same view as the page key, which is why isViewFromObject is an identity check.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(guideViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(guideViews.get(position));
            return guideViews.get(position);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public void startUpdate(View container) {

        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //应用在后台切换前台后会回到闪屏界面，而不是一进来就设置权限等等问题
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            if (getIntent().getData() != null
                    && !TextUtils.isEmpty(getIntent().getData().getQueryParameter("url"))) {
                String url = "";
                // Takes everything after the first "url=" in the raw data string, not the decoded
                // query parameter, so later parts of the string stay in the link. For
                // "...?url=abc&b=2" the result is "abc&b=2".
                if (getIntent().getData().toString().contains("url="))
                    url = getIntent().getData().toString().substring(getIntent().getData().toString().indexOf("url=") + 4);
                else
                    url = getIntent().getData().toString().substring(-1);
                if (!TextUtils.isEmpty(url)) {
                    // REORDER_TO_FRONT brings an already running MainActivity forward with the new
                    // data instead of stacking another instance.
                    ActivityRouter.create(GuideActivity.this, MainActivity.class).setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).setAnim(com.biz.http.R.anim.abc_fade_in, com.biz.http.R.anim.abc_fade_out)
                            
                            .start();
                }
            } else if (getIntent().hasExtra("payload")) {
                UrlOpener.open(this, getIntent().getStringExtra("payload"));
            }
            return;
        }

        setContentView(R.layout.activity_guide);
        // Privacy consent for the Baidu map SDK is granted on every normal start, before either
        // branch runs.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);

        // A missing flag defaults to true, so a fresh install shows the guide.
        if (SharedPrefsUtil.getBoolean2(this, firstOpenKey, firstOpenKey, true)) {//第一次启动

            hideSystemUi();

            // Binding happens only on this branch and only after setContentView, so viewPager is
            // non-null only while the guide is shown.
            ButterKnife.bind(this);

            LayoutInflater inflater = getLayoutInflater();

            guideViews = new ArrayList<>();

            // The pages are inflated with no parent. The pager adds and removes them itself
            // through the adapter.
            page1 = inflater.inflate(R.layout.item_guide1, null);
            page2 = inflater.inflate(R.layout.item_guide2, null);
            page3 = inflater.inflate(R.layout.item_guide3, null);

            guideImage1 = (ImageView) page1.findViewById(R.id.guide1);
            guideImage2 = (ImageView) page2.findViewById(R.id.guide2);
            guideImage3 = (ImageView) page3.findViewById(R.id.guide3);

            // The start button lives on the last page, so the user has to swipe to the end to
            // leave the guide.
            startButton = (TextView) page3.findViewById(R.id.btn);

            Glide.with(guideImage1)
                    .load(R.drawable.guide_view1)
                    .into(guideImage1);
            Glide.with(guideImage2)
                    .load(R.drawable.guide_view2)
                    .into(guideImage2);
            Glide.with(guideImage3)
                    .load(R.drawable.guide_view3)
                    .into(guideImage3);

            guideViews.add(page1);
            guideViews.add(page2);
            guideViews.add(page3);

            pagerAdapter = new GuidePagerAdapter();
            viewPager.setAdapter(pagerAdapter);

            ViewClicks.clicks(startButton).subscribe(this::launchNext);

            // The flag is cleared as soon as the guide is built, not when start is tapped. Leaving
            // the guide any other way still counts as the first launch having happened.
            SharedPrefsUtil.putBoolean2(this, firstOpenKey, firstOpenKey, false);
        } else {
            if (getIntent().getData() != null
                    && !TextUtils.isEmpty(getIntent().getData().getQueryParameter("url"))) {
                String url = "";
                if (getIntent().getData().toString().contains("url="))
                    url = getIntent().getData().toString().substring(getIntent().getData().toString().indexOf("url=") + 4);
                else
                    url = getIntent().getData().toString().substring(-1);
                // The same url goes to MainActivity first and then to LaunchActivity.
                // openMainWithUrl skips MainActivity when the url is empty.
                openMainWithUrl(url);
                ActivityRouter
                        .create(GuideActivity.this, LaunchActivity.class)
                        .setData(Uri.parse(url))
                        .start();
            } else if (getIntent().hasExtra("payload")) {
                // If the app is in the foreground and MainActivity is already on the stack, the
                // payload is opened in place. Otherwise the main and launch screens are started
                // with the payload as their data.
                if (!AppStateManager.getInstance().isBackground() && ActivityStack.contains("com.biz.ui.main.MainActivity")) {
                    UrlOpener.open(this, getIntent().getStringExtra("payload"));
                } else {
                    openMainWithUrl(getIntent().getStringExtra("payload"));
                    ActivityRouter
                            .create(GuideActivity.this, LaunchActivity.class)
                            .setData(Uri.parse(getIntent().getStringExtra("payload")))
                            .start();
                }
            } else {
                openMain("");
                ActivityRouter
                        .create(GuideActivity.this, LaunchActivity.class)
                        .start();
            }
            // Every later-launch path ends here, so this activity never stays on the stack.
            finish();
        }
    }

    /**
     * Bound to the start button on the last guide page. Unlike onCreate, it uses the decoded "url"
     * query parameter, so for "...?url=abc&b=2" it forwards only "abc".
     */
    private void launchNext(Object o) {
        if (getIntent().getData() != null
                && !TextUtils.isEmpty(getIntent().getData().getQueryParameter("url"))) {
            String url = getIntent().getData().getQueryParameter("url");
            openMainWithUrl(url);
            ActivityRouter
                    .create(GuideActivity.this, LaunchActivity.class)
                    .setData(Uri.parse(url))
                    .start();
        } else {
            openMain("");
            ActivityRouter
                    .create(GuideActivity.this, LaunchActivity.class)
                    .start();
        }
        finish();
    }

    /**
     * The argument is ignored, and MainActivity starts with no data.
     */
    private void openMain(Object o) {
        ActivityRouter.create(GuideActivity.this, MainActivity.class)
                .start();
    }

    /**
     * Does nothing for a null or empty url, so callers can pass a missing link without checking it
     * first.
     */
    private void openMainWithUrl(String url) {
        if (!TextUtils.isEmpty(url))
            ActivityRouter.create(GuideActivity.this, MainActivity.class)
                    .setData(Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    
                    .start();
    }
}
