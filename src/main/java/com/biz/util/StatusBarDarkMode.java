/*
 * Switches the status bar icons and text between dark and light for one activity.
 * setDarkStatusBarMode picks a single path by ROM: the MIUI and Flyme paths set vendor window
 * flags through reflection, and every other device uses the platform system UI flags on Android
 * 6.0 and later. Each path reports success as a boolean, and a failed vendor path returns false
 * without trying the platform path.
 */
package com.biz.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏亮色模式工具类
 */
public class StatusBarDarkMode {

    /**
     * Set once at construction and passed to whichever path runs.
     */
    Activity activity;

    /**
     * 构造函数
     */
    public StatusBarDarkMode(Activity activity) {
        this.activity = activity;
    }

    /**
     * 创建实例
     * @param activity 需要改变状态栏模式的活动界面
     * @return 实例对象
     */
    public static StatusBarDarkMode of(Activity activity) {
        return new StatusBarDarkMode(activity);
    }

    /**
     * 设置状态栏图标和文字颜色（默认模式）
     * @param activity 需要设置的activity
     * @param isStatusDark 状态栏字符和图标颜色是否暗色
     * @param isTextDark 是否同时设置 SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
     * @return 是否成功设置
     */
    private boolean setDefaultDarkStatusBar(Activity activity, boolean isStatusDark, boolean isTextDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0后可以对状态栏文字颜色和图标进行修改
            View decorView = activity.getWindow().getDecorView();
            // setSystemUiVisibility replaces the whole flag set rather than adding to it, so flags
            // set earlier on the decor view are cleared; the light case sets
            // SYSTEM_UI_FLAG_VISIBLE, which clears all of them.
            if (isStatusDark) {
                if (isTextDark) {
                    //设置 view 为 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    decorView.setSystemUiVisibility(decorView.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | decorView.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    //设置 view 为 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    decorView.setSystemUiVisibility(decorView.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                //设置 view 为 SYSTEM_UI_FLAG_VISIBLE
                decorView.setSystemUiVisibility(decorView.SYSTEM_UI_FLAG_VISIBLE);
            }
            return true;
        }
        // Below Android 6.0 nothing changes and false is returned.
        return false;
    }

    /**
     * 设置Flyme设备状态栏图标和文字颜色
     * @param activity 需要设置的activity
     * @param dark 状态栏字符和图标颜色是否暗色
     * @return 是否成功设置
     */
    private boolean setMeizuDarkStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit comes from a static field, read with a null target, while the
                // current flags belong to this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // With bit 4 and flags 5, dark keeps 5 and light clears it to 1, and other bits
                // stay untouched.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing lp back is what makes the window apply the changed flags.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置MIUI状态栏图标和文字颜色
     * @param activity 需要设置的activity
     * @param dark 状态栏字符和图标是否为暗色
     */
    private boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the class object passed as its target is ignored.
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes new bits and a mask: dark sets the bits inside the mask, and
                // light passes 0 with the same mask to clear them.
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏字符颜色，前面是开关，后面是颜色
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字符
                }
                result = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置状态栏字符为暗色
     * @param isStatusDark 状态栏图标和字符是否为暗色
     * @return 是否成功设置
     */
    public boolean setDarkStatusBar(boolean isStatusDark) {
        // isTextDark is always false here, so the platform path never adds the layout fullscreen
        // flag.
        return setDarkStatusBarMode(isStatusDark, false);
    }

    /**
     * 设置状态栏字符为暗色 并可选择设置文字颜色，
     * @param isStatusDark 状态栏图标和字符是否为暗色
     * @param isTextDark 状态栏字符是否为暗色
     * @return 是否成功设置
     */
    public boolean setDarkStatusBarMode(boolean isStatusDark, boolean isTextDark) {
        // isTextDark reaches only the platform path; the MIUI and Flyme paths use isStatusDark
        // alone.
        if(RomChecker.isMiui()) {
            return setMiuiDarkStatusBar(activity, isStatusDark);
        }else if(RomChecker.isFlyme()) {
            return setMeizuDarkStatusBar(activity, isStatusDark);
        }else {
            return setDefaultDarkStatusBar(activity, isStatusDark, isTextDark);
        }
    }
}
