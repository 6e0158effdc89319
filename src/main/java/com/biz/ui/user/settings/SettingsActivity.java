/*
 * Builds the settings rows in onCreate. The login state decides whether the account-security,
 * deletion and logout rows show, and each row's click opens a fragment screen or runs an action.
 * Reading the cache size, clearing the cache and checking for upgrades run on an io thread, and
 * their results are handled on the main thread. Clearing the cache shows the size again, and
 * logout ends the session, opens login and closes this screen.
 */
package com.biz.ui.user.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseActivity;
import com.biz.model.entity.UpgradeEntity;
import com.biz.ui.login.LoginActivity;
import com.biz.ui.user.AccountSecureFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.DialogUtil;
import com.biz.util.DownloadHelper;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import app.api.ApiRequests;
import app.api.CacheObservables;
import app.imagecache.SyncStore;
import app.api.UserManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The settings screen ("My" tab): account security, privacy, app upgrade, account deletion and
 * log out. The rows that need an account are shown only when logged in.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.text_setting);
        ((TextView) findViewById(R.id.layout_account_secure)).setText(R.string.text_account_security);
        ((TextView) findViewById(R.id.layout_log_off)).setText(R.string.text_log_off);
        // Read once here; the rows are not shown or hidden again if the login state changes while
        // the screen is open.
        boolean loggedIn = UserManager.getInstance().isLoggedIn();
        for (int id : new int[]{R.id.layout_account_secure, R.id.layout_log_off, R.id.btn_logout}) {
            findViewById(id).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        }
        ViewClicks.clicks(findViewById(R.id.layout_account_secure)).subscribe(o ->
                ActivityRouter.create().startFragment(this, AccountSecureFragment.class));
        ViewClicks.clicks(findViewById(R.id.layout_private_manage)).subscribe(o ->
                ActivityRouter.create().startFragment(this, PrivateManageFragment.class));
        ViewClicks.clicks(findViewById(R.id.layout_log_off)).subscribe(o ->
                ActivityRouter.create().startFragment(this, LogOffValidateFragment.class));
        ViewClicks.clicks(findViewById(R.id.layout_clear_cache)).subscribe(o -> clearCache());
        ViewClicks.clicks(findViewById(R.id.layout_upgrade)).subscribe(o -> checkUpgrade());
        ViewClicks.clicks(findViewById(R.id.btn_logout)).subscribe(o -> logout());
        showCacheSize();
    }

    private void showCacheSize() {
        // The size is formatted into the clear-cache row's text; on error the handler does
        // nothing, so the previous text stays.
        CacheObservables.getCacheSize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> ((TextView) findViewById(R.id.layout_clear_cache)).setText(getString(R.string.text_clear_cache_uia, size)),
                        e -> { });
    }

    /** The disk cache is cleared off the main thread, then the memory cache (main thread only) and the size shown again. */
    private void clearCache() {
        CacheObservables.clearCache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    SyncStore.clearMemory();
                    showCacheSize();
                }, e -> { });
    }

    private void checkUpgrade() {
        setProgressVisible(true);
        // flatMap loads the upgrade info only after checkUpgrade emits; an error in either step
        // hides progress and shows the failure toast.
        ApiRequests.checkUpgrade()
                .flatMap(ok -> ApiRequests.loadUpgrade(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showUpgrade, e -> {
                    setProgressVisible(false);
                    showToast(getString(R.string.text_upgrade_failed_uia));
                });
    }

    private void showUpgrade(UpgradeEntity upgrade) {
        setProgressVisible(false);
        // No entity, no update needed or no download URL all count as already up to date.
        if (upgrade == null || !upgrade.isNeedUpdate() || TextUtils.isEmpty(upgrade.getUrl())) {
            showToast(getString(R.string.text_latest_version_uia));
            return;
        }
        // The dialog shows the description, or the version when the description is empty;
        // confirming checks storage permission and downloads the URL as "tcjk.apk", and the null
        // listener leaves cancel doing nothing more.
        DialogUtil.showCustomDialog(this, TextUtils.isEmpty(upgrade.getDescription()) ? upgrade.getVersion() : upgrade.getDescription(),
                getString(R.string.text_upgrade_now_uia), getString(R.string.text_cancel),
                o -> DownloadHelper.checkStoragePermissionAndDownload(this, upgrade.getUrl(), "tcjk.apk"), null);
    }

    private void logout() {
        // The session ends first, then login opens through LoginActivity's after-logout entry, and
        // settings closes.
        UserManager.getInstance().logout();
        LoginActivity.startLoginAfterLogout(this);
        finish();
    }
}
