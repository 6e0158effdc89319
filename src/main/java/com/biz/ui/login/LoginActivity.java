/*
 * Hosts the login flow. The shortcut login form and the validation code form are both added to one
 * container, with the code form hidden, and EventBus events switch between them. Registering in
 * onCreate and unregistering in onDestroy bracket the onEventMainThread handlers, which react to
 * login results, requests to show either form, and WeChat info to fetch. A successful login fires
 * LoginSuccessEvent and closes the screen; when the activity was opened after a logout, closing it
 * also starts MainActivity, whether through success or by backing out.
 */
package com.biz.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api.ApiRequests;

import com.biz.base.BaseLiveDataActivity;
import com.biz.event.BooleanHolder;
import com.biz.event.LoginSuccessEvent;
import com.biz.event.SettingEntry;
import com.biz.event.ShowLoginFormEvent;
import com.biz.event.TitleHolder;
import com.biz.http.R;
import com.biz.model.entity.WXInfoEntity;
import com.biz.ui.login.fragment.LoginViewModel;
import com.biz.ui.login.fragment.ShortcutLoginFragment;
import com.biz.ui.login.fragment.ValidateCodeFragment;
import com.biz.ui.login.fragment.WXBindMobileFragment;
import com.biz.ui.main.MainActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.DialogUtil;
import com.biz.util.GsonUtil;
import com.biz.util.ViewClicks;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import com.biz.util.DensityUtils;

public class LoginActivity extends BaseLiveDataActivity<LoginViewModel> {

    Fragment loginFragment;
    ValidateCodeFragment validateCodeFragment;

    /**
     * Read from KEY_BOOLEAN_LOGIN_OUT in onCreate; when true, both a successful login and backing
     * out from the login form start MainActivity before closing.
     */
    private boolean logoutMode=false;
    /**
     * Sets no logout flag, so logoutMode stays false and closing the screen just returns to the
     * caller.
     */
    public static final void startLogin(Context context) {
        ActivityRouter.create()
                .setClass(context, LoginActivity.class)
                .putExtra("KEY_BOOLEAN", true)
                .setAnim(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .start();
    }

    public static final void startLoginAfterLogout(Context context) {
        ActivityRouter.create()
                .setClass(context, LoginActivity.class)
                .putExtra("KEY_BOOLEAN", true)

                .putExtra("KEY_BOOLEAN_LOGIN_OUT", true)
                .setAnim(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .start();
    }
    /*登出后，跳转登录页面并展示登录提示*/
    public static final void startLoginWithTag(Context context,String tag) {
        // The tag goes under KEY_TAG, and onCreate shows it in a confirm dialog when it is not
        // empty.
        ActivityRouter.create()
                .setClass(context, LoginActivity.class)
                .putExtra("KEY_BOOLEAN", true)

                .putExtra("KEY_BOOLEAN_LOGIN_OUT", true)
                .putExtra("KEY_TAG",tag)
                .setAnim(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .start();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.color_f3f4f9);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // On Lollipop and later the layout extends under a transparent status bar; the top padding
        // added below equals the status bar height, so content starts beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(com.sytelio.b2c.R.layout.activity_login_layout);
        rootView.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        findViewById(R.id.line).setVisibility(View.GONE);
        initViewModel(LoginViewModel.class, false, true);
        logoutMode=getIntent().getBooleanExtra("KEY_BOOLEAN_LOGIN_OUT",false);

        rootView.setBackgroundResource(com.sytelio.b2c.R.color.transparentColor);
        toolbar.setBackgroundResource(com.sytelio.b2c.R.color.transparentColor);
        toolbar.setNavigationIcon(com.sytelio.b2c.R.drawable.vector_close);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Both fragments are added once, with the code form hidden; later switches only show and
        // hide them, so each keeps its own state, and commitAllowingStateLoss lets the commit go
        // through even after state is saved.
        if (savedInstanceState != null) {
            loginFragment = getSupportFragmentManager().findFragmentByTag(ShortcutLoginFragment.class.getName());
            validateCodeFragment = (ValidateCodeFragment) getSupportFragmentManager().findFragmentByTag(ValidateCodeFragment.class.getName());
        }
        if (loginFragment == null || validateCodeFragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(com.sytelio.b2c.R.id.frame_holder, loginFragment=new ShortcutLoginFragment(), ShortcutLoginFragment.class.getName())
                    .add(com.sytelio.b2c.R.id.frame_holder, validateCodeFragment=new ValidateCodeFragment(), ValidateCodeFragment.class.getName())
                    .hide(validateCodeFragment)
                    .commitAllowingStateLoss();
        }
        // A captcha is requested up front and again whenever request 1101 returns RESULT_OK.
        viewModel.requestCaptcha();

        String tag=getIntent().getStringExtra("KEY_TAG");
        if (!TextUtils.isEmpty(tag)){
            DialogUtil.showCustomDialog(this,tag,null,getString(com.sytelio.b2c.R.string.text_confirm),null,null);
        }
        viewModel.getWxInfo().observe(this, this::openWxBindMobile);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fed by the view model's WeChat info; it hides the loading shown by the SettingEntry handler
     * and opens the bind-mobile fragment with the info under KEY_DATA.
     */
    private void openWxBindMobile(WXInfoEntity wxInfoEntity) {
        setProgressVisible(false);
        ActivityRouter.create()
                .putExtra("KEY_DATA", wxInfoEntity)
                .startFragment(getActivity(), WXBindMobileFragment.class,false);
    }

    private void onLoginResult(boolean enabled) {
        // Runs for each BooleanHolder event, and false only hides the loading indicator. On true
        // it fires an advertisement fetch with an empty handler, clears the loaded flag and
        // announces LoginSuccessEvent. It then closes the screen, opening MainActivity first in
        // logout mode.
        if (enabled) {
            ViewClicks.subscribe(ApiRequests.fetchAdvertisement(),
                    responseJson -> {
                    });
            ApiRequests.getInstance().setLoaded(false);
            EventBus.getDefault().post(new LoginSuccessEvent());
            if (logoutMode){
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
            finish();
        }
        setProgressVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            viewModel.requestCaptcha();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the code form returns to the login form and restores the close icon instead of
        // leaving; only from the login form does the activity close.
        if (validateCodeFragment.isVisible()) {
            toolbar.setNavigationIcon(com.sytelio.b2c.R.drawable.vector_close);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
                    .hide(validateCodeFragment)
                    .show(loginFragment)
                    .commitAllowingStateLoss();
        } else {
            if (logoutMode){
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
            super.onBackPressed();
        }
    }

    public void onEventMainThread(BooleanHolder holder) {
        onLoginResult(holder.enabled);
    }

    public void onEventMainThread(ShowLoginFormEvent event) {
        toolbar.setNavigationIcon(com.sytelio.b2c.R.drawable.vector_close);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .show(loginFragment)
                .hide(validateCodeFragment)
                .commitAllowingStateLoss();
    }

    public void onEventMainThread(TitleHolder holder) {
        // Shows the code form for the given mobile number with a back icon; onBackPressed and
        // ShowLoginFormEvent put the close icon back when returning to the login form.
        toolbar.setNavigationIcon(com.sytelio.b2c.R.drawable.vector_back);
        validateCodeFragment.setMobile(holder.title);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .show(validateCodeFragment)
                .hide(loginFragment)
                .commitAllowingStateLoss();
    }

    public void onEventMainThread(SettingEntry entry) {
        // entry.name carries WeChat info as JSON. A parse failure is only printed and no loading
        // is shown, while a parsed value shows loading until openWxBindMobile hides it when the
        // info arrives.
        if (!TextUtils.isEmpty(entry.name)) {
            try {
                WXInfoEntity wxInfo = (WXInfoEntity) GsonUtil.fromJson2(entry.name, new TypeToken<WXInfoEntity>() {
                }.getType());
                setProgressVisible(true);
                viewModel.fetchWxUserInfo(wxInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
