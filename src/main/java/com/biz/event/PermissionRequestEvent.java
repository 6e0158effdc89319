/*
 * Handles permission-request events for the imported event interface. onEvent asks the runtime for
 * the listed permissions through RxPermissions and, if no answer arrives within 500 ms, shows a
 * top tip that explains them. onDenyEvent shows a dialog that can open the settings page. A map
 * filled in the constructor turns permission strings into display labels. Each request has its own
 * AtomicBoolean, which links the delayed tip to the result callback. The popupWindow and
 * permissionDialog fields let later callbacks dismiss what an earlier step showed. The context
 * given to onEvent must be an Activity, because both the tip and RxPermissions cast it.
 */
package com.biz.event;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionRequestEvent implements UnicornEventBase<RequestPermissionEventEntry> {
    private Context context;
    /**
     * Set by onDenyEvent; both dialog button handlers dismiss it, so they rely on that assignment
     * having happened first.
     */
    private ConfirmDialog permissionDialog;
    /**
     * Set when the delayed tip is shown and dismissed in onPermissionResult; it stays null if no
     * tip was ever shown.
     */
    private PopupWindow popupWindow;
    /**
     * Maps permission strings to display labels; several permissions share one label, and
     * getPermissionNames collapses those to a single entry.
     */
    private Map<String,String> permissionLabels = new HashMap<>();

    public PermissionRequestEvent(Context context) {
        this.context = context;
        // 初始化权限映射表
        permissionLabels.put("android.permission.RECORD_AUDIO", "麦克风");
        permissionLabels.put("android.permission.CAMERA", "相机");
        permissionLabels.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        permissionLabels.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        permissionLabels.put("android.permission.READ_MEDIA_AUDIO", "多媒体文件");
        permissionLabels.put("android.permission.READ_MEDIA_IMAGES", "多媒体文件");
        permissionLabels.put("android.permission.READ_MEDIA_VIDEO", "多媒体文件");
        // Android 13 通知权限
        permissionLabels.put("android.permission.POST_NOTIFICATIONS", "通知栏权限");
    }
    /**
     * 关闭提示对话框
     */
    private void dismissDialog(Object result) {
        // The button result is ignored; only the dialog is closed.
        permissionDialog.dismiss();
    }

    /**
     * 授权设置
     */
    private void openAppSettings(Context context, Object result) {
        // 尝试跳转到应用详情页
        Intent appDetailIntent = new Intent();
        // Targets this app's own details page through a package URI; NEW_TASK lets the start work
        // from a non-Activity context.
        appDetailIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appDetailIntent.setData(Uri.parse("package:" + context.getPackageName()));
        appDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(appDetailIntent);
        } catch (ActivityNotFoundException e) {
            // 跳转失败时回退到系统设置页
            appDetailIntent.setAction(Settings.ACTION_SETTINGS);
            // Fallback when no activity handles the details page: the general settings screen,
            // with the package URI cleared. Only ActivityNotFoundException leads here, and a
            // failure of this second start is printed and swallowed.
            appDetailIntent.setData(null);
            try {
                context.startActivity(appDetailIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs after either attempt, so the dialog closes whether or not a settings screen opened.
        permissionDialog.dismiss();
    }


    /**
     * 显示提示框
     */
    private void showPermissionDialog(AtomicBoolean flag, Context context, String permissionNames) {
        // 权限结果已返回时不再显示
        if (flag.get()) {
            // 构建标题：相关权限名称 + "权限使用说明"
            String title = (TextUtils.isEmpty(permissionNames) ? "相关" : permissionNames) + "权限使用说明";
            // 构建内容：相关权限名称 + "权限用于为您提供智能客服服务。"
            String content = (TextUtils.isEmpty(permissionNames) ? "相关" : permissionNames) + "权限用于为您提供智能客服服务。";
            // 显示顶部说明弹窗
            popupWindow = DialogUtil.showTopTip(((Activity)context), title, content);
        }
    }

    /**
     * 权限申请回调
     */
    private void onPermissionResult(AtomicBoolean flag, EventCallback<RequestPermissionEventEntry> callback,
                                    RequestPermissionEventEntry entry, Boolean allGranted) {
        // Cleared first so that a delayed tip whose 500 ms have not yet passed will not appear
        // after the result.
        flag.set(false);
        // The boxed Boolean is unboxed here; it is true only when every requested permission was
        // granted, otherwise the event is intercepted.
        if (allGranted) {
            callback.onProcessEventSuccess(entry);
        } else {
            callback.onInterceptEvent();
        }
        // Closes the tip only if one was shown.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    // 获取权限名称的方法
    private String getPermissionNames(List<String> permissionList) {
        // Null or empty input yields an empty string, which callers replace with a generic word.
        if (permissionList == null || permissionList.size() == 0) {
            return "";
        }

        // The set drops duplicate labels; for example, the READ and WRITE external storage
        // permissions give a single storage label. Its iteration order is not fixed, so the order
        // of labels in the result can vary.
        HashSet<String> permissionNames = new HashSet<>();
        for (int i = 0; i < permissionList.size(); i++) {
            // Permissions with no entry in the map are skipped.
            if (!TextUtils.isEmpty(permissionLabels.get(permissionList.get(i)))) {
                permissionNames.add(permissionLabels.get(permissionList.get(i)));
            }
        }

        // Reached when none of the permissions had a label.
        if (permissionNames.isEmpty()) {
            return "";
        }

        StringBuilder permissionNamesStr = new StringBuilder();
        for (String name : permissionNames) {
            permissionNamesStr.append(name).append("、");
        }
        if (permissionNamesStr.length() > 0) {
            // Removes the one trailing separator; for example, labels A and B build "A、B、" and end
            // as "A、B".
            permissionNamesStr.deleteCharAt(permissionNamesStr.length() - 1);
        }

        // 返回拼接后的字符串
        return permissionNamesStr.toString();
    }

    @Override
    public boolean onDenyEvent(Context context, RequestPermissionEventEntry entry) {
        // The dialog text uses the joined labels, or a generic word when none matched.
        String permissionNames=getPermissionNames(entry.getPermissionList());
        permissionDialog = DialogUtil.showCustomDialogWithTitle(
                        context, // 上下文
                        "温馨提示", // 标题
                        "‘示例商城’没有您的"+(TextUtils.isEmpty(permissionNames)?"相关":permissionNames)+"权限，无法为您提供智能客服服务。", // 内容
                        "取消", // 左侧按钮文字
                        "去开启", // 右侧按钮文字
                        this::dismissDialog, // 左侧按钮点击事件（使用Java 8方法引用）
                        result -> openAppSettings(context, result) // 右侧按钮点击事件
                );
        // Returns true in every case, after the dialog is shown.
        return true;
    }

    @Override
    public void onEvent(RequestPermissionEventEntry entry, Context context,
                        EventCallback<RequestPermissionEventEntry> callback) {

        // 场景类型 10：仅提示需要通知栏权限
        if (entry.getScenesType() == 10)
        {
            // Scene type 10 only shows a toast and returns without requesting permissions or
            // calling the callback.
            Toast.makeText(context, "适配Android13,没有通知栏权限,需要给通知栏权限", Toast.LENGTH_SHORT).show();
            return;
        }
        String permissionNames=getPermissionNames(entry.getPermissionList());
        // 1. 延迟显示权限说明，权限结果返回后不再显示
        AtomicBoolean flag = new AtomicBoolean(true);
        // The no-argument Handler posts to the calling thread's Looper, so onEvent must run on a
        // thread that has one. The tip appears only if the flag is still true after 500 ms.
        new Handler().postDelayed(() ->  showPermissionDialog(flag, context, permissionNames), 500);

        // 2. 打开请求权限界面
        // 首先需要使用RxPermissions对象
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        // 然后请求权限
        String[] permission = new String[entry.getPermissionList().size()];
        // The list is copied into an array of its own size. The subscriber receives one combined
        // result and passes it, with the shared flag, to onPermissionResult.
        rxPermissions.request(entry.getPermissionList().toArray(permission))
                // 通过回调可以接收权限请求的结果
                .subscribe(allGranted -> onPermissionResult(flag, callback, entry,allGranted));
    }

}
