/*
 * Holds the order remark input: it caps the text at 45 characters, warns by toast once that cap is
 * reached, and shows a clear button only while there is text.
 */
package com.biz.ui.order.preview.base;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class PreviewRemarkViewHolder extends BaseViewHolder {

  @BindView(R.id.edit_order_remark)
  public EditText editOrderRemark;

  @BindView(R.id.layout_order_remark)
  public LinearLayout layoutOrderRemark;

  @BindView(R.id.iv_clear)
  public View viewClear;

  public PreviewRemarkViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // The filter rejects input past 45 characters, so the length check in onTextChanged can only
    // ever reach 45 itself: typing the 45th character shows the toast, and a 46th is dropped.
    editOrderRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(45)});
    ViewClicks.textChanges(editOrderRemark).subscribe(this::onTextChanged);
    ViewClicks.clicks(viewClear).subscribe(this::onClearClick);
  }

  private void onTextChanged(String text) {
    if (!TextUtils.isEmpty(text) && text.length() >= 45) {
      ToastUtils.showShort(getContext(), "输入的内容不能超过45个字");
    }
    viewClear.setVisibility(!TextUtils.isEmpty(text) && text.length() > 0 ? View.VISIBLE : View.GONE);
  }

  private void onClearClick(Object v) {
    editOrderRemark.setText("");
  }

  /**
   * Returns the text as typed, possibly empty, with no trimming.
   */
  public String getRemark() {
    return editOrderRemark.getText().toString();
  }
}
