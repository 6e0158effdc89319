package com.biz.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.biz.base.ParentActivity;
import com.biz.ui.user.changemobile.PhoneCheckFragment;
import com.qiyukf.unicorn.api.Unicorn;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.api.UserManager;
import backend.BackendRule;

/** J9: the consult entry on the change-mobile screen opens a qiyu customer-service session for the logged-in user. */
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
        UserInfoActivity profile = BackendRule.open(UserInfoActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        BackendRule.click(UserInfoJobsTest.row(profile, R.string.text_phone_num));
        ParentActivity screen = BackendRule.openNext();
        assertTrue(BackendRule.hosted(screen) instanceof PhoneCheckFragment);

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
}
