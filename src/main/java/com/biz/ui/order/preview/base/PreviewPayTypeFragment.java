/*
 * Bottom sheet that lets the user pick a payment way for an order preview and writes the choice
 * back to the preview view model. onAttach reads the offered payment entities and the current way
 * from the arguments. onActivityCreated slides the sheet in and wires the close, confirm and
 * outside-tap handlers. It then calls resetSelection to hide both rows and bindPayTypes to show
 * only the rows the entities ask for. Row taps go through setSelectedType, which keeps
 * selectedType and the two radio buttons in step, and the close button, outside tap, confirm and
 * beer card link all leave through onBackPressed.
 */
package com.biz.ui.order.preview.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.ui.user.wallet.beercard.BeerCardActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.PriceFormatter;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.util.List;

public class PreviewPayTypeFragment extends BaseLiveDataFragment<BasePreviewViewModel> implements BackPressHandler {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Sheet body that slides in and out; its id comes from the com.biz.http resources, unlike the
     * other bound views.
     */
    @BindView(com.biz.http.R.id.content)
    protected View mContentView;

    @BindView(R.id.icon_close)
    View mImgClose;
    @BindView(R.id.btn_confirm)
    View mBtnConfirm;

    @BindView(R.id.tv_beer_card_subtitle)
    TextView tvBeerCardSubtitle;

    @BindView(R.id.tv_beer_card_balance)
    TextView tvBeerCardBalance;

    @BindView(R.id.beer_card_radio)
    RadioButton beerCardRadio;

    @BindView(R.id.beer_card_layout)
    View beerCardLayout;

    @BindView(R.id.online_layout)
    ConstraintLayout onlineLayout;

    @BindView(R.id.online_radio)
    RadioButton onlineRadio;

    /**
     * Entities passed under KEY_INFO; stays null when there are no arguments, and then
     * bindPayTypes shows no row.
     */
    List<PaymentTypeEntity> paymentTypes;

    /**
     * Chosen payment id; starts as KEY_TYPE from the arguments and may be null or empty, which
     * confirm rejects with a toast.
     */
    String selectedType;

    /**
     * Five online ids clear the view model's way to null instead of being stored, so the ONLINEPAY
     * set by selectOnlinePay is never stored. BEER_CARD is refused while the view model holds
     * WALLET. Any other id, such as BEER_CARD alone or WALLET, is stored as it is.
     */
    private void confirmPayment(Object o) {
        if (TextUtils.isEmpty(selectedType)) {
            ToastUtils.showShort(getActivity(), "请选择支付方式");
        } else {
            if ("ALIPAY".equals(selectedType) || "WECHAT".equals(selectedType) ||
                    "ONLINEPAY".equals(selectedType)||"BANK".equals(selectedType)||"UNION_PAY_CLOUD".equals(selectedType)) {
                viewModel.setPaymentWay(null);
            } else if ("BEER_CARD".equals(selectedType) && "WALLET".equals(viewModel.getPaymentWay())) {
                ToastUtils.showShort(getActivity(), "啤酒卡与电子钱包不可同时使用");
                // Return before the reset so both the preview and the open sheet stay as they
                // were.
                return;
            } else {
                viewModel.setPaymentWay(selectedType);
            }
            setProgressVisible(true);
            // The reset is requested only after the payment way has been written, and the sheet
            // closes last.
            viewModel.onPreviewReset();
            onBackPressed();
        }
    }

    /**
     * Must run after resetSelection, which hides both rows first. Alipay, WeChat and union
     * entities share the one online row, e-card and deliver entities get no row, and a beer card
     * entity fills its row from beerCardStatus and balance.
     */
    private void bindPayTypes() {
        // 绑定支付方式数据
        if (paymentTypes != null && paymentTypes.size() > 0) {
            for (PaymentTypeEntity entity : paymentTypes) {
                if (entity.isAlipay() || entity.isWechaty() || entity.isUnion()) {
                    // 线上支付
                    onlineLayout.setVisibility(View.VISIBLE);
                    ViewClicks.clicks(onlineLayout).subscribe(this::selectOnlinePay);
                } else if (entity.isECard() || entity.isDeliver()) {
                    // 这两种方式不在此显示
                } else if (entity.isBeerCard()) {
                    // 啤酒卡
                    beerCardLayout.setVisibility(View.VISIBLE);
                    SimplifySpanBuild tips = new SimplifySpanBuild();
                    int subColor = getColor(R.color.color_b9b9b9);
                    // Only status Y subscribes the row click, so in every other status the beer
                    // card cannot be chosen here; a status outside these four leaves subtitle and
                    // radio as they were.
                    switch (entity.beerCardStatus) {
                        case "N": // 未开通
                            tips.append(new SpecialTextUnit("未开通", subColor, 10f))
                                    .append(new SpecialTextUnit("点击开通", getColor(R.color.color_0063df)).setClickableUnit(new SpecialClickableUnit(tvBeerCardSubtitle, this::openBeerCard)))
                                    .append("");
                            tvBeerCardSubtitle.setText(tips.build());
                            tvBeerCardBalance.setTextColor(getColor(R.color.color_b3b3b3));
                            beerCardRadio.setEnabled(false);
                            break;
                        case "I": // 余额不足
                            tips.append(new SpecialTextUnit("啤酒卡余额不足", subColor, 10f))
                                    .append(new SpecialTextUnit("点击充值", getColor(R.color.color_0063df)).setClickableUnit(new SpecialClickableUnit(tvBeerCardSubtitle, this::openBeerCard)))
                                    .append("");
                            tvBeerCardSubtitle.setText(tips.build());
                            tvBeerCardBalance.setTextColor(getColor(R.color.color_b3b3b3));
                            beerCardRadio.setEnabled(false);
                            break;
                        case "Y": // 可用
                            ViewClicks.clicks(beerCardLayout).subscribe(this::selectBeerCard);
                            tvBeerCardSubtitle.setText("啤酒充值有好礼");
                            tvBeerCardBalance.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
                            beerCardRadio.setEnabled(true);
                            break;
                        case "U": // 不可用
                            tvBeerCardSubtitle.setText("只有全部商品是啤酒时可用");
                            tvBeerCardBalance.setTextColor(getColor(R.color.color_b3b3b3));
                            beerCardRadio.setEnabled(false);
                            break;
                    }
                    try {
                        // The balance string is scaled by 100 to a whole number, e.g. "12.34"
                        // becomes 1234; an empty string gives 0 and longValue drops any digits
                        // past the second decimal.
                        long balance = TextUtils.isEmpty(entity.balance) ? 0 : new BigDecimal(entity.balance).multiply(new BigDecimal(100)).longValue();
                        // The font is loaded from assets on each bind; a parse or asset failure is
                        // swallowed and leaves the balance text as it was.
                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_medium.ttf");
                        tvBeerCardBalance.setText(PriceFormatter.formatPrice(balance, 10, 10, 14, R.color.color_ff573e, tf));
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    /**
     * Radios are made non-clickable so only row taps change the choice, then the radios are synced
     * with the preselected type from the arguments.
     */
    private void resetSelection() {
        // 先隐藏所有可能的支付方式
        beerCardLayout.setVisibility(View.GONE);
        onlineLayout.setVisibility(View.GONE);
        onlineRadio.setClickable(false);
        beerCardRadio.setClickable(false);
        setSelectedType(selectedType);
    }

    private void selectOnlinePay(Object o) {
        setSelectedType("ONLINEPAY");
    }

    private void selectBeerCard(Object o) {
        setSelectedType("BEER_CARD");
    }

    private void onOutsideClick(View view) {
        onBackPressed();
    }

    private void onCloseClick(Object o) {
        onBackPressed();
    }

    /**
     * Any of five online ids checks the online radio and only BEER_CARD checks the beer card
     * radio; other ids such as WALLET, or null, leave both unchecked but are still kept in
     * selectedType.
     */
    private void setSelectedType(String type) {
        selectedType = type;
        onlineRadio.setChecked("ONLINEPAY".equals(selectedType) || "ALIPAY".equals(selectedType) ||
                "WECHAT".equals(selectedType)||"UNION_PAY_CLOUD".equals(selectedType)||"BANK".equals(selectedType));
        beerCardRadio.setChecked("BEER_CARD".equals(selectedType));
    }

    /**
     * Signature matches the clickable span callback; opens the beer card screen and closes the
     * sheet behind it.
     */
    public void openBeerCard(TextView textView, String s) {
        ActivityRouter.create(getActivity(), BeerCardActivity.class).start();
        onBackPressed();
    }

    private Animation enterAnimation;
    private Animation exitAnimation;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onAttach, so arguments and view model are ready, and after onCreateView, so
        // the bound views exist.
        super.onActivityCreated(savedInstanceState);
        enterAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_out_from_top);
        //添加动画监听
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //开启动画
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(enterAnimation);
        // Taps that reach the root view outside the content close the sheet.
        getView().setOnClickListener(this::onOutsideClick);
        ViewClicks.clicks(mImgClose).subscribe(this::onCloseClick);
        ViewClicks.clicks(mBtnConfirm).subscribe(this::confirmPayment);
        // Hide first, then reveal; the reverse order would hide the rows bindPayTypes just showed.
        resetSelection();
        bindPayTypes();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // View model looked up by BasePreviewViewModel's canonical name.
        viewModel = initViewModel(BasePreviewViewModel.class,BasePreviewViewModel.class.getCanonicalName(),false);
        if (getArguments() != null) {
            // Keys match those put by PreviewPayViewHolder.openPayTypePage.
            paymentTypes = getArguments().getParcelableArrayList("KEY_INFO");
            selectedType = getArguments().getString("KEY_TYPE");
        }
    }

    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(exitAnimation);
        FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, com.biz.http.R.anim.alpha_out).remove(this).commitAllowingStateLoss();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pay_type_layout, container, false);
        // The binding is kept so onDestroyView can drop the view references.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
