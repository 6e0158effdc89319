/*
 * Shows the signed-in user's account settings as a list with an avatar header, and lets the user
 * edit nickname, email, gender, birthday and avatar, open screens for phone, password and ID data,
 * or unbind WeChat. Each row is a string from a resource array, and both the row binder and the
 * click handler choose behavior by matching that string against string resources. Edits go to the
 * view model, and its update-result LiveData drives one handler that hides progress, rebinds rows,
 * reloads the avatar and posts an update event. Avatar changes chain a camera or gallery result
 * into a crop activity before the cropped file path is uploaded.
 */
package com.biz.ui.user;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataActivity;
import com.biz.base.BaseViewHolder;
import com.biz.event.UserInfoUpdatedEvent;
import com.biz.model.entity.SexTypes;
import com.biz.model.entity.UserEntity;
import com.biz.ui.bottomsheet.BottomSheetDialogs;
import com.biz.ui.bottomsheet.PhotoItem;
import com.biz.ui.user.changemobile.PhoneCheckFragment;
import com.biz.ui.user.password.PwdChangeFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.DrawableUtils;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.UriUtils;
import com.biz.widget.picturecrop.CropActivity;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import com.biz.util.ValidationUtils;
import com.biz.util.AppUtils;

public class UserInfoActivity extends BaseLiveDataActivity<UserInfoViewModel> {

    private SettingsAdapter settingsAdapter;
    private RecyclerView recyclerView;
    /**
     * Set when the avatar header is inflated, which must happen before the first loadAvatar call
     * so Glide has a target.
     */
    ImageView avatarView;
    private TextView infoText;
    /**
     * Kept so the avatar option handler can dismiss the same sheet that delivered the click.
     */
    private BottomSheetDialog bottomSheet;
    /**
     * Output location handed back by the camera helper; it is read when the camera result arrives,
     * because that result path does not use the returned intent.
     */
    private Uri cropUri;
    /**
     * Holds the unbind confirmation so unbindWechat can close it before starting the request.
     */
    private ConfirmDialog loadingDialog;
    /**
     * Recreated each time the nickname dialog opens; the confirm handler reads whichever instance
     * is current.
     */
    private EditText nicknameEdit;
    private EditText emailEdit;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled step, including a cancelled crop, clears the spinner that was shown when
        // the crop started.
        if (resultCode != RESULT_OK) {
            setProgressVisible(false);
            return;
        }
        // 2082: 拍照返回, 2083: 相册返回, 1001: 裁剪返回
        if (requestCode == 2082) {
            if (null != cropUri) {
                // The spinner stays up through cropping and upload, and only onUserInfoChanged
                // hides it once the update result arrives.
                setProgressVisible(true);
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("CROP_IMG_URI", cropUri);
                startActivityForResult(intent, 1001);
            }
        } else if (requestCode == 2083) {
            // Gallery picks return their image in the intent data, unlike camera captures, which
            // use the stored cropUri.
            Uri uri = data.getData();
            if (null != uri) {
                setProgressVisible(true);
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("CROP_IMG_URI", uri);
                startActivityForResult(intent, 1001);
            }
        } else if (requestCode == 1001) {
            Uri uri = data.getParcelableExtra("CROP_IMG_URI");
            if (null != uri) {
                // The crop activity returns a content URI, so it is turned into a file path before
                // being handed to the portrait update.
                viewModel.updatePortrait(UriUtils.getFilePath(getActivity(), uri));
            }
        } else if (requestCode == 2000) {
            // The ID card screen is started with request code 2000, so rows are rebound to show
            // any ID change made there.
            settingsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views created afterwards are styled
        // with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        StatusBarDarkMode.of(this).setDarkStatusBar(true);
        setContentView(R.layout.activity_with_toolbar_layout);
        toolbar.setTitle(R.string.text_account_settings);
        // The list layout is inflated into the toolbar layout's frame holder rather than replacing
        // the whole content view.
        getLayoutInflater().inflate(R.layout.user_info_recyclerview_layout, (ViewGroup) findViewById(R.id.frame_holder));
        findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);
        toolbar.setBackgroundResource(com.biz.http.R.color.color_f3f4f9);
        appBarLayout.setBackgroundResource(com.biz.http.R.color.color_f3f4f9);
        initViewModel(UserInfoViewModel.class);

        recyclerView = findViewById(android.R.id.list);
        infoText = findViewById(R.id.tv_info);
        settingsAdapter = new SettingsAdapter();
        recyclerView.setAdapter(settingsAdapter);
        // The header is added before data is set, and it also assigns avatarView, which the avatar
        // load further down needs.
        addAvatarHeader(settingsAdapter);
        settingsAdapter.setNewData(ListUtils.listOf(getResources().getStringArray(R.array.array_userinfo)));

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                .colorResId(R.color.color_f9fafc)
                .size(1)
                .margin(DensityUtils.dp2px(getActivity(), 12), DensityUtils.dp2px(getActivity(), 12))
                .build());

        settingsAdapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });

        // Unbind and update results arrive asynchronously, and each observer ends the progress
        // state that the request handlers started.
        viewModel.getUnbindWechatLiveData().observe(this, this::onWechatUnbound);

        viewModel.getUpdateResult().observe(this, this::onUserInfoChanged);

        loadAvatar(ImageUrls.getImageUrl(viewModel.getPortraitUrl()));

        cn.iwgang.simplifyspan.SimplifySpanBuild spanBuilder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
        // Only the second unit is clickable; tapping it runs callCustomerService, which dials its
        // own fixed digits and ignores the displayed text.
        spanBuilder.append(new SpecialTextUnit("个人信息删除，联系客服 ", getColor(com.biz.http.R.color.color_525c67), 10))
                .append(new SpecialTextUnit("4001-234-567", getResources().getColor(com.biz.http.R.color.color_3059e7), 10)
                        .setClickableUnit(new cn.iwgang.simplifyspan.unit.SpecialClickableUnit(infoText, this::callCustomerService)))
                .append("");
        infoText.setText(spanBuilder.build());
    }

    private void onUserInfoChanged(Object o) {
        setProgressVisible(false);
        // A full rebind is used because any row, such as nickname, gender, birthday or email, may
        // have changed.
        settingsAdapter.notifyDataSetChanged();
        loadAvatar(ImageUrls.getImageUrl(viewModel.getPortraitUrl()));
        // The event tells other subscribers that the user data changed, and it is posted after the
        // local refresh.
        EventBus.getDefault().post(new UserInfoUpdatedEvent());
    }

    private void onWechatUnbound(Object o) {
        setProgressVisible(false);
        // The cached user is patched and saved locally so the unbound state shows without a
        // reload, and the rebind then hides the WeChat row.
        UserEntity authUser = UserManager.getInstance().getUserInfo();
        authUser.isWechat = false;
        authUser.wechatNickName = "";
        UserManager.getInstance().saveUser(authUser);
        settingsAdapter.notifyDataSetChanged();
    }

    private void callCustomerService(TextView textView, String content) {
        String phone = "4001234567";
        AppUtils.callPhone(getActivity(), phone);
    }

    /**
     * Binds one settings row per title string. Rows without a matching branch keep an empty value
     * text.
     */
    class SettingsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SettingsAdapter() {
            super(R.layout.item_settings_layout);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, String text) {
            // Text, size and colors are reset on every bind so a recycled holder does not keep
            // values from a previous row.
            viewHolder.getView(com.biz.http.R.id.layout).setBackgroundResource(R.color.transparentColor);
            viewHolder.setText(butterknife.R.id.text, "");
            viewHolder.setTextSize(butterknife.R.id.text, 12);
            viewHolder.setTextColor(butterknife.R.id.text, getColor(com.biz.http.R.color.color_525c67));
            AppCompatImageView arrowView = viewHolder.getView(R.id.iv_arrow);
            arrowView.getLayoutParams().width = arrowView.getLayoutParams().height = DensityUtils.dp2px(12);
            arrowView.setImageResource(R.drawable.vector_arrow_right_12dp_525c67);
            viewHolder.setTextColor(butterknife.R.id.text, viewHolder.getColor(com.biz.http.R.color.color_525c67));

            if (getString(R.string.text_user_grade).equalsIgnoreCase(text)) {
                viewHolder.setText(butterknife.R.id.text, UserManager.getInstance().getUserInfo().getMemberTypeName());
                arrowView.setVisibility(View.GONE);
            } else if (getString(R.string.text_phone_num).equalsIgnoreCase(text)) {
                String phoneNum = viewModel.getMobile();
                // An 11-character number has its characters at indexes 3 to 6 masked, for example
                // 12345678901 becomes 123****8901; any other length or null is shown as is, and
                // null prints as the text null.
                if (null != phoneNum && phoneNum.trim().length() == 11) {
                    StringBuffer sb = new StringBuffer(phoneNum);
                    sb.replace(3, 7, "****");
                    viewHolder.setText(butterknife.R.id.text, sb.toString());
                } else {
                    viewHolder.setText(butterknife.R.id.text, "" + phoneNum);
                }
            } else if (getString(R.string.text_nickname).equalsIgnoreCase(text)) {
                viewHolder.setText(butterknife.R.id.text, "" + viewModel.getNickName());
            } else if (getString(R.string.text_gender).equalsIgnoreCase(text)) {
                viewHolder.setText(butterknife.R.id.text, "" + viewModel.getSexText());
            } else if (getString(R.string.text_birthday).equalsIgnoreCase(text)) {
                if (TextUtils.isEmpty(viewModel.getBirthday())) {
                    viewHolder.setText(butterknife.R.id.text, "待完善");
                } else {
                    viewHolder.setText(butterknife.R.id.text, "" + viewModel.getBirthday());
                }
            } else if (getString(R.string.text_email).equalsIgnoreCase(text)) {
                if (TextUtils.isEmpty(viewModel.getEmail())) {
                    viewHolder.setText(butterknife.R.id.text, "待完善");
                } else {
                    viewHolder.setText(butterknife.R.id.text, "" + viewModel.getEmail());
                }
            } else if (getString(R.string.text_id_info).equalsIgnoreCase(text)) {
                String idCard = viewModel.getIdCardText();
                // An 18-character ID keeps only its first and last characters: the 16 characters
                // between them are replaced, so 123456789012345678 becomes 1****************8.
                if (idCard != null && idCard.trim().length() == 18) {
                    viewHolder.setText(butterknife.R.id.text, "" + idCard.trim().replace(idCard.substring(1,17), "****************"));
                } else {
                    viewHolder.setText(butterknife.R.id.text, "" + idCard);
                }
            } else if (getString(R.string.text_weixin_binding).equalsIgnoreCase(text)) {
                if (UserManager.getInstance().isWechatBound()) {
                    viewHolder.setText(butterknife.R.id.text, "已绑定");
                    viewHolder.setTextColor(butterknife.R.id.text, viewHolder.getColor(com.biz.http.R.color.color_3059e7));
                    arrowView.setVisibility(View.GONE);
                }
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams();
            // The WeChat row is visible only while an account is bound. Otherwise it is hidden and
            // its layout params are set to zero size, so it takes no space in the list.
            if (!getString(R.string.text_weixin_binding).equalsIgnoreCase(text) || UserManager.getInstance().isWechatBound()) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }

            viewHolder.setTextColor(butterknife.R.id.title, getColor(com.biz.http.R.color.color_111a2c));
            viewHolder.setText(butterknife.R.id.title, text);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * The header shows the avatar and opens the avatar picker when tapped. Its ImageView is kept
     * in avatarView for loadAvatar.
     */
    private void addAvatarHeader(BaseQuickAdapter adapter) {
        View headerView = View.inflate(getActivity(), R.layout.item_avatar_layout, null);
        avatarView = headerView.findViewById(R.id.avatar);
        headerView.setOnClickListener(this::showAvatarPicker);
        adapter.addHeaderView(headerView);
    }

    /**
     * Lists the two gender options in a fixed order; the tapped position is passed straight to
     * SexTypes.getSexType, so this order must match that mapping.
     */
    class GenderAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements FlexibleDividerDecoration.ColorProvider {

        GenderAdapter() {
            super(R.layout.item_single_text_layout, ListUtils.listOf(new String[] {
                    getString(R.string.text_gender_boy),
                    getString(R.string.text_gender_girl)
            }));
        }

        @Override
        public int dividerColor(int position, RecyclerView recyclerView) {
            // All positions use the same divider color.
            return recyclerView.getResources().getColor(R.color.color_divider);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, String text) {
            viewHolder.setText(butterknife.R.id.title, text);
        }
    }

    private void showGenderPicker() {
        GenderAdapter adapter = new GenderAdapter();
        BottomSheetDialog dialog = BottomSheetDialogs.createAdapterDialog(
                getActivity(),
                adapter
        );
        dialog.show();
        // The listener is attached after show, and it receives the dialog so the selection handler
        // can close it.
        adapter.setOnItemClickListener((adapter1, view, position) -> onGenderSelected(dialog, adapter1, view, position));
    }

    private void showAvatarPicker(View view) {
        bottomSheet = BottomSheetDialogs.createItemDialog(getActivity(), (adapter, view1, position) -> onAvatarOptionClick(adapter, view1, position));
    }

    private void onGenderSelected(BottomSheetDialog dialog, BaseQuickAdapter adapter, View view, int position) {
        // Unlike the other edits, gender does not show the progress spinner before the request.
        viewModel.updateSex(SexTypes.getSexType(position));
        dialog.dismiss();
    }

    private void onAvatarOptionClick(BaseQuickAdapter adapter, View view, int position) {
        PhotoItem entity = (PhotoItem) adapter.getItem(position);
        if (null == entity) return;
        boolean toDismiss = false;
        // Type 11 starts a camera capture whose output URI comes back through setCropUri, type 12
        // opens the gallery, and type 13 only closes the sheet; any other type leaves the sheet
        // open.
        switch (entity.getItemType()) {
            case 11:
                UriUtils.takePhoto(this, this::setCropUri);
                toDismiss = true;
                break;
            case 12:
                UriUtils.pickImage(this);
                toDismiss = true;
                break;
            case 13:
                toDismiss = true;
                break;
        }
        if (toDismiss) bottomSheet.dismiss();
    }

    private void setCropUri(Uri uri) {
        this.cropUri = uri;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each branch compares the clicked item with a localized title, so titles missing from
        // array_userinfo are never matched.
        if (getString(R.string.text_phone_num).equalsIgnoreCase(settingsAdapter.getItem(position))) {
            ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(getActivity(), PhoneCheckFragment.class);
        } else if (getString(R.string.text_nickname).equalsIgnoreCase(settingsAdapter.getItem(position))) {
            View contentView = getLayoutInflater().inflate(R.layout.item_edit_layout, (ViewGroup) recyclerView, false);
            nicknameEdit = contentView.findViewById(R.id.edit);
            nicknameEdit.setText(viewModel.getNickName());
            // Input is capped at 10 characters while typing; the confirm handler still runs
            // ValidationUtils on the text.
            nicknameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
            nicknameEdit.setSelection(nicknameEdit.getText().length());
            DialogUtil.showViewDialog(getActivity(), R.string.text_change_nickname, contentView,
                    (v, i) -> v.dismiss(), R.string.text_cancel,
                    this::onNicknameConfirmed, R.string.text_confirm);
        } else if (getString(R.string.text_gender).equalsIgnoreCase(settingsAdapter.getItem(position))) {
            showGenderPicker();
        } else if (getString(R.string.text_birthday).equalsIgnoreCase(settingsAdapter.getItem(position))) {
            showDatePicker(viewModel.getBirthday());
        } else if (getString(R.string.text_email).equalsIgnoreCase(settingsAdapter.getItem(position))) {
            View contentView = getLayoutInflater().inflate(R.layout.item_edit_layout, (ViewGroup) recyclerView, false);
            emailEdit = contentView.findViewById(R.id.edit);
            emailEdit.setHint(R.string.text_hint_email);
            emailEdit.setText(viewModel.getEmail());
            emailEdit.setSelection(emailEdit.getText().length());
            DialogUtil.showViewDialog(getActivity(), R.string.text_email, contentView,
                    (v, i) -> v.dismiss(), R.string.text_cancel,
                    this::onEmailConfirmed, R.string.text_confirm);
        } else if (getString(R.string.text_pwd_change).equalsIgnoreCase(settingsAdapter.getItem(position))) {
            ActivityRouter.create().startFragment(getActivity(), PwdChangeFragment.class);
        } else if (getString(R.string.text_id_info).equalsIgnoreCase(settingsAdapter.getItem(position))) {
            // Started for a result so that onActivityResult can rebind rows under request code
            // 2000.
            ActivityRouter.create().startForResult(getActivity(), IdCardFragment.class, 2000);
        } else if (getString(R.string.text_weixin_binding).equalsIgnoreCase(settingsAdapter.getItem(position))) {
            // The positive button runs unbindWechat; the negative action is null.
            loadingDialog = DialogUtil.showCustomDialog(getActivity(), "您当前绑定了微信号\n昵称：" + UserManager.getInstance().getWechatNickName(),
                    getString(R.string.text_unbind_wx), getString(R.string.text_cancel), this::unbindWechat, null);
        }
    }

    private void onNicknameConfirmed(DialogInterface dialog, int which) {
        if (null != nicknameEdit) {
            // If validation fails, this handler returns before dismissing, so the user can correct
            // the nickname.
            if (!ValidationUtils.checkInput(nicknameEdit.getContext(), nicknameEdit.getText().toString())) return;
        }
        dialog.dismiss();
        if (null == nicknameEdit) return;
        setProgressVisible(true);
        viewModel.updateNickName(nicknameEdit.getText().toString());
    }

    private void onEmailConfirmed(DialogInterface dialog, int which) {
        // The email text is sent without any format check in this handler.
        dialog.dismiss();
        if (null == emailEdit) return;
        setProgressVisible(true);
        viewModel.updateEmail(emailEdit.getText().toString());
    }

    /**
     * When no birthday is stored, the picker opens at 1 January 1980; month is zero-based for both
     * Calendar and DatePickerDialog, so 0 means January.
     */
    public DatePickerDialog showDatePicker(String dateStr) {
        final Calendar c = Calendar.getInstance();
        int year = 1980;
        int month = 0;
        int dayOfMonth = 1;
        if(!TextUtils.isEmpty(dateStr)){
            // The stored value is parsed with the same yyyy-MM-dd pattern that onDateSet writes,
            // so a saved 1990-05-20 reopens at year 1990, month index 4, day 20.
            c.setTime(new Date(DateUtils.parse(dateStr,"yyyy-MM-dd")));
            year = c.get(Calendar.YEAR); //获取年月日
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog.OnDateSetListener onDateSetListener = (view, year1, month1, dayOfMonth1) -> onDateSet(view, year1, month1, dayOfMonth1);
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), onDateSetListener, year, month, dayOfMonth);

        if (DrawableUtils.isAtLeastLollipop) {
            // On newer platforms the dialog is rebuilt with a custom style, and the unstyled
            // instance made just above is discarded.
            datePicker = new DatePickerDialog(getActivity(), R.style.style_date_picker_dialog, onDateSetListener, year, month, dayOfMonth);
        }
        datePicker.getDatePicker().setCalendarViewShown(false);
        // Dates after the current moment cannot be selected.
        datePicker.getDatePicker().setMaxDate(new Date().getTime());
        datePicker.getDatePicker().setSpinnersShown(true);
        datePicker.getDatePicker().requestLayout();
        datePicker.setCancelable(true);
        datePicker.show();
        // Button and divider styling are applied after show; the buttons are null-checked because
        // getButton may return null.
        setPickerDividerColor(getActivity(), datePicker.getDatePicker());
        Button positiveButton = datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(getColor(R.color.color_004dbb));
        }
        Button negativeButton = datePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(getColor(R.color.color_999999));
        }
        return datePicker;
    }

    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // 将选中的日期转换为毫秒时间戳
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        long timeInMillis = c.getTime().getTime();
        setProgressVisible(true);
        viewModel.updateBirthday(DateUtils.format(timeInMillis, "yyyy-MM-dd"));
    }

    /**
     * Recolors each spinner's selection divider through reflection on NumberPicker's private
     * mSelectionDivider field. It assumes the picker's first child holds a layout whose children
     * are all NumberPickers, and any cast fails with an exception if that layout differs.
     */
    public static void setPickerDividerColor(Context ctx, DatePicker datePicker) {
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field f : pickerFields) {
                // The loop stops at the first field with this name; if none is found, that picker
                // keeps its default divider.
                if (f.getName().equals("mSelectionDivider")) {
                    f.setAccessible(true);
                    try {
                        f.set(picker, new ColorDrawable(ctx.getResources().getColor(R.color.color_b9b9b9)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Loads the avatar as a circle, with the app logo as placeholder and a fade-in transition.
     */
    private void loadAvatar(String filePath) {
        Glide.with(getActivity())
                .load(filePath)
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo))
                .transition(GenericTransitionOptions.with(com.biz.http.R.anim.abc_fade_in))
                .into(avatarView);
    }

    private void unbindWechat(Object data) {
        loadingDialog.dismiss();
        setProgressVisible(true);
        // The result comes back through the unbind LiveData to onWechatUnbound, which clears the
        // progress state.
        viewModel.unbindWechat();
    }

}
