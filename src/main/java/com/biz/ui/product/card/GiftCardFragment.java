/*
 * Shows a gift card purchase screen: a transparent toolbar with an order menu, a list of card
 * rows, purchase rules, a formatted price, a buy button and a clickable agreement line.
 * ButterKnife binds the view fields in onCreateView and releases them in onDestroyView, and
 * onViewCreated fills those fields, so it depends on the binding already being in place. The list
 * is fed four plain Object instances, and each row shows fixed text without reading its item. The
 * order menu opens the order list after a login check, and the agreement link opens a URL taken
 * from string resources.
 */
package com.biz.ui.product.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.base.BaseViewModel;
import com.biz.span.SpanItem;
import com.biz.span.SpanUtil;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.biz.widget.NumberView3;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;
import com.biz.util.DensityUtils;

/**
 * 礼品卡
 */
public class GiftCardFragment extends BaseLiveDataFragment<BaseViewModel> {

  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;
  @BindView(R.id.tv_rule)
  TextView tvRule;

  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.btn_buy)
  TextView btnBuy;
  @BindView(R.id.tv_bottom_protocol)
  TextView tvBottomProtocol;

  /**
   * Created anew in onViewCreated each time the view is built.
   */
  GiftCardAdapter adapter;
  /**
   * Holds the binding made in onCreateView; unbinding it in onDestroyView sets the view fields
   * back to null, so the fragment does not keep the old view tree.
   */
  Unbinder unbinder;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_gift_card_layout, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Calling unbind a second time throws, because the binding drops its target on the first call.
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
    // The window draws under a transparent status bar; the padding set just after pushes the app
    // bar down by the status bar height so the toolbar is not covered.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getActivity().getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
    appBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
    toolbar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
    toolbar.setTitleTextColor(getColor(com.biz.http.R.color.color_111a2c));
    // The title is a spannable built from one bold span with absolute size 16.
    List<SpanItem> spanItems = ListUtils.newArrayList();
    spanItems.add(new SpanItem.SpanItemBuilder("购买礼品卡")
        .setAbsoluteSize(16)
        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        .build());
    toolbar.setTitle(SpanUtil.toSpannable(spanItems));
    toolbar.setNavigationIcon(R.drawable.vector_back);
    toolbar.setNavigationOnClickListener(this::onBackClick);
    // Clearing first leaves a single order item even if the view is built again on the same
    // toolbar.
    toolbar.getMenu().clear();
    toolbar.getMenu()
        .add(Menu.NONE, 0, Menu.NONE, R.string.text_card_order)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    // The item id 0 added above is the id that onOrderMenuClick checks.
    toolbar.setOnMenuItemClickListener(this::onOrderMenuClick);

    adapter = new GiftCardAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setFocusableInTouchMode(false);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setAdapter(adapter);

    // Four bare Object entries produce four rows; convert never reads the item, so every row looks
    // the same.
    List<Object> datas = ListUtils.newArrayList();
    for (int i = 0; i < 4; i++) {
      datas.add(new Object());
    }
    adapter.setNewData(datas);

    tvRule.setText("1.本礼品卡仅限鸿运商城线下门店使用。\n2.本卡购买后次日可使用，一经售出，不可退换\n3.本卡不记名、不挂失、不提现、不计息。");
    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/golos_ui_bold.ttf");
    tvPrice.setText(PriceFormatter
        .formatPrice(239999L, 12, 12, 20, R.color.color_ff573e, typeface));
    btnBuy.setText("立即购买");

    // Grey lead-in text is followed by the agreement title in dark text; only the title span is
    // clickable, and a click runs openProtocolUrl.
    SimplifySpanBuild protocolSpan = new SimplifySpanBuild();
    protocolSpan.append(new SpecialTextUnit("购买即视为同意", this.getResources().getColor(R.color.color_757d85), 14.0F))
        .append(new SpecialTextUnit("《礼品卡使用规则与购卡协议》", this.getResources().getColor(com.biz.http.R.color.color_111a2c), 14.0F)
            .setClickableUnit(new SpecialClickableUnit(tvBottomProtocol, this::openProtocolUrl)))
        .append("");
    tvBottomProtocol.setText(protocolSpan.build());

    // Buy clicks go through ViewClicks into onBuyClick, which shows a short toast.
    ViewClicks.clicks(btnBuy).subscribe(this::onBuyClick);
  }

  private void onBackClick(View view) {
    getBaseActivity().onBackPressed();
  }

  /**
   * Only item 0 is handled. When startLoginIfNeeded returns true the order list stays closed; when
   * it returns false OrderTabActivity opens with KEY_TYPE 0. Returning false in every case reports
   * the click as not handled to the toolbar.
   */
  private boolean onOrderMenuClick(MenuItem menuItem) {
    if (menuItem.getItemId() == 0) {
      if (!UserManager.getInstance().startLoginIfNeeded(getActivity())) {
        ActivityRouter.create()
            .setClass(getActivity(), OrderTabActivity.class)
            .putExtra("KEY_TYPE", 0)
            .start();
      }
    }
    return false;
  }

  /**
   * Opens the URL held in the protocol_member_plus_url string resource; neither the textView nor
   * the url argument is read.
   */
  private void openProtocolUrl(TextView textView, String url) {
    UrlOpener.open(getActivity(), getString(R.string.protocol_member_plus_url));
  }

  private void onBuyClick(Object o) {
    ToastUtils.showShort(getBaseActivity(), "购买跳转");
  }

  /**
   * Single-layout adapter over item_gift_card_layout; as an inner class it holds a reference to
   * the enclosing fragment.
   */
  class GiftCardAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public GiftCardAdapter() {
      super(R.layout.item_gift_card_layout);
    }

    /**
     * Every row gets the same fixed name and price, plus a counter capped at 999 that each bind
     * sets back to 0, so a recycled row starts from 0 again.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
      AppCompatImageView imageView = helper.getView(R.id.iv_icon);
      ((TextView) helper.getView(R.id.tv_name)).setText("鸿运商城 500元礼品卡");
      ((TextView) helper.getView(R.id.tv_price)).setText("500");
      NumberView3 numberView = helper.getView(R.id.numberView);
      numberView.setMaxNumber(999);
      numberView.setNumber(0);
      numberView.setUnit("张");
      numberView.setValueChangeListener((number) -> {

      });
    }
  }

}
