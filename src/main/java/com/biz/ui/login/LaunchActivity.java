/*
 * Runs the launch screen. On first run it shows a privacy and user-agreement dialog, and
 * otherwise, or after acceptance, it starts the init flow in loadInitData. That flow arms a finish
 * timer, reads cached init data to maybe show a start ad, and observes a device location fix to
 * save it and look up a depot, announcing the results on EventBus. A shown ad adds a timer based
 * on the ad's seconds and drives the skip countdown text, and the skip tap, an ad tap or a timer
 * then finishes the activity. The shared subscription field holds the timers and must be created
 * before any path adds to it.
 */
package com.biz.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import app.api.ApiRequests;
import app.api.DepotApi;
import app.api.UserManager;

import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseLiveDataActivity;
import com.biz.event.DepotChangeEvent;
import com.biz.event.ProtocolAgreedEvent;
import com.biz.event.StringPairHolder;
import com.biz.model.entity.InitEntity;
import com.biz.ui.home.LocationViewModel;
import com.biz.ui.home.map.livedata.BdLocationLiveData;
import com.biz.ui.order.ProtocolLayoutDialog;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.util.SharedPrefsUtil;
import com.biz.util.UrlOpener;
import com.biz.util.UrlUtils;
import com.biz.util.ViewClicks;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import com.biz.util.OrderSubmitHelper;

public class LaunchActivity extends BaseLiveDataActivity<LocationViewModel> {

    AppCompatImageView adImage;
    TextView skipText;
    /**
     * Assigned a new instance by loadInitData and showProtocolDialog; onSkipClick, onAdClick and
     * showStartAdv use it, so one of those two must have run first.
     */
    CompositeSubscription subscription;

    /**
     * Seconds left, shown on the skip text; showStartAdv overwrites it with the ad's own seconds.
     */
    private int countdown = 3;
    /**
     * Shared by both protocol links: a tap clears it and only the reset callbacks set it again, so
     * further taps on either link are ignored until then.
     */
    private boolean clickEnabled = true;
    ProtocolLayoutDialog protocolDialog;

    /**
     * Ticks once a second, decrementing first and rescheduling only while the count is still
     * positive. Example: starting at 3, the text shows 2, then 1, and on reaching 0 it stops
     * without updating, so the last text seen is 1.
     */
    Runnable countdownRunnable=new Runnable() {
        @Override
        public void run() {
            countdown = countdown-1;
            if (countdown>0){
                skipText.setText(getString(R.string.text_skip_adert,String.valueOf(countdown)));
                skipText.postDelayed(this, 1000);
            }
        }
    };
    private static String[] emptyStringArray = new String[0];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel(LocationViewModel.class);
        hideSystemUi();
        setContentView(R.layout.activity_launch_layout);
        adImage = findViewById(R.id.icon_ads);
        skipText = findViewById(R.id.tv_skip);
        ViewClicks.clicks(skipText).subscribe(this::onSkipClick);
        // The flag defaults to true, so a fresh install shows the protocol dialog;
        // onProtocolAccepted stores false, and later launches go straight to loading.
        if (SharedPrefsUtil.getBoolean2(this,"PROTOCOL_IS_FIRST_OPEN","PROTOCOL_IS_FIRST_OPEN",true)) {
            showProtocolDialog();
        }else {
            // Both branches reach loadInitData, since startLoading only delegates to it.
            if ("oppo".equalsIgnoreCase(Build.BRAND)) {
                loadInitData();
            } else {
                startLoading();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps the countdown runnable from touching skipText after the
        // activity is destroyed.
        skipText.removeCallbacks(countdownRunnable);
        if (null != subscription) {
            subscription.clear();
        }
    }

    private void doNothing() {
    }

    private void finishOnTimeout(Integer tick) {
        doNothing();
        finish();
    }

    private void hideSystemUi() {
        int statusBarFlags = 0;
        // From KitKat on, the immersive fullscreen flags hide the status bar as well; older
        // versions hide only the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            statusBarFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().

                getDecorView().

                setSystemUiVisibility(statusBarFlags);
    }

    private void loadInitData() {
        // A fresh container is made here because showStartAdv, onSkipClick and onAdClick all use
        // this field afterwards.
        subscription = new CompositeSubscription();
        // finish after one second unless a start ad replaces this timer
        subscription.add(Observable.just(1).delay(1000, TimeUnit.MILLISECONDS).subscribe(this::finishOnTimeout));

        // The cached init data is handed to showStartAdv, which decides whether an ad is shown at
        // all.
        ViewClicks.subscribe(ApiRequests.loadCachedInit(), this::showStartAdv);

        // Observed with this activity as lifecycle owner, so location updates stop reaching the
        // lambda once the activity is destroyed.
        BdLocationLiveData locationLiveData = new BdLocationLiveData(getApplication());
        locationLiveData.observe(this, location -> {
            // Only a fix that carries address details is used; any other result is just logged.
            if (null != location && location.hasAddr()) {
                UserManager.getInstance().saveLocation(true, location.getLatitude(), location.getLongitude());
                // The saved text joins city, district, town and street with no separator between
                // them.
                UserManager.getInstance().setAddressName(String.format("%s%s%s%s", location.getCity(), location.getDistrict(), location.getTown(), location.getStreet()));
                // The sticky event carries the first nearby POI name when there is one, else the
                // street, so a subscriber that registers later still receives it.
                if (null != location.getPoiList() && location.getPoiList().size() > 0) {
                    EventBus.getDefault().postSticky(new StringPairHolder(location.getPoiList().get(0).getName()));
                } else {
                    EventBus.getDefault().postSticky(new StringPairHolder(location.getStreet()));
                }
                ViewClicks.subscribe(DepotApi.getNearbyDepots(location.getLatitude(), location.getLongitude()),
                        responseJson -> {
                            if (responseJson.isOk()){
                                if (null == responseJson.data) {
                                    responseJson.data = ListUtils.newArrayList();
                                }
                                // Only a successful, non-empty depot list marks the depot as
                                // found, saves the first entry and posts DepotChangeEvent; every
                                // other outcome falls through to the debug log.
                                if (responseJson.data.size() > 0) {
                                    UserManager.getInstance().setDepotFound(true);
                                    UserManager.getInstance().setDepot(responseJson.data.get(0));
                                    EventBus.getDefault().post(new DepotChangeEvent());
                                    return;
                                }
                            }
                            LogUtils.debug("search depot error.");
                        },
                        throwable -> {
                            LogUtils.debug("init:" + throwable);
                        });
            } else {
                LogUtils.debug("location error.");
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onAdClick(InitEntity entity, View view) {
        // Nothing happens if the first ad has no picture; otherwise both views are disabled first,
        // so a second tap on either one does nothing.
        if (TextUtils.isEmpty(entity.appConfig.appStartAdvs.get(0).getAdvPic())) {
            return;
        }
        skipText.setEnabled(false);
        adImage.setEnabled(false);

        doNothing();
        UrlOpener.open(this, entity.appConfig.appStartAdvs.get(0).getAdvUrl());
        subscription.clear();
        finish();
    }

    private void finishAfterAdTimeout(Integer code) {
        doNothing();
        finish();
    }

    private void onSkipClick(Object marker) {
        // Both views are disabled and the countdown callback removed before finishing, so the skip
        // text stops updating once the user has skipped.
        skipText.setEnabled(false);
        adImage.setEnabled(false);
        skipText.removeCallbacks(countdownRunnable);
        subscription.clear();

        doNothing();
        finish();
    }

    private void startLoading() {
        loadInitData();
    }

    private void exitApp(Object o) {
        // Declining closes every activity in this task and opens the home screen, then clears the
        // logged-in and loaded flags so the next launch starts from scratch.
        protocolDialog.dismiss();
        ActivityCompat.finishAffinity(this);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        overridePendingTransition(com.biz.http.R.anim.abc_fade_in, com.biz.http.R.anim.abc_fade_out);
        UserManager.getInstance().setLoggedIn(false);
        ApiRequests.getInstance().setLoaded(false);
    }

    private void onProtocolAccepted(Object o) {
        // Accepting stores false for the first-open flag so the dialog is skipped on later
        // launches, tells other listeners through ProtocolAgreedEvent, then loads exactly as a
        // returning launch would.
        protocolDialog.dismiss();
        SharedPrefsUtil.putBoolean2(this, "PROTOCOL_IS_FIRST_OPEN","PROTOCOL_IS_FIRST_OPEN", false);
        EventBus.getDefault().post(new ProtocolAgreedEvent());
        startLoading();
    }

    private void showProtocolDialog() {
        // The container is created first because the link taps add their reset timers to it.
        subscription = new CompositeSubscription();
        // The dialog is built only once; later calls just show the existing instance.
        if (null == protocolDialog) {
            View dialogMessage = LayoutInflater.from(this).inflate(R.layout.protocol_layout, null);
            TextView sectionOne = dialogMessage.findViewById(R.id.tv_section1);

            cn.iwgang.simplifyspan.SimplifySpanBuild spanBuild = new cn.iwgang.simplifyspan.SimplifySpanBuild();
            int colorContent = getColor(com.biz.http.R.color.color_333333);
            // One span chain builds the message: plain text in colorContent, with the two
            // agreement titles in a link color, each bound to its own click handler on sectionOne.
            spanBuild.append(new SpecialTextUnit("感谢您对示例商城一直以来的信任，我们依据最新的监管要求更新了示例商城", colorContent, 13))
                    .append(new SpecialTextUnit("《隐私权政策》", getResources().getColor(R.color.color_0063df), 13).setClickableUnit(new cn.iwgang.simplifyspan.unit.SpecialClickableUnit(sectionOne, this::onPrivacyClick)))
                    .append(new SpecialTextUnit("和", colorContent, 13))
                    .append(new SpecialTextUnit("《用户协议》", getResources().getColor(R.color.color_0063df), 13).setClickableUnit(new cn.iwgang.simplifyspan.unit.SpecialClickableUnit(sectionOne, this::onUserAgreementClick)))
                    .append(new SpecialTextUnit("，特向您说明如下：", colorContent, 13))
                    .append("");

            sectionOne.setText(spanBuild.build());
            protocolDialog = OrderSubmitHelper.createViewDialog(getActivity(), "用户隐私协议", dialogMessage, this::exitApp, this::onProtocolAccepted);
            protocolDialog.setExitText("不同意");
            protocolDialog.setAcceptText("同意");
        } else {
            protocolDialog.show();
        }
    }

    private void onPrivacyClick(TextView textView, String content) {
        // Opens the privacy page only if no link tap is pending, so repeated taps open a single
        // page until resetPrivacyClick runs.
        if (clickEnabled) {
            clickEnabled = false;
            UrlOpener.open(this, getString(R.string.protocol_secret_url));

            subscription.add(Observable.just(1).delay(1500, TimeUnit.MILLISECONDS).subscribe(this::resetPrivacyClick));
        }
    }

    private void onUserAgreementClick(TextView textView, String content) {
        // Shares the clickEnabled guard with the privacy link, so a tap on either link blocks both
        // until a reset callback runs.
        if (clickEnabled) {
            clickEnabled = false;
            UrlOpener.open(this, getString(R.string.protocol_user_url));

            subscription.add(Observable.just(1).delay(1500, TimeUnit.MILLISECONDS).subscribe(this::resetUserAgreementClick));
        }
    }

    private void resetPrivacyClick(Integer object) {
        clickEnabled = true;
    }

    private void resetUserAgreementClick(Integer object) {
        clickEnabled = true;
    }


    private void showStartAdv(InitEntity initEntity) {
        if (null != initEntity) {
            // An ad is used only when the init data has a config with at least one start ad whose
            // picture is set; only the first ad is ever read.
            if (null != initEntity.appConfig && null != initEntity.appConfig.appStartAdvs && initEntity.appConfig.appStartAdvs.size() != 0 && !TextUtils.isEmpty(initEntity.appConfig.appStartAdvs.get(0).advPic)) {
                try {
                    // skip an ad whose end time has passed
                    if (initEntity.appConfig.appStartAdvs.get(0).endTime != null) {
                        Date endtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(initEntity.appConfig.appStartAdvs.get(0).endTime);
                        // An end time at or before the epoch never counts as expired. Example: an
                        // endTime an hour ago returns here and leaves the timer from loadInitData
                        // in place, while an unparsable endTime is only logged and the ad is still
                        // shown.
                        if (Calendar.getInstance().getTimeInMillis() > endtime.getTime() && endtime.getTime() > 0) {
                            return;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                subscription.clear();
                skipText.setVisibility(View.VISIBLE);
                String path = initEntity.appConfig.appStartAdvs.get(0).advPic;
                // A picture path containing http is loaded as it is; any other path is combined
                // with prefixOssResourceUri through UrlUtils, using an empty prefix when none is
                // given.
                boolean isUrl = path.contains("http");
                com.bumptech.glide.Glide.with(adImage).load(!isUrl ? UrlUtils.addTrailingSlash(TextUtils.isEmpty(initEntity.prefixOssResourceUri) ? "" : initEntity.prefixOssResourceUri) + UrlUtils.removeLeadingSlash(path) : path)
                        .apply(RequestOptions.centerCropTransform()).into(adImage);

                adImage.setOnClickListener(view -> {
                    onAdClick(initEntity, view);
                });
                // Math.max keeps a negative seconds value from reaching the timer as a negative
                // count.
                subscription.add(Observable.just(1).delay(Math.max(initEntity.appConfig.appStartAdvs.get(0).seconds, 0), TimeUnit.SECONDS).subscribe(this::finishAfterAdTimeout));
                // The countdown text starts at the ad's seconds, and the runnable first decrements
                // it one second later.
                countdown = initEntity.appConfig.appStartAdvs.get(0).seconds;
                skipText.setText(getString(R.string.text_skip_adert,String.valueOf(countdown)));
                skipText.postDelayed(countdownRunnable,1000);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
