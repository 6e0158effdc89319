package com.biz.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.biz.ui.adapter.TestFragment;
import com.biz.ui.adapter.TestViewModel;
import com.biz.util.ActivityRouter;
import com.sytelio.b2c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A view-model screen shows its view model's progress and errors. */
@RunWith(RobolectricTestRunner.class)
public class BaseLiveDataFragmentTest {

    @Test
    public void viewModelProgressAndErrorAreShownOnTheScreen() {
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), TestFragment.class);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        TestFragment fragment = (TestFragment) activity.getFragment();
        TestViewModel viewModel = (TestViewModel) fragment.viewModel;

        viewModel.setProgressVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        View progress = activity.findViewById(R.id.progress_view_core);
        assertNotNull(progress);
        assertEquals(View.VISIBLE, progress.getVisibility());

        viewModel.sendError("库存不足");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }
}
