/*
 * Drives the settings screen through one signed-in session, with the backend rule serving every
 * request. It first seeds the image disk cache and checks that the clear-cache row empties it. It
 * then checks the upgrade answer and turns off the privacy recommendation through its confirm
 * dialog. Last, it deletes the account with an SMS code and lands on the success page. The steps
 * share one SettingsActivity, so each later click starts from the state the earlier ones left.
 */
package com.biz.ui.user.settings;

import static backend.BackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.biz.base.ParentActivity;
import com.biz.util.SharedPrefsUtil;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.UserManager;
import backend.BackendRule;
import android.view.View;
import com.biz.ui.ViewTexts;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The settings screen: upgrade check, privacy recommendation toggle, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void upgradeCheckPrivacyToggleAndLogOffToItsSuccessPage() {
        backend.login();
        // Glide is one per process; an earlier test's instance keeps that test's cache folder
        com.bumptech.glide.Glide.tearDown();
        // image_manager_disk_cache is Glide's default disk cache folder, and it is created after
        // the teardown so the next Glide instance opens it under this test's cache dir.
        File glideCache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        glideCache.mkdirs();
        try {
            // 2048 zero bytes make the row read 2.00KB (2048 / 1024 = 2.00); an empty folder would
            // already read 0.0B and prove nothing.
            Files.write(new File(glideCache, "cached.0").toPath(), new byte[2048]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        SettingsActivity settings = BackendRule.open(SettingsActivity.class, null);
        idle();
        View screen = settings.getWindow().getDecorView();
        // The size appears only once the screen has measured the folder, so the test polls for the
        // formatted string instead of reading it once.
        BackendRule.await(() -> ViewTexts.find(screen, settings.getString(R.string.text_clear_cache_uia, "2.00KB")) != null);
        BackendRule.click(settings.findViewById(R.id.layout_clear_cache));
        BackendRule.await(() -> ViewTexts.find(screen, settings.getString(R.string.text_clear_cache_uia, "0.0B")) != null);

        BackendRule.click(settings.findViewById(R.id.layout_upgrade));
        String latest = settings.getString(R.string.text_latest_version_uia);
        BackendRule.await(() -> latest.equals(ShadowToast.getTextOfLatestToast()));

        BackendRule.click(settings.findViewById(R.id.layout_private_manage));
        ParentActivity privacy = BackendRule.openNext();
        CompoundButton recommend = privacy.findViewById(R.id.switch_compat);
        assertTrue(recommend.isChecked());
        long now = SystemClock.uptimeMillis();
        // The switch gets a raw ACTION_UP at (1,1) instead of setChecked, so the code that asks
        // before turning it off runs.
        ViewTexts.seen(recommend).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定关闭", ViewTexts.text(dialog, R.id.tv_confirm));
        BackendRule.click(dialog.findViewById(R.id.tv_confirm));
        // The switch only reads unchecked once the dialog's confirm has been pressed.
        assertFalse(recommend.isChecked());
        // The default is true, so a preference that was never written fails this check.
        assertFalse(SharedPrefsUtil.getBoolean2(privacy, PrivateManageFragment.recommendKey, PrivateManageFragment.recommendKey, true));

        BackendRule.click(settings.findViewById(R.id.layout_log_off));
        ParentActivity logOff = BackendRule.openNext();
        BackendRule.click(logOff.findViewById(R.id.btn_code));
        // The backend makes the code when the request arrives, so the test waits for it before
        // typing it in.
        BackendRule.await(() -> backend.smsCode(BackendRule.MOBILE) != null);
        ViewTexts.seen((EditText) logOff.findViewById(R.id.edit_code)).setText(backend.smsCode(BackendRule.MOBILE));
        BackendRule.click(logOff.findViewById(R.id.btn_next));
        // The success page is looked for only after the logout, since it is opened only once the
        // log-off request has succeeded.
        BackendRule.await(() -> !UserManager.getInstance().isLoggedIn());
        ParentActivity success = BackendRule.openNext();
        assertTrue(BackendRule.hosted(success) instanceof LogOffSuccessFragment);
        ViewTexts.seen(success.findViewById(R.id.btn_confirm));
    }
}
