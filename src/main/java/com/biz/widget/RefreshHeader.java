/*
 * Header view for a pull-to-refresh layout. It shows a loading animation in an ImageView while the
 * state is dragging or animating, and clears it shortly after the refresh finishes. State changes
 * arrive through onStateChanged, which also tells the optional RefreshListener. The pending clear task is
 * removed on detach.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sytelio.b2c.R;

/**
 * 自定义刷新头部
 */
public class RefreshHeader extends FrameLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {
    /**
     * Optional; onStateChanged checks it for null before each call.
     */
    private RefreshListener listener;
    private ImageView iconView;
    private SpinnerStyle spinnerStyle;
    /**
     * Kept in a field so that the same Runnable can be posted in onStateChanged and later removed in
     * onDetachedFromWindow.
     */
    Runnable clearIconTask = () -> clearIcon();

    private RequestBuilder glideManager;

    public RefreshHeader(Context context) {
        super(context);
        init(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The inflated layout must supply the icon id, because onStateChanged, clearIcon and
        // onDetachedFromWindow all use iconView.
        inflate(getContext(), R.layout.item_loading_header_layout, this);
        iconView = findViewById(butterknife.R.id.icon);

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // glideManager is created once here and reused on every state change in onStateChanged.
        glideManager = Glide.with(RefreshHeader.this).asGif().apply(options);

        // getSpinnerStyle returns this value, and nothing else changes it.
        spinnerStyle = SpinnerStyle.Translate;
    }

    private void clearIcon() {
        iconView.setImageDrawable(null);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState,
                  RefreshState newState) {
        // None triggers onShow and PullDownToRefresh triggers onHide; other states leave the
        // listener alone.
        if (RefreshState.None == newState) {
            if (listener != null) {
                listener.onShow();
            }
        } else if (RefreshState.PullDownToRefresh == newState) {
            if (listener != null) {
                listener.onHide();
            }
        }

        // Any dragging or animating state hands R.mipmap.anim_loading to glideManager with
        // iconView as the target. RefreshFinish instead posts clearIconTask, which empties the
        // image 500 ms later.
        if (newState.isDraging() || newState.isAnimating()) {
            glideManager.load(R.mipmap.anim_loading)
                    .into(iconView);
        } else if (newState == RefreshState.RefreshFinish) {
            iconView.postDelayed(clearIconTask, 500);
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onInitialized(RefreshKernel refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height,
                  int maxDragHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returns 500, the same delay clearIconTask waits before clearing the icon.
        return 500;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the posted task keeps a delayed clear from running after the view is detached.
        iconView.removeCallbacks(clearIconTask);
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public interface RefreshListener {
        void onShow();

        void onHide();
    }
}
