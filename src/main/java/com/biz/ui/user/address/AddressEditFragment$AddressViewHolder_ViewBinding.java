/*
 * Binds the three text views of AddressEditFragment.AddressViewHolder from its row view and clears
 * them on unbind, in the same way as the binding class for the city picker.
 */
package com.biz.ui.user.address;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class AddressEditFragment$AddressViewHolder_ViewBinding implements Unbinder {

    private AddressEditFragment.AddressViewHolder target;

    @UiThread
    public AddressEditFragment$AddressViewHolder_ViewBinding(
            AddressEditFragment.AddressViewHolder target,
            View source) {

        this.target = target;

        // The required lookups throw when a view is missing or is not a TextView, so the row
        // layout must have all three ids.
        target.mTextName = Utils.findRequiredViewAsType(
                source,
                R.id.text_name,
                "field 'mTextName'",
                TextView.class);

        target.mTextAddress = Utils.findRequiredViewAsType(
                source,
                R.id.text_address,
                "field 'mTextAddress'",
                TextView.class);

        target.mTextDistance = Utils.findRequiredViewAsType(
                source,
                R.id.text_distance,
                "field 'mTextDistance'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddressEditFragment.AddressViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw instead of running the clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mTextName = null;

            target.mTextAddress = null;

            target.mTextDistance = null;
        }
    }
}
