package com.tencent.open.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

public class a_2 extends RelativeLayout {
    private static final String a = a_2.class.getName();
    private Rect b = null;

    private boolean c = false;

    private a_3 d = null;

    public a_2(Context context) {
        super(context);
        b = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 得到本view的高度
        int actualHeight = MeasureSpec.getSize(heightMeasureSpec);
        Activity activity = (Activity) getContext();

        // 屏幕高度减去可见区域顶部（状态栏）
        Window mWindow = activity.getWindow();
        View mRootView = mWindow.getDecorView();
        mRootView.getWindowVisibleDisplayFrame(b);
        int statusTop = b.top;
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - statusTop;

        // 屏幕减去本layout，得到底部高度，可能是键盘，导航栏高度
        int differentHeight = screenHeight - actualHeight;

        // 超出100个像素高度则认为是键盘高度
        a_3 listener = this.d;
        if (listener != null && actualHeight != 0) {
            if (differentHeight > 100) {
                listener.a(Math.abs(b.height()) - getPaddingBottom() - getPaddingTop());
            }
            else {
                listener.a();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface a_3 {
        void a(int height);

        void a();
    }
}
