/*
 * Drives the address screens end to end from a logged-in account, using the static BackendRule
 * helpers to open each started screen, reach its hosted fragment, click and wait. The first test
 * opens the list, adds an address through the edit form, reopens the list to see it, then edits it
 * and deletes it from the form. It then deletes the last remaining address with a long press. Each
 * edit or delete result is handed from the form to the list with receiveResult. The second test
 * picks an address on the selection screen and reads what that screen returns.
 */
package com.biz.ui.user.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.biz.base.ParentActivity;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.ViewTexts;
import com.biz.util.ActivityRouter;
import com.biz.ui.order.ConfirmDialog;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendRule;
import backend.Orders;

/** The address list of the My tab, adding, editing and deleting an address, and choosing one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * JUnit applies the rule around each test. Its instance is used for login, while the static
     * BackendRule methods open screens, click and wait.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Scans the list in order and returns the first entry whose consigneeName matches. It returns
     * null when nothing matches or the list is empty. name must not be null, because equals is
     * called on it.
     */
    private static AddressEntity findByNameOrNull(List<AddressEntity> list, String name) {
        for (AddressEntity a : list) {
            if (name.equals(a.consigneeName)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Does the same lookup, but a missing name fails the test with an AssertionError that names
     * it. Callers can therefore pass the result to indexOf knowing it is in the list.
     */
    private static AddressEntity findByName(List<AddressEntity> list, String name) {
        AddressEntity found = findByNameOrNull(list, name);
        if (found == null) {
            throw new AssertionError(name + " not listed");
        }
        return found;
    }

    /** Touches the field as a finger does: the form opens its search list on the touch, which a click does not deliver. */
    public static void tap(View field) {
        ViewTexts.seen(field);
        // Down and up share one timestamp, so the pair reads as an instant tap and not a press
        // held over time.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Each event is aimed at the middle of the field in its own coordinates, with no meta
            // keys held.
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, action, field.getWidth() / 2f, field.getHeight() / 2f, 0));
        }
        // Runs the main-looper work the touch posted, so the search list is showing when tap
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addAnAddressThenEditAndDeleteIt() {
        backend.login();
        // Starts the list screen through the router; openNext then builds the screen this call
        // started.
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), AddressFragment.class);
        ParentActivity listActivity = BackendRule.openNext();
        AddressFragment list = (AddressFragment) BackendRule.hosted(listActivity);
        // The account begins with one address, so a size of exactly one means the first load has
        // arrived.
        BackendRule.await(() -> list.addressAdapter.getData().size() == 1);

        // add: the form opens from the list's button
        BackendRule.click(list.btnNext);
        ShadowActivity.IntentForResult toEdit = shadowOf(listActivity).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because a request started from a fragment can carry
        // extra bits above the request code.
        assertEquals(1006, toEdit.requestCode & 0xffff);
        ParentActivity editActivity = BackendRule.openNext();
        AddressEditFragment edit = (AddressEditFragment) BackendRule.hosted(editActivity);
        BackendRule.await(() -> edit.mFlowTag.getChildCount() == 4); // 家, 公司, 学校 and "+"

        // a new label from the "+" tag: it joins the tags before "+"
        BackendRule.click(edit.mFlowTag.getChildAt(3));
        View label = editActivity.getSupportFragmentManager().findFragmentByTag("AddAddressLabelFragment").getView();
        ((TextView) label.findViewById(R.id.etLabelName)).setText("宿舍");
        BackendRule.click(label.findViewById(R.id.tvRightButton));
        // Five children means the new label took index 3 and pushed "+" to index 4. That is why
        // index 3 is clicked later to choose it.
        BackendRule.await(() -> edit.mFlowTag.getChildCount() == 5);

        // With the detailed address empty, saving is refused first, and through a dialog rather
        // than a toast.
        BackendRule.click(edit.mBtnSave);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("请填写详细地址", ViewTexts.text(dialog.getWindow().getDecorView(), R.id.tv_message));
        // given one button's text, the dialog shows that one button alone
        assertEquals(Arrays.asList("请填写详细地址", "确定"), ViewTexts.of(dialog.getWindow().getDecorView()));
        // the highlighted one
        assertEquals(dialog.getContext().getColor(R.color.color_ff573e), ViewTexts.find(dialog.getWindow().getDecorView(), "确定").getCurrentTextColor());
        // The dialog is closed before the form is touched again.
        dialog.dismiss();

        edit.mEditAddress.setText("3号楼1201室");
        BackendRule.click(edit.mBtnSave);
        // With the detail filled, validation moves on to the name. The checks run address, then
        // name present, then name length, each reported as a toast.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        // a one-character name is too short
        edit.mEditName.setText("周");
        BackendRule.click(edit.mBtnSave);
        assertEquals("收货人姓名过短", ShadowToast.getTextOfLatestToast());

        // name, mobile, a place found by keyword (its region comes from /geo/decode) and a label
        edit.mEditName.setText("李四");
        edit.mEditMobile.setText("13900000000");
        // The touch comes before setText, so the search list is already open when the keyword
        // starts a search.
        tap(edit.mSearchEditText);
        edit.mSearchEditText.setText("世纪公园");
        BackendRule.await(() -> edit.searchRecyclerView.getAdapter().getItemCount() > 0);
        BackendRule.click(Orders.row(edit.searchRecyclerView, 0));
        // The picked place's name fills the region field at once; its district arrives later.
        assertEquals("世纪公园1", ViewTexts.text(edit.getView(), R.id.text_region));
        // Reads the edit activity's ViewModel store under the class name as key, to see the form's
        // address state.
        NewAddressViewModel form = new ViewModelProvider(edit.requireActivity()).get(NewAddressViewModel.class.getName(), NewAddressViewModel.class);
        // Waits for the asynchronous region lookup to set a positive districtId before saving.
        BackendRule.await(() -> form.getAddress().districtId > 0);
        BackendRule.click(edit.mFlowTag.getChildAt(3)); // 宿舍
        BackendRule.click(edit.mBtnSave);
        // Saving finishes the form activity; its result intent carries the address list under
        // KEY_LIST.
        BackendRule.await(() -> editActivity.isFinishing());
        Intent saved = shadowOf(editActivity).getResultIntent();
        List<AddressEntity> all = saved.getParcelableArrayListExtra("KEY_LIST");
        AddressEntity added = all.get(0);
        assertEquals("李四", added.consigneeName);
        assertEquals("13900000000", added.mobile);
        // The stored addressName joins the picked place and the typed detail with "&&". The list
        // row shows the same two parts joined by a space.
        assertEquals("世纪公园1&&3号楼1201室", added.addressName);
        assertEquals("宿舍", added.labelName);

        // the list shows it
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), AddressFragment.class);
        ParentActivity again = BackendRule.openNext();
        AddressFragment list2 = (AddressFragment) BackendRule.hosted(again);
        BackendRule.await(() -> list2.addressAdapter.getData().size() == 2);
        int pos = list2.addressAdapter.getData().indexOf(findByName(list2.addressAdapter.getData(), "李四"));
        View row = Orders.row(list2.listHelper.getRecyclerView(), pos);
        assertEquals("世纪公园1 3号楼1201室", ViewTexts.text(row, R.id.tv_address));
        // The row masks the mobile: 13900000000 keeps its first 3 and last 4 digits and becomes
        // 139****0000.
        assertEquals("139****0000", ViewTexts.text(row, R.id.tv_phone));

        // edit: the row's edit button opens the form filled in; a new name is saved and the list reloads
        BackendRule.click(row.findViewById(R.id.iv_edit));
        // The launched intent is kept so the form's result can be routed back to this list against
        // it.
        ShadowActivity.IntentForResult toChange = shadowOf(again).getNextStartedActivityForResult();
        ParentActivity changeActivity = BackendRule.openNext();
        AddressEditFragment change = (AddressEditFragment) BackendRule.hosted(changeActivity);
        // The form comes prefilled, and the detail field holds only the part after "&&".
        assertEquals("李四", ViewTexts.text(change.getView(), R.id.edit_name));
        assertEquals("3号楼1201室", ViewTexts.text(change.getView(), R.id.edit_address));
        change.mEditName.setText("李小四");
        BackendRule.click(change.mBtnSave);
        BackendRule.await(changeActivity::isFinishing);
        // Delivers the form's result to the list as RESULT_OK for the intent that started it,
        // which makes the list reload.
        shadowOf(again).receiveResult(toChange.intent, Activity.RESULT_OK, shadowOf(changeActivity).getResultIntent());
        BackendRule.await(() -> findByNameOrNull(list2.addressAdapter.getData(), "李小四") != null);
        // Still two rows: the edit replaced the entry rather than adding one.
        assertEquals(2, list2.addressAdapter.getData().size());

        // delete from the edit form: the list takes the form's result and shows the rest
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), AddressFragment.class);
        ParentActivity listActivity3 = BackendRule.openNext();
        AddressFragment list3 = (AddressFragment) BackendRule.hosted(listActivity3);
        BackendRule.await(() -> list3.addressAdapter.getData().size() == 2);
        pos = list3.addressAdapter.getData().indexOf(findByName(list3.addressAdapter.getData(), "李小四"));
        BackendRule.click(Orders.row(list3.listHelper.getRecyclerView(), pos).findViewById(R.id.iv_edit));
        ShadowActivity.IntentForResult toDelete = shadowOf(listActivity3).getNextStartedActivityForResult();
        ParentActivity deleteActivity = BackendRule.openNext();
        // Delete sits on the edit form and asks for confirmation; its "删除" button confirms it.
        BackendRule.click(((AddressEditFragment) BackendRule.hosted(deleteActivity)).tvDelAddress);
        BackendRule.click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        BackendRule.await(deleteActivity::isFinishing);
        shadowOf(listActivity3).receiveResult(toDelete.intent, Activity.RESULT_OK, shadowOf(deleteActivity).getResultIntent());
        // One address is left after the delete, and it is the preset 王先生.
        BackendRule.await(() -> list3.addressAdapter.getData().size() == 1);
        assertEquals("王先生", list3.addressAdapter.getItem(0).consigneeName);

        // delete: a long press on the row, confirmed
        ViewTexts.seen(Orders.row(list3.listHelper.getRecyclerView(), 0)).performLongClick();
        BackendRule.idle();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除该收货地址？", ViewTexts.text(confirm.getWindow().getDecorView(), R.id.tv_message));
        BackendRule.click(ViewTexts.find(confirm.getWindow().getDecorView(), "删除"));
        // Confirming removes the last address and leaves the adapter empty.
        BackendRule.await(() -> list3.addressAdapter.getData().isEmpty());
    }

    @Test
    public void anAddressChosenForAnOrderGoesBackToTheCaller() {
        backend.login();
        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), AddressSelectNewFragment.class);
        ParentActivity activity = BackendRule.openNext();
        AddressSelectNewFragment select = (AddressSelectNewFragment) BackendRule.hosted(activity);
        // The selection screen loads the same single preset address.
        BackendRule.await(() -> select.addressAdapter.getData().size() == 1);

        View row = Orders.row(select.listHelper.getRecyclerView(), 0);
        assertEquals("王先生", ViewTexts.text(row, R.id.tv_name));
        // The click ends the screen at once with no network wait, which is why isFinishing is
        // asserted without await.
        BackendRule.click(row);

        assertTrue(activity.isFinishing());
        // The chosen address comes back under KEY_INFO; id 1 and 人民广场 identify the preset entry.
        AddressEntity chosen = shadowOf(activity).getResultIntent().getParcelableExtra("KEY_INFO");
        assertEquals(1L, chosen.id);
        assertEquals("人民广场", chosen.addressName);
    }
}
