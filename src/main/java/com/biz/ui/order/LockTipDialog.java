/*
 * Shows a tip dialog built from its own layout; clicking the confirm view dismisses it, and the
 * usual cancel actions also close it because cancelable is set to true.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.biz.ui.R;
import com.biz.util.ViewClicks;

public class LockTipDialog extends Dialog{
    View btn;

    public LockTipDialog(Context context) {
        this(context, R.style.dialog);
    }

    public LockTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_lock_tip_layout);
        btn = findViewById(R.id.tv_confirm);
        setCancelable(true);
        ViewClicks.clicks(btn).subscribe(aVoid -> dismiss());
    }
}
