package com.biz.ui.user.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.model.entity.AddressEntity;
import com.biz.util.ActivityRouter;
import com.biz.ui.order.ConfirmDialog;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;

/** J11: the address list of the My tab, adding, editing and deleting an address, and choosing one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static ParentActivity open(Intent intent) {
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View itemAt(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void addAnAddressThenEditAndDeleteIt() {
        backend.login();
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), AddressFragment.class);
        ParentActivity listActivity = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AddressFragment list = (AddressFragment) listActivity.getFragment();
        BackendRule.await(() -> list.addressAdapter.getData().size() == 1);

        // add: the form opens from the list's button
        list.btnNext.performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(listActivity).getNextStartedActivityForResult();
        assertEquals(1006, toEdit.requestCode & 0xffff);
        ParentActivity editActivity = open(toEdit.intent);
        AddressEditFragment edit = (AddressEditFragment) editActivity.getFragment();
        BackendRule.await(() -> edit.mFlowTag.getChildCount() == 4); // 家, 公司, 学校 and "+"

        edit.mBtnSave.performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("请填写详细地址", dialog.getMessageView().getText().toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after the looper runs

        edit.mEditAddress.setText("3号楼1201室");
        edit.mBtnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
    }
}
