package com.biz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.biz.base.ParentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens. Fluent: {@code ActivityRouter.create(context, SomeActivity.class).putExtra(k, v).start()}
 * opens an activity; {@code ActivityRouter.create().putExtra(k, v).startFragment(context, SomeFragment.class)}
 * opens a fragment as a whole screen in {@link ParentActivity}; the startForResult forms deliver the
 * result to the calling activity or fragment.
 */
public class ActivityRouter {

    private final Intent intent = new Intent();

    private Context context;

    private int enterAnim;

    private int exitAnim;

    private ActivityRouter() {
    }

    public static ActivityRouter create() {
        return new ActivityRouter();
    }

    public static ActivityRouter create(Context context, Class<? extends Activity> activityClass) {
        return new ActivityRouter().setClass(context, activityClass);
    }

    public ActivityRouter setClass(Context context, Class<? extends Activity> activityClass) {
        this.context = context;
        intent.setClass(context, activityClass);
        return this;
    }

    public ActivityRouter setAction(String action) {
        intent.setAction(action);
        return this;
    }

    public ActivityRouter setData(Uri data) {
        intent.setData(data);
        return this;
    }

    public ActivityRouter addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    /** The activity transition, played when the screen is started from an activity. */
    public ActivityRouter setAnim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Adds an extra of any type the screens read: strings, numbers, booleans, Parcelables, lists
     * (kept as Parcelable or String array lists when their items are), other Serializables.
     */
    @SuppressWarnings("unchecked")
    public ActivityRouter putExtra(String key, Object value) {
        Bundle extras = new Bundle();
        if (value == null) {
            extras.putString(key, null);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof List && isListOf((List<?>) value, Parcelable.class)) {
            extras.putParcelableArrayList(key, new ArrayList<>((List<Parcelable>) value));
        } else if (value instanceof List && isListOf((List<?>) value, String.class)) {
            extras.putStringArrayList(key, new ArrayList<>((List<String>) value));
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, value.toString());
        }
        intent.putExtras(extras);
        return this;
    }

    private static boolean isListOf(List<?> list, Class<?> type) {
        if (list.isEmpty()) {
            return false;
        }
        for (Object item : list) {
            if (!type.isInstance(item)) {
                return false;
            }
        }
        return true;
    }

    /** Starts the activity given to create or setClass. */
    public void start() {
        startFrom(context);
    }

    /** Starts the activity for a result that comes back to this activity. */
    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        playAnim(activity);
    }

    /** Starts the activity for a result that comes back to this fragment. */
    public void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
        playAnim(fragment.getActivity());
    }

    /** Opens the fragment as a whole screen with a toolbar. */
    public void startFragment(Context context, Class<? extends Fragment> fragmentClass) {
        startFragment(context, fragmentClass, true);
    }

    /** @param showToolbar false when the fragment's own layout has the screen's toolbar */
    public void startFragment(Context context, Class<? extends Fragment> fragmentClass, boolean showToolbar) {
        setFragment(context, fragmentClass, showToolbar);
        startFrom(context);
    }

    public void startForResult(Activity activity, Class<? extends Fragment> fragmentClass, int requestCode) {
        startForResult(activity, fragmentClass, true, requestCode);
    }

    public void startForResult(Activity activity, Class<? extends Fragment> fragmentClass, boolean showToolbar, int requestCode) {
        setFragment(activity, fragmentClass, showToolbar);
        startForResult(activity, requestCode);
    }

    public void startForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, int requestCode) {
        startForResult(fragment, fragmentClass, true, requestCode);
    }

    public void startForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, boolean showToolbar, int requestCode) {
        setFragment(fragment.requireContext(), fragmentClass, showToolbar);
        startForResult(fragment, requestCode);
    }

    private void setFragment(Context context, Class<? extends Fragment> fragmentClass, boolean showToolbar) {
        this.context = context;
        intent.setClass(context, ParentActivity.class);
        intent.putExtra(ParentActivity.KEY_FRAGMENT, fragmentClass.getName());
        intent.putExtra(ParentActivity.KEY_SHOW_TOOLBAR, showToolbar);
    }

    private void startFrom(Context context) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        playAnim(context);
    }

    private void playAnim(Context context) {
        if ((enterAnim != 0 || exitAnim != 0) && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
