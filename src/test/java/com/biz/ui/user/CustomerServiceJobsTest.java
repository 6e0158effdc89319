package com.biz.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.ui.user.changemobile.PhoneCheckFragment;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.api.UserManager;
import backend.BackendRule;

/** The consult entry on the change-mobile screen opens a qiyu customer-service session for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void consultEntryOpensTheCustomerServiceSession() throws ReflectiveOperationException {
        backend.login();
        // a restarted app: the saved login is loaded afresh, and the chat SDK knows no user yet
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Unicorn.logout();
        ParentActivity screen = consultScreen();

        BackendRule.click(screen.findViewById(R.id.custom_layout));
        Unicorn.ServiceRequest request = Unicorn.getLastRequest();
        assertEquals("示例商店客服", request.title);
        assertEquals("Android-修改手机号", request.source.title);
        assertEquals(String.valueOf(backend.seedUser().get("memberId").getAsLong()), request.userInfo.userId);
        // logged out, a session carries no user
        UserManager.getInstance().logout();
        BackendRule.click(screen.findViewById(R.id.custom_layout));
        assertNull(Unicorn.getLastRequest().userInfo);
    }

    /** The change-mobile screen, with its consult entry, reached from the profile. */
    private static ParentActivity consultScreen() {
        UserInfoActivity profile = BackendRule.open(UserInfoActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        BackendRule.click(UserInfoJobsTest.row(profile, R.string.text_phone_num));
        ParentActivity screen = BackendRule.openNext();
        assertTrue(BackendRule.hosted(screen) instanceof PhoneCheckFragment);
        return screen;
    }

    /** The chat asks the handler the app registered at start for the microphone; a refusal offers the app's settings. */
    @Test
    @SuppressWarnings("unchecked")
    public void chatPermissionRefusalOffersTheSettings() {
        backend.login();
        ParentActivity screen = consultScreen();
        BackendRule.click(screen.findViewById(R.id.custom_layout));
        // the chat (which the stand-in doesn't show) asks for the microphone as the qiyu SDK does: event 5
        UnicornEventBase<RequestPermissionEventEntry> handler = Unicorn.getOptions().sdkEvents.eventProcessFactory.eventOf(5);
        RequestPermissionEventEntry entry = new RequestPermissionEventEntry();
        entry.setPermissionList(Collections.singletonList(Manifest.permission.RECORD_AUDIO));
        boolean[] refused = {false};
        handler.onEvent(entry, screen, new EventCallback<RequestPermissionEventEntry>() {
            @Override
            public void onProcessEventSuccess(RequestPermissionEventEntry granted) {
            }

            @Override
            public void onInterceptEvent() {
                refused[0] = true;
            }
        });
        // the explanation over the screen while Android asks for the permission
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        String shown = "";
        for (View window : windows.getViews()) shown += ViewTexts.laidOut(window);
        assertTrue(shown, shown.contains("麦克风权限使用说明|麦克风权限用于为您提供智能客服服务。|"));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        // the user refuses; the chat reports the refusal to the handler
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        BackendRule.idle();
        assertTrue(refused[0]);
        assertTrue(handler.onDenyEvent(screen, entry));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示|‘示例商城’没有您的麦克风权限，无法为您提供智能客服服务。|取消|去开启|",
                ViewTexts.laidOut(dialog.getWindow().getDecorView()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BackendRule.click(ViewTexts.find(dialog.getWindow().getDecorView(), "去开启"));
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.sytelio.b2c", settings.getDataString());
        assertFalse(dialog.isShowing());
    }
}
