/*
 * Bottom-sheet checkout that lets the user pick an online payment method and pay a preset amount
 * for a member product. onAttach reads the amount, product, gift and flow flags from the arguments
 * and creates the MemberCenterViewModel and a PayFlowController; onViewCreated animates the sheet
 * in, requests payment types and fills the adapter when the LiveData delivers them. The pay button
 * picks one of three view-model submit methods from the flags, and every dismissal path goes
 * through onBackPressed. Pay results arriving in onActivityResult are rebroadcast on EventBus as
 * IndexedTextHolder codes.
 */
package com.biz.ui.user.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.base.BackPressHandler;
import com.biz.event.IndexedTextHolder;
import com.biz.model.entity.MemberGiftEntity;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.ui.order.PayViewModel;
import com.biz.ui.order.PayFlowController;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.DialogUtil;
import com.biz.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;
import com.biz.util.DensityUtils;

public class MemberCheckOutBottomDialogFragment
    extends BaseLiveDataFragment<MemberCenterViewModel> implements BackPressHandler
{
  /**
   * Built in onAttach around the same view model and unregistered in onDestroyView, so it lives
   * from attach to view destruction.
   */
  protected PayFlowController payPresenter;
  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;
  @BindView(com.biz.http.R.id.content)
  protected View mContentView;
  PayTypeAdapter payTypeAdapter;
  @BindView(R.id.icon_close)
  View mImgClose;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.btn_confirm)
  Button btnPay;
  private Animation enterAnimation, exitAnimation;
  /**
   * Price passed unchanged to both the price formatter and the submit call; it defaults to 0 when
   * the argument is missing.
   */
  long amount;
  String subject;
  String productCode;
  /**
   * Sent as the goodNumber argument of every submit method.
   */
  int keyId;
  MemberGiftEntity gift;
  /**
   * When true, the member-price endpoint is used whatever payFlow holds.
   */
  boolean useMemberPrice = false;
  /**
   * Only the value 6001 changes behaviour, routing payment to submitPayOrderForGift.
   */
  int payFlow;
  Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    final View mView = inflater.inflate(R.layout.fragment_member_checkout_bottom_layout, container, false);
    unbinder = ButterKnife.bind(this, mView);
    return mView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // payPresenter must already exist here, which holds because onAttach always runs before the
    // view is created.
    payPresenter.unregisterEvents();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 10 with a non-null Intent is handled. Statuses map to event codes
    // "success" → 0, "fail" → -1 and "cancel" → -2, case-insensitively; any other status posts
    // nothing.
    if (requestCode == 10 && data != null) {
      String status = data.getExtras().getString("pay_result");
      if (status.equalsIgnoreCase("success")) {
        EventBus.getDefault().post(new IndexedTextHolder(0, ""));
      } else if (status.equalsIgnoreCase("fail")) {
        EventBus.getDefault().post(new IndexedTextHolder(-1, ""));
      } else if (status.equalsIgnoreCase("cancel")) {
        EventBus.getDefault().post(new IndexedTextHolder(-2, ""));
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    viewModel = initViewModel(MemberCenterViewModel.class, true, true);
    payPresenter = new PayFlowController((PayViewModel) viewModel, this);
    // getArguments() must be non-null; every field below depends on it, and gift stays null when
    // KEY_DATA is absent.
    amount = getArguments().getLong("KEY_VALUE", 0);
    productCode = getArguments().getString("KEY_CODE");
    keyId = getArguments().getInt("KEY_KEY", 0);
    subject = getArguments().getString("KEY_KEY1");
    gift = getArguments().getParcelable("KEY_DATA");
    useMemberPrice = getArguments().getBoolean("KEY_BOOLEAN1", false);
    payFlow = getArguments().getInt("KEY_TYPE", 0);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    enterAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
    exitAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_out_from_top);
    mContentView.setVisibility(View.VISIBLE);
    mContentView.startAnimation(enterAnimation);
    // Runs before the pay button is subscribed, so the controller is set up before any order can
    // be submitted.
    payPresenter.bindFragmentResults(true);
    tvPrice.setText(PriceFormatter.formatPrice(amount, 24, 48, 48, com.biz.http.R.color.color_111a2c));
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.setFocusableInTouchMode(false);
    payTypeAdapter = new PayTypeAdapter();
    mRecyclerView.setAdapter(payTypeAdapter);
    RecyclerView.ItemDecoration itemDecoration =
        new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.color_divider)
            .size(1)
            .margin(DensityUtils.dp2px(15.0F))
            .build();
    mRecyclerView.addItemDecoration(itemDecoration);
    // The request is sent before observing. Because a cached list is delivered with postValue and
    // LiveData replays its latest value to a new observer, showPaymentTypes still receives it.
    viewModel.loadPaymentTypes();
    viewModel.getPaymentTypesLiveData()
        .observe(this, this::showPaymentTypes);
    ViewClicks.clicks(btnPay).subscribe(this::onPayClicked);
    // Tapping the dim area outside the sheet dismisses it, the same as the close icon.
    getView().setOnClickListener(this::onRootClicked);
    ViewClicks.clicks(mImgClose).subscribe(this::onCloseClicked);
  }

  private void showPaymentTypes(List<String> types) {
    setProgressVisible(false);
    // A null or empty list shows a dialog and leaves the adapter unchanged, so the pay button
    // later reports that no method is selected.
    if (types == null || types.size() == 0) {
      DialogUtil.showCustomDialog(getActivity(), "当前无可用的支付方式！", null,
          getString(R.string.text_confirm), null, null);
    } else {
      List<String> list = ListUtils.newArrayList();
      for (String type : types) {
        // Keeps only types that PaymentTypeEntity.isOnlineGroup accepts, preserving server order.
        // For ["ALIPAY","WECHAT"] when both pass, ALIPAY is preselected.
        if (PaymentTypeEntity.isOnlineGroup(type)) {
          list.add(type);
        }
      }
      if (list.size() > 0) {
        // If every type is filtered out, nothing is preselected and an empty list is shown.
        payTypeAdapter.selectedPayType = list.get(0);
      }
      payTypeAdapter.setNewData(list);
    }
  }

  /**
   * Single-choice list of payment-type codes; selectedPayType is the only selection state, and the
   * pay button reads it.
   */
  class PayTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public String selectedPayType;

    public PayTypeAdapter() {
      super(R.layout.item_pay_type);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
      // Codes outside these four set no icon or name, so the row keeps whatever the layout or a
      // recycled view last showed.
      switch (item) {
        case "WECHAT":
          holder.setImageDrawable(R.id.icon,
              getResources().getDrawable(R.drawable.vector_wechat_pay));
          holder.setText(R.id.pay_name, "微信");
          break;
        case "ALIPAY":
          holder.setImageDrawable(R.id.icon,
              getResources().getDrawable(R.drawable.vector_alipay));
          holder.setText(R.id.pay_name, "支付宝");
          break;
        case "UNION_PAY_CLOUD":
          holder.setImageDrawable(R.id.icon,
              getResources().getDrawable(R.drawable.vector_unionpay));
          holder.setText(R.id.pay_name, "云闪付");
          break;
        case "BANK":
          holder.setImageDrawable(R.id.icon,
              getResources().getDrawable(R.drawable.vector_bank_card));
          holder.setText(R.id.pay_name, "银行卡");
          break;
        default:
          break;
      }
      RadioButton rb = (RadioButton) holder.getView(R.id.radio_button);
      // The radio button only reflects the selection; the whole row receives the tap instead.
      rb.setClickable(false);
      rb.setChecked(TextUtils.equals(item, selectedPayType));
      // A row tap records its code and rebinds every row, so exactly one radio button shows as
      // checked.
      ViewClicks.clicks(holder.itemView).subscribe((p) -> {
        selectedPayType = item;
        notifyDataSetChanged();
      });
    }
  }

  private void onPayClicked(Object p) {
    // Blocks payment until a type is selected; this also covers an empty or never-loaded list.
    if (TextUtils.isEmpty(payTypeAdapter.selectedPayType)) {
      ToastUtils.showShort(getActivity(), "请选择支付方式");
      return;
    }
    // The API always receives a list: one element when a gift was passed, otherwise empty.
    List<MemberGiftEntity> gifts = ListUtils.newArrayList();
    if (gift != null) {
      gifts.add(gift);
    }
    // The progress indicator is shown here; the view-model callbacks report the result through
    // LiveData.
    setProgressVisible(true);
    if (useMemberPrice) {
      viewModel.submitPayOrderForMember(payTypeAdapter.selectedPayType, amount, subject,
          productCode, keyId, gifts);
    } else if (payFlow == 6001) {
      viewModel.submitPayOrderForGift(payTypeAdapter.selectedPayType, amount, subject,
          productCode, keyId, gifts);
    } else {
      viewModel.submitPayOrder(payTypeAdapter.selectedPayType, amount, subject, productCode,
          keyId, gifts);
    }
  }

  private void onRootClicked(View v) {
    onBackPressed();
  }

  private void onCloseClicked(Object p) {
    onBackPressed();
  }

  /**
   * Consumes the back press by returning true. The content is hidden and plays the exit animation
   * while the fragment is removed with a fade; commitAllowingStateLoss lets removal happen even
   * after state has been saved.
   */
  @Override
  public boolean onBackPressed() {
    mContentView.setVisibility(View.GONE);
    mContentView.startAnimation(exitAnimation);
    getBaseActivity().getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
        .remove(MemberCheckOutBottomDialogFragment.this)
        .commitAllowingStateLoss();
    return true;
  }
}
