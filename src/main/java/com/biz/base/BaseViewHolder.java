package com.biz.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.greenrobot.event.EventBus;

/**
 * The app's view holder: the library holder plus the context, colour and text helpers its
 * adapters use.
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /** Takes this holder, registered on the event bus, off it while its view is detached from the window. */
    protected void unregisterWhileDetached() {
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(BaseViewHolder.this)) {
                    EventBus.getDefault().register(BaseViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(BaseViewHolder.this);
            }
        });
    }

    public static View inflate(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /** A view of this item (holders declared inside a fragment look up their own views by this). */
    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The activity that shows this item, or null. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public int getColor(int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    public Drawable getDrawable(int drawableResId) {
        return ContextCompat.getDrawable(getContext(), drawableResId);
    }

    public String getString(int stringResId) {
        return getContext().getString(stringResId);
    }

    /** Sets the parts, joined, as the text of the view. */
    public BaseViewHolder setText(int viewId, CharSequence... parts) {
        TextView view = getView(viewId);
        setText(view, join(parts));
        return this;
    }

    public void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Text size in sp. */
    public BaseViewHolder setTextSize(int viewId, int sizeSp) {
        TextView view = getView(viewId);
        view.setTextSize(sizeSp);
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    private static CharSequence join(CharSequence[] parts) {
        if (parts == null) {
            return "";
        }
        if (parts.length == 1) {
            return parts[0] == null ? "" : parts[0];
        }
        StringBuilder sb = new StringBuilder();
        for (CharSequence part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb;
    }
}
