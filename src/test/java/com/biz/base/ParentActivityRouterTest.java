package com.biz.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.biz.util.ActivityRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The router opens a fragment as a whole screen with its extras and hands its result back. */
@RunWith(RobolectricTestRunner.class)
public class ParentActivityRouterTest {

    /** The fragment being hosted; it records the result it is handed. */
    public static class HostedFragment extends BaseFragment {
        int resultRequestCode = -1;
        Intent resultData;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            resultRequestCode = requestCode;
            resultData = resultCode == Activity.RESULT_OK ? data : null;
        }
    }

    private static ParentActivity open(Intent intent) {
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void fragmentScreenGetsExtrasAndReturnsItsResultToTheCallingFragment() {
        ActivityRouter.create().putExtra("KEY_ID", "42").putExtra("KEY_TYPE", 2)
                .startFragment(RuntimeEnvironment.getApplication(), HostedFragment.class);
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ParentActivity callerActivity = open(first);
        HostedFragment caller = (HostedFragment) callerActivity.getFragment();
        assertEquals("42", caller.getArguments().getString("KEY_ID"));
        assertEquals(2, callerActivity.getIntent().getIntExtra("KEY_TYPE", 0));
        assertSame(callerActivity.toolbar, caller.toolbar);
        assertEquals(View.VISIBLE, callerActivity.appBarLayout.getVisibility());

        ArrayList<String> codes = new ArrayList<>(Arrays.asList("A1", "A2"));
        ActivityRouter.create().putExtra("KEY_LIST", codes).putExtra("KEY_BOOLEAN", true)
                .startForResult(caller, HostedFragment.class, false, 1006);
        ShadowActivity.IntentForResult next = shadowOf(callerActivity).getNextStartedActivityForResult();
        ParentActivity picker = open(next.intent);
        HostedFragment picked = (HostedFragment) picker.getFragment();
        assertEquals(codes, picked.getArguments().getStringArrayList("KEY_LIST"));
        assertTrue(picker.getIntent().getBooleanExtra("KEY_BOOLEAN", false));
        assertEquals(View.GONE, picker.appBarLayout.getVisibility());

        Intent data = new Intent().putExtra("KEY_CODE", "A2");
        picked.getActivity().setResult(Activity.RESULT_OK, data);
        picked.finish();
        assertTrue(picker.isFinishing());
        shadowOf(callerActivity).receiveResult(next.intent, Activity.RESULT_OK, data);

        assertEquals(1006, caller.resultRequestCode);
        assertEquals("A2", caller.resultData.getStringExtra("KEY_CODE"));
    }

    @Test
    public void resultOfAScreenStartedFromTheHostActivityGoesToItsFragment() {
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), HostedFragment.class);
        ParentActivity host = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        HostedFragment fragment = (HostedFragment) host.getFragment();

        ActivityRouter.create().startForResult(host, HostedFragment.class, 9001);
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9001, next.requestCode);
        shadowOf(host).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_INFO", "home"));

        assertEquals(9001, fragment.resultRequestCode);
        assertEquals("home", fragment.resultData.getStringExtra("KEY_INFO"));
    }
}
