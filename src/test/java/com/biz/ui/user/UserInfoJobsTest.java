/*
 * Edits the profile on UserInfoActivity and checks each change after a fresh login. row() finds a
 * list row by its title string, using the string-array order plus one for the avatar header. The
 * tests cover nickname, gender, birthday and ID card, plus the avatar picked, cropped and
 * uploaded, and rebinding the mobile with a voice code. Picker and crop results are delivered by
 * hand through Robolectric's receiveResult, in the order the activity starts them.
 */
package com.biz.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.main.MainActivity;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;
import backend.Orders;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import app.api.UserManager;
import com.biz.widget.picturecrop.CropActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Editing the profile on UserInfoActivity; each change is saved by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The row of the profile list titled with the string, scrolled to as a user would (the rows follow the avatar header). */
    static View row(UserInfoActivity activity, int title) {
        // Scrolls first, because RecyclerView lays out only the visible rows. The position is the
        // title's index in array_userinfo plus one for the header; a title at index 2 is at
        // position 3.
        RecyclerView list = activity.findViewById(android.R.id.list);
        list.scrollToPosition(1 + Arrays.asList(activity.getResources().getStringArray(R.array.array_userinfo)).indexOf(activity.getString(title)));
        ViewTexts.laidOut(list);
        View row = ViewTexts.find(list, activity.getString(title));
        // Climbs from the matched text view up to the list's direct child, so the click goes to
        // the whole row.
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        if (row == null) throw new AssertionError("no row " + activity.getString(title));
        return row;
    }

    private static String rowText(UserInfoActivity activity, int title) {
        // Reads the row's value view, whose id comes from butterknife's R class.
        return ViewTexts.text(row(activity, title), butterknife.R.id.text);
    }

    @Test
    public void nicknameGenderBirthdayAndIdCardAreSavedAndShownAgain() {
        backend.login();
        // The main screen stays open on its My tab, so the later wait can check that the tab shows
        // the saved nickname.
        MainActivity main = HomeJobsTest.openMain();
        MyHubJobsTest.tapMyTab(main);
        ActivityController<UserInfoActivity> controller = BackendRule.build(UserInfoActivity.class, null).setup();
        UserInfoActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        BackendRule.click(row(activity, R.string.text_nickname));
        AlertDialog nickDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nickDialog.findViewById(R.id.edit)).setText("小明");
        BackendRule.click(nickDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        BackendRule.await(() -> "小明".equals(rowText(activity, R.string.text_nickname)));
        // the My tab follows the saved profile
        BackendRule.await(() -> ViewTexts.find(main.findViewById(R.id.viewpager), "小明") != null);

        // The logged-in seed user starts as a boy, so a change can be seen after the next step.
        assertEquals(activity.getString(R.string.text_gender_boy), rowText(activity, R.string.text_gender));
        BackendRule.click(row(activity, R.string.text_gender));
        Dialog genderSheet = ShadowDialog.getLatestDialog();
        // Item 1 of the gender sheet is the girl option checked below.
        BackendRule.click(Orders.row(Orders.list(genderSheet.getWindow().getDecorView()), 1));
        String girl = activity.getString(R.string.text_gender_girl);
        BackendRule.await(() -> girl.equals(rowText(activity, R.string.text_gender)));

        BackendRule.click(row(activity, R.string.text_birthday));
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the row must read 1990-05-20.
        datePicker.updateDate(1990, 4, 20);
        BackendRule.click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        BackendRule.await(() -> "1990-05-20".equals(rowText(activity, R.string.text_birthday)));

        BackendRule.click(row(activity, R.string.text_id_info));
        ParentActivity idCardHost = BackendRule.openNext();
        shadowOf(Looper.getMainLooper()).idle();
        View idCardView = BackendRule.hosted(idCardHost).getView();
        ((EditText) idCardView.findViewById(R.id.et_id_card)).setText("110101199005201234");
        BackendRule.click(idCardView.findViewById(R.id.btn_submit));
        // The ID-card screen finishes only after the submit has been accepted.
        BackendRule.await(idCardHost::isFinishing);
        controller.pause().stop().destroy();

        // Logging in again reloads the profile, so the reopened screen shows saved values rather
        // than what is still in memory.
        backend.login();
        UserInfoActivity reopened = BackendRule.open(UserInfoActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", rowText(reopened, R.string.text_nickname));
        assertEquals(girl, rowText(reopened, R.string.text_gender));
        assertEquals("1990-05-20", rowText(reopened, R.string.text_birthday));
        // The ID is shown masked: its first and last characters are kept and the 16 between them
        // are replaced, 18 characters in all.
        assertEquals("1****************4", rowText(reopened, R.string.text_id_info));
    }

    @Test
    public void avatarFromThePickerIsCroppedUploadedAndSaved() throws Exception {
        backend.login();
        UserInfoActivity activity = BackendRule.open(UserInfoActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The returned row is not used; the call scrolls and lays out the list near its top so
        // that the avatar header exists.
        row(activity, R.string.text_nickname);
        View header = ViewTexts.seen(ViewTexts.find(activity.findViewById(android.R.id.list), activity.getString(R.string.text_avatar)));
        // Climbs from the avatar label to the nearest ancestor that has a click listener.
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        BackendRule.click(header);
        // Item 1 of the photo sheet starts the picker, which is checked by its request code.
        BackendRule.click(Orders.row(Orders.list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 1));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2083, picker.requestCode);

        File picked = new File(activity.getCacheDir(), "picked.png");
        // A three-byte file, so the length check below shows that the uploaded file is this
        // content.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        Uri uri = Uri.fromFile(picked);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Accepting the picked image makes the activity start the crop screen for a result.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop result returns the same URI under CROP_IMG_URI.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("CROP_IMG_URI", uri));
        // The wait passes once the portrait URL in the user info has become a file: URL.
        BackendRule.await(() -> {
            String url = UserManager.getInstance().getUserInfo().portraitUrl;
            return url != null && url.startsWith("file:");
        });
        String uploaded = UserManager.getInstance().getUserInfo().portraitUrl;
        assertEquals(3, new File(Uri.parse(uploaded).getPath()).length());

        backend.login();
        // After a fresh login the portrait URL is unchanged, so the upload was saved and is not
        // held only in memory.
        assertEquals(uploaded, UserManager.getInstance().getUserInfo().portraitUrl);
    }

    @Test
    public void newMobileIsBoundWithTheVoiceCodeSentToIt() {
        backend.login();
        UserInfoActivity activity = BackendRule.open(UserInfoActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        BackendRule.click(row(activity, R.string.text_phone_num));
        View current = BackendRule.hosted(BackendRule.openNext()).getView();
        // Requesting a code for the current mobile makes the backend record it, and smsCode reads
        // it back.
        BackendRule.click(current.findViewById(R.id.btn_code));
        ((EditText) current.findViewById(R.id.edit_code)).setText(backend.smsCode(BackendRule.MOBILE));
        BackendRule.click(current.findViewById(R.id.btn_verify));

        // the new number's screen: the user asks for a voice code and enters the one the new phone hears
        View next = BackendRule.hosted(BackendRule.openNext()).getView();
        ((EditText) next.findViewById(R.id.edit_phone)).setText("13900000001");
        // tv_get_tts asks for a voice code, which the backend records under the new number.
        BackendRule.click(next.findViewById(R.id.tv_get_tts));
        String heard = backend.smsCode("13900000001");
        assertNotNull(heard);
        ((EditText) next.findViewById(R.id.edit_code)).setText(heard);
        // Clears earlier toasts so the assertion reads only the toast from this verification.
        ShadowToast.reset();
        BackendRule.click(next.findViewById(R.id.btn_verify));
        assertEquals("修改绑定手机成功！", ShadowToast.getTextOfLatestToast());
    }
}
