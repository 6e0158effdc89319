/*
 * Binds the order-preview row that turns integral consumption on or off, plus a question icon that
 * opens a dialog with the integral rules. Toggling the checkbox stores the choice in the shared
 * view model, resets the preview and shows the fragment's progress indicator. Binding clears the
 * listener before setting the checked state, so the state set in code does not trigger a reset.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.preview.ShopPreviewIntegralEntity;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;
import com.biz.util.DialogUtilExt;

public class PreviewIntegralViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_question)
    AppCompatImageView ivQuestion;
    @BindView(com.biz.http.R.id.radio)
    CheckBox radio;
    private BasePreviewViewModel viewModel;
    private BasePreviewFragment fragment;

    public PreviewIntegralViewHolder(View itemView, BasePreviewFragment fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.fragment = fragment;
        // The view model comes from the fragment, so this holder and the fragment act on the same
        // preview state.
        this.viewModel = fragment.getViewModel();
    }

    /**
     * Runs for both checking and unchecking: it records the choice, resets the preview and shows
     * progress while the new preview loads.
     */
    private void onRadioCheckedChanged(CompoundButton button, boolean checked) {
        viewModel.setSelectIntegralConsume(checked);
        viewModel.onPreviewReset();
        fragment.setProgressVisible(true);
    }

    private void showIntegralRule(ShopPreviewIntegralEntity entity, Object obj) {
        // The dialog is built only from the entity's consumeLower and consumeMinRadix values.
        DialogUtilExt.showIntegralTipDialog(itemView.getContext(), entity.consumeLower, entity.consumeMinRadix);
    }

    public void bindIntegral(ShopPreviewIntegralEntity entity, boolean select) {
        radio.setText(entity.info);
        radio.setEnabled(entity.enable);
        // Without clearing the listener first, setChecked(select) would call onRadioCheckedChanged
        // and start a preview reset on every bind.
        radio.setOnCheckedChangeListener(null);
        radio.setChecked(select);
        radio.setOnCheckedChangeListener(this::onRadioCheckedChanged);
        ViewClicks.clicks(ivQuestion).subscribe(o -> showIntegralRule(entity, o));
    }
}
