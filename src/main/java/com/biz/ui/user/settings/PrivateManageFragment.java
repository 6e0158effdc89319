/*
 * Shows a privacy-management screen with a toggle for personalized content recommendations and a
 * list of runtime permissions with their grant status. The toggle's state lives in shared
 * preferences. It is read when the view is created, and every setChecked call writes it back
 * through the change listener. Touches on the switch are intercepted, so turning it off must go
 * through a confirmation dialog. The nested adapter renders each PermissionEntity by checking
 * every permission it names: rows with a missing permission request it through the host activity
 * and fall back to the system settings page, and fully granted rows open that page directly.
 */
package com.biz.ui.user.settings;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.PermissionEntity;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.SharedPrefsUtil;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import com.biz.util.DensityUtils;

public class PrivateManageFragment extends BaseLiveDataFragment {

    /**
     * Used as both key arguments to SharedPrefsUtil's boolean getter and setter; it is not final,
     * so reassigning it would change where the flag is read and stored.
     */
    public static String recommendKey = "IS_OPEN_RECOMMEND";
    /**
     * Holds the most recently shown confirmation dialog; both dialog callbacks dismiss whatever
     * this refers to, so it must be assigned before either can run.
     */
    ConfirmDialog dialog;
    List<PermissionEntity> permissions;
    PermissionAdapter permissionAdapter;

    Unbinder unbinder;
    @BindView(R.id.switch_compat)
    SwitchCompat switchCompat;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private void dismissDialog(Object v) {
        dialog.dismiss();
    }

    /**
     * Dismissing and then unchecking makes the change listener persist false, so the preference
     * only turns off through this path.
     */
    private void dismissDialogAndUncheck(Object v) {
        dialog.dismiss();
        switchCompat.setChecked(false);
    }

    /**
     * Both parameters are ignored; the link always opens the URL from protocol_recommend_url.
     */
    private void openProtocol(TextView tv, String tag) {
        UrlOpener.open(getActivity(), getString(R.string.protocol_recommend_url));
    }

    /**
     * Runs on every real state change, including the one made while restoring the saved value, so
     * the stored flag follows the switch.
     */
    private void saveRecommendSwitch(CompoundButton btn, boolean isChecked) {
        SharedPrefsUtil.putBoolean2(getContext(), recommendKey, recommendKey, isChecked);
    }

    // Switching off needs confirmation; switching on happens directly. Touches are consumed.
    private boolean onSwitchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (switchCompat.isChecked()) {
                dialog = DialogUtil
                        .showCustomDialog(getActivity(),
                                "关闭后将无法为您推荐更多感兴趣的内容", "取消", "确定关闭", this::dismissDialog, this::dismissDialogAndUncheck)
                        .setTitleText("确定关闭个人化内容推荐？").setMessageColor(getColor(com.biz.http.R.color.color_666666)).setCancelColor(getColor(R.color.color_999999));
                // The cast requires the dialog's message view to sit in a ConstraintLayout; its
                // top margin is then set to 5dp.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialog.getMessageView().getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(5.0F);
                dialog.getMessageView().setLayoutParams(layoutParams);
            } else {
                switchCompat.setChecked(true);
            }
        }
        // Returning true also keeps SwitchCompat from toggling on tap or drag by itself, so only
        // the setChecked calls above change its state.
        return true;
    }

    /**
     * Rebuilt on every onViewCreated, and the insertion order is the row order. The location entry
     * names both coarse and fine permissions, so it counts as allowed only when both are granted.
     */
    public void initPermissions() {
        permissions = ListUtils.newArrayList();
        permissions.add(new PermissionEntity("允许优品商城访问位置信息权限", "根据位置向您匹配附近的优品商城门店", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION));
        permissions.add(new PermissionEntity("允许优品商城访问相机权限", "方便您扫二维码，以及享受各类门店服务", Manifest.permission.CAMERA));
        permissions.add(new PermissionEntity("允许优品商城访问相册权限", "用于实现图片或视频的上传", Manifest.permission.READ_EXTERNAL_STORAGE));
        permissions.add(new PermissionEntity("允许优品商城访问存储权限", "用于存储和读取上传用户拍摄的照片和视频，以及实现应用内升级和页面数据缓存等", Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissions.add(new PermissionEntity("允许优品商城访问麦克风权限", "方便您在客服聊天中使用发送语音聊天等功能", Manifest.permission.RECORD_AUDIO));
        permissions.add(new PermissionEntity("允许优品商城访问电话状态权限", "获取设备识别码，用于保障您的账号及交易安全", Manifest.permission.READ_PHONE_STATE));
    }

    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the intent at this app's own details page.
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            // If no activity handles the details page, the same intent is retried as the general
            // settings screen; a second failure is only logged.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_manage, container, false);
        // Binding fills switchCompat, tvTip and mRecyclerView; they are null before this point and
        // again after onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind on the same binding throws, so this must
        // run once per onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("隐私管理");

        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        // toolbar and appBarLayout come from the base class; the activity must contain a view with
        // id line.
        getActivity().findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);
        toolbar.setBackgroundResource(com.biz.http.R.color.color_f3f4f9);
        appBarLayout.setBackgroundResource(com.biz.http.R.color.color_f3f4f9);

        // Builds the tip from two segments of size 12: a grey explanation, then a blue phrase
        // whose handler is openProtocol.
        SimplifySpanBuild simplifyBuffer = new SimplifySpanBuild();
        simplifyBuffer.append(new SpecialTextUnit("关闭后将无法收到个人化内容推荐，建议开启以提升您浏览或购物体验。", getColor(R.color.color_999999), 12.0F))
                .append(new SpecialTextUnit("内容推荐算法说明", getResources().getColor(R.color.color_0063df), 12.0F)
                        .useTextBold()
                        .setClickableUnit(new SpecialClickableUnit(tvTip, this::openProtocol))
                )
                .append("");
        tvTip.setText(simplifyBuffer.build());

        // Order matters: the change listener goes on before the saved value (default true) is
        // applied, and the touch listener last. Restoring the value therefore passes through
        // saveRecommendSwitch, while user touches never toggle the switch directly.
        switchCompat.setOnCheckedChangeListener(this::saveRecommendSwitch);
        switchCompat.setChecked(SharedPrefsUtil.getBoolean2(getContext(), recommendKey, recommendKey, true));
        switchCompat.setOnTouchListener(this::onSwitchTouch);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        permissionAdapter = new PermissionAdapter();
        mRecyclerView.setAdapter(permissionAdapter);

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.color_f9fafc)
                .size(1)
                .margin(DensityUtils.dp2px(12.0F))
                .build());

        // Filled after the adapter is attached; setNewData then creates one row per entry.
        initPermissions();
        permissionAdapter.setNewData(permissions);
    }

    public class PermissionAdapter extends BaseQuickAdapter<PermissionEntity, BaseViewHolder> {

        PermissionAdapter() {
            super(R.layout.item_permission);
        }

        private void jumpToAppSettings(Object o) {
            PrivateManageFragment.this.openAppSettings();
        }

        private void requestPermission(PermissionEntity item, Object v) {
            // Passes every permission named by the entry to the activity's permission requester
            // and hands its Boolean result to onPermissionResult.
            PrivateManageFragment.this.getBaseActivity().getRxPermissions().request(item.permissionName).subscribe(b -> onPermissionResult(b));
        }

        private void onPermissionResult(Boolean b) {
            // On success, rebinding all rows re-runs convert so the row's label and click target
            // update; on refusal the user is sent to the system settings page.
            if (b) {
                notifyDataSetChanged();
            } else {
                PrivateManageFragment.this.openAppSettings();
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, PermissionEntity item) {
            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_subtitle, item.subTitle);

            // Starts true and is cleared by any missing permission. For example, a location row
            // with coarse granted but fine denied shows the not-allowed state, and an entry naming
            // no permissions would count as allowed.
            boolean isAllGranted = true;
            for (String s : item.permissionName) {
                if (ContextCompat.checkSelfPermission(helper.getActivity(), s) != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            // Granted rows open system settings when clicked; rows with anything missing request
            // the permissions again instead.
            if (isAllGranted) {
                helper.setText(R.id.tv_op, "已允许");
                helper.setTextColor(R.id.tv_op, PrivateManageFragment.this.getColor(com.biz.http.R.color.color_525c67));
                helper.setImageResource(R.id.iv_arrow, R.drawable.vector_arrow_right_12dp_525c67);
                ViewClicks.clicks(helper.itemView).subscribe(v -> jumpToAppSettings(v));
            } else {
                helper.setText(R.id.tv_op, "去设置");
                helper.setTextColor(R.id.tv_op, PrivateManageFragment.this.getColor(com.biz.http.R.color.color_3059e7));
                helper.setImageResource(R.id.iv_arrow, R.drawable.vector_arrow_3059e7_12dp);
                ViewClicks.clicks(helper.itemView).subscribe(event -> requestPermission(item, event));
            }
        }
    }
}
