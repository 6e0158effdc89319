/*
 * Wraps a single Android View in a public field set at construction.
 */
package com.biz.event;

import android.view.View;

public class ViewHolder {
    public View view;

    public ViewHolder(View view) {
        this.view = view;
    }
}
