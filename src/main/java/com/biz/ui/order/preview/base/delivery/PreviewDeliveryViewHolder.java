/*
 * Drives the delivery section of an order preview. It shows up to three delivery choices as radio
 * buttons (same-city delivery, in-store pickup and third-party express), keeps the choice in the
 * shared PreviewOrderInfo, and opens picker fragments over the activity when the address or time
 * row is tapped. refresh draws the current state: it detaches the group listener so its own
 * setChecked calls trigger nothing, then reattaches it. A user's pick runs updateTransport, which
 * writes the matching type string into deliveryInfo and rearranges the rows, and then asks the
 * owning BasePreviewFragment to request the preview again. The holder also listens on the default
 * EventBus for depot changes, which likewise end in a new preview request.
 */
package com.biz.ui.order.preview.base.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.event.DepotEntityHolder;
import com.biz.model.entity.preview.PreviewThirdEntity;
import com.biz.ui.order.preview.PreviewTimeDeliveryFragment;
import com.biz.ui.order.preview.base.BasePreviewFragment;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.ui.order.preview.promotion.PromotionPreviewViewModel;
import com.biz.ui.product.seckill.SeckillDepotFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.DateUtils;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PreviewDeliveryViewHolder extends BaseViewHolder {

    @BindView(R.id.text_type)
    public TextView textType;
    @BindView(R.id.text_time)
    public TextView textTime;
    @BindView(R.id.layout_time)
    public RelativeLayout layoutTime;
    @BindView(R.id.text_address_title)
    public TextView textAddressTitle;
    @BindView(R.id.text_address)
    public TextView textAddress;
    @BindView(R.id.tv_delivery_name)
    public TextView tvDeliveryName; //快递公司名称
    @BindView(R.id.tv_delivery_price)
    public TextView tvDeliveryPrice; //快递费用

    @BindView(R.id.layout_address)
    public RelativeLayout layoutAddress;
    @BindView(R.id.radio_button1)
    public RadioButton mRadioButton1;
    @BindView(R.id.radio_button2)
    public RadioButton mRadioButton2;
    @BindView(R.id.radio_button3)//第三方物流
    public RadioButton mRadioButton3;
    @BindView(R.id.imageView7)
    public ImageView imgAddressRight;
    @BindView(R.id.text_address_tag)
    public TextView mTextViewAddressTag;
    @BindView(R.id.radio_group)
    public RadioGroup mRadioGroup;
    @BindView(R.id.tv_delivery_fee_title)
    public TextView tvDeliveryFeeTitle;//配送费

    @BindView(R.id.tv_delivery_fee)
    public TextView tvDeliveryFee;//配送费

    /**
     * Owning preview screen; it supplies the view model (order type, fees), the activity's
     * fragment manager and requestPreview.
     */
    private BasePreviewFragment fragment;
    /**
     * Shared order state. refresh reads its deliver type to choose the checked button, and
     * updateTransport writes the chosen type back into it.
     */
    public PreviewOrderInfo deliveryInfo;

    public PreviewDeliveryViewHolder(final View view, BasePreviewFragment fragment, final PreviewOrderInfo deliveryInfo) {
        super(view);
        // Binding must come before the setText calls below, because it fills the annotated view
        // fields.
        ButterKnife.bind(this, view);
        this.deliveryInfo = deliveryInfo;
        this.fragment = fragment;

        mRadioButton1.setText("同城配送");
        mRadioButton2.setText("到店自提");
        // No listener is active until refresh sets the initial checks and attaches one.
        mRadioGroup.setOnCheckedChangeListener(null);

        // Registers for DepotEntityHolder events, which are handled in onEventMainThread;
        // unregisterWhileDetached comes from BaseViewHolder and is called straight after
        // registering.
        EventBus.getDefault().register(this);
        unregisterWhileDetached();
    }

    public void refresh() {
        // With the listener detached, the setChecked calls below neither call onRadioChecked nor
        // request a preview.
        mRadioGroup.setOnCheckedChangeListener(null);

        mRadioButton1.setVisibility(deliveryInfo.hasStoreTransport() ? View.VISIBLE : View.GONE);
        mRadioButton2.setVisibility(deliveryInfo.hasUserTransport() ? View.VISIBLE : View.GONE);
        mRadioButton3.setVisibility(deliveryInfo.hasThirdTransport() ? View.VISIBLE : View.GONE);

        // Both rows are hidden and all buttons unchecked; updateTransport then shows only the rows
        // the current type needs. If the type is null or matches none of the three strings, both
        // rows stay hidden and nothing is checked.
        layoutTime.setVisibility(View.GONE);
        layoutAddress.setVisibility(View.GONE);
        mRadioButton1.setChecked(false);
        mRadioButton2.setChecked(false);
        mRadioButton3.setChecked(false);

        // checkId stays 0 unless a branch assigns it. For example, "USER_TRANSPORT" sets checkId
        // to radio_button2's id and lays out the pickup rows, and updateTransport writes that same
        // type back into deliveryInfo.
        int checkId = 0;
        if ("STORE_TRANSPORT".equals(deliveryInfo.getDeliverType())) {
            updateTransport(checkId = R.id.radio_button1);

        } else if ("USER_TRANSPORT".equals(deliveryInfo.getDeliverType())) {
            updateTransport(checkId = R.id.radio_button2);
        } else if ("THRID_TRANSPORT".equals(deliveryInfo.getDeliverType())) { //第三方物流
            updateTransport(checkId = R.id.radio_button3);
        }

        // The button is checked after the layout is done, while the listener is still detached, so
        // no preview request follows.
        if (checkId > 0) {
            if (checkId == R.id.radio_button1) {
                mRadioButton1.setChecked(true);
            } else if (checkId == R.id.radio_button2) {
                mRadioButton2.setChecked(true);
            } else if (checkId == R.id.radio_button3) {
                mRadioButton3.setChecked(true);
            }
        }

        // From here on only user taps call onRadioChecked.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChecked(group, checkedId));
        // The tap handlers read the tag that updateTransport set on layoutAddress, so they act on
        // whichever type was laid out last.
        ViewClicks.clicks(layoutAddress).subscribe(o -> onAddressClicked(o));
        ViewClicks.clicks(layoutTime).subscribe(o -> onTimeClicked(o));
    }

    /**
     * A user change lays out the rows for the new id first, so deliveryInfo already holds the new
     * type when the fragment requests the preview again.
     */
    private void onRadioChecked(RadioGroup group, int checkedId) {
        updateTransport(checkedId);
        fragment.requestPreview();
    }

    /**
     * Chooses the picker from the tag on layoutAddress. A null tag, as before any updateTransport
     * call, does nothing, and so does any unknown tag.
     */
    private void onAddressClicked(Object o) {
        if (layoutAddress.getTag() == null) return;

        Fragment fragment;
        // Each branch that reaches the transaction below sets pageClass again; branches that
        // return never use it.
        Class pageClass=PreviewUseDeliveryTimeFragment.class;

        if ("STORE_TRANSPORT".equals(layoutAddress.getTag().toString())) {
            // Presell orders return here, matching updateTransport, which hides the arrow for
            // presell.
            if ("PRESELL".equalsIgnoreCase(this.fragment.getViewModel().getOrderType())) {
                return;
            } else {
                fragment = new PreviewUseDeliveryTimeFragment();
                pageClass=PreviewUseDeliveryTimeFragment.class;
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ID", deliveryInfo.getTypeCode());
                bundle.putParcelable("KEY_INFO", deliveryInfo.getDepot());
                // KEY_TAG carries the earliest start time for STORE_TRANSPORT, and KEY_BOOLEAN
                // tells the picker whether immediate pickup is available.
                bundle.putLong("KEY_TAG", deliveryInfo.getStartFetchAndReserveTime("STORE_TRANSPORT"));
                bundle.putBoolean("KEY_BOOLEAN", deliveryInfo.hasSelfPickupNow());
                bundle.putString("KEY_DATA", deliveryInfo.getNowDeliveryTimeText());
                fragment.setArguments(bundle);
            }
        } else if ("THRID_TRANSPORT".equals(layoutAddress.getTag().toString()))//第三方物流
        {
            // With no express companies there is nothing to pick, so the tap is ignored.
            if (deliveryInfo.getThirdEntities()==null||deliveryInfo.getThirdEntities().size()==0) {
                return;
            } else {
                //判断选中的物流
                ArrayList<PreviewThirdEntity> thirdList = (ArrayList<PreviewThirdEntity>) deliveryInfo.getThirdEntities().clone();
                // Marks the first entry whose id, as a string, equals the stored express code.
                // With an empty code no entry is marked.
                String checkId = deliveryInfo.getThirdExpressCode();
                if (!TextUtils.isEmpty(checkId)) {
                    for (PreviewThirdEntity thirdEntity : thirdList) {
                        if (checkId.equals(thirdEntity.getId().toString())) {
                            thirdEntity.setCheck(true);
                            break;
                        }
                    }
                }
                // Third-party express opens the same fragment as the time row, with the
                // USER_TRANSPORT start time and the current deliver type as KEY_TYPE.
                fragment= new PreviewTimeDeliveryFragment();
                pageClass=PreviewTimeDeliveryFragment.class;
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ID", deliveryInfo.getTypeCode());
                bundle.putParcelable("KEY_INFO", deliveryInfo.getDepot());
                bundle.putLong("KEY_TAG", deliveryInfo.getStartFetchAndReserveTime("USER_TRANSPORT"));
                bundle.putString("KEY_TYPE", deliveryInfo.getDeliverType());
                fragment.setArguments(bundle);
            }
        } else if ("USER_TRANSPORT".equals(layoutAddress.getTag().toString())) {
            // Only seckill orders can change the pickup depot, through SeckillDepotFragment. The
            // cast requires the view model to be a PromotionPreviewViewModel for seckill orders.
            if ("seckill".equalsIgnoreCase(this.fragment.getViewModel().getOrderType())) {
                ActivityRouter.create().putExtra("KEY_ID", ((PromotionPreviewViewModel) this.fragment.getViewModel()).getProductCode()).startFragment(getActivity(), SeckillDepotFragment.class);
            }
            return;
        } else {
            return;
        }
        // The picker is added over the activity's content root instead of replacing anything, so
        // the preview stays underneath, tagged with the picker's simple class name.
        // commitAllowingStateLoss lets the commit go ahead even after the activity state is saved,
        // but the change may then be lost on restore.
        this.fragment.getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content,
                        fragment, pageClass.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void onTimeClicked(Object o) {
        // layoutTime is visible only for pickup (USER_TRANSPORT), so the start time is taken for
        // that type.
        Fragment fragment = new PreviewTimeDeliveryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ID", deliveryInfo.getTypeCode());
        bundle.putParcelable("KEY_INFO", deliveryInfo.getDepot());
        bundle.putLong("KEY_TAG", deliveryInfo.getStartFetchAndReserveTime("USER_TRANSPORT"));
        bundle.putString("KEY_TYPE", deliveryInfo.getDeliverType());
        fragment.setArguments(bundle);

        this.fragment.getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, fragment, PreviewTimeDeliveryFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Lays out the rows for a radio id and stores the matching type string in deliveryInfo. An id
     * matching no button, such as one from a cleared group, leaves the type unchanged and only
     * resets the tag and arrow defaults.
     */
    private void updateTransport(int checkedId) {
        // These defaults are reset on every call, and the branches below override them.
        mTextViewAddressTag.setVisibility(View.GONE);
        imgAddressRight.setVisibility(View.VISIBLE);

        if (checkedId == R.id.radio_button1) { // 同城配送
            deliveryInfo.setDeliverType("STORE_TRANSPORT");
            layoutTime.setVisibility(View.GONE);
            textAddress.setVisibility(View.VISIBLE);
            tvDeliveryName.setVisibility(View.GONE);
            tvDeliveryPrice.setVisibility(View.GONE);
            textAddressTitle.setText("送达时间");

            // An empty delivery date shows a prompt asking the user to choose a delivery time.
            textAddress.setText(TextUtils.isEmpty(deliveryInfo.getDeliveryDate()) ? "请选择配送时间" : deliveryInfo.getDeliveryDate());
            layoutAddress.setTag("STORE_TRANSPORT");
            imgAddressRight.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.VISIBLE);
            // For presell, the tag shows the date, the address line shows a fixed notice that
            // delivery covers workdays, weekends and holidays, the arrow is hidden, and the
            // delivery fee appears with a leading plus sign. The cast requires a
            // PromotionPreviewViewModel.
            if ("PRESELL".equalsIgnoreCase(this.fragment.getViewModel().getOrderType())) {
                mTextViewAddressTag.setVisibility(View.VISIBLE);
                mTextViewAddressTag.setText(deliveryInfo.getDeliveryDate() != null ? deliveryInfo.getDeliveryDate() : "");
                textAddress.setText("工作日、双休日、节假日均可配送");
                imgAddressRight.setVisibility(View.GONE);

                tvDeliveryFeeTitle.setVisibility(View.VISIBLE);
                tvDeliveryFee.setVisibility(View.VISIBLE);
                tvDeliveryFee.setText(TextUtils.concat("+", PriceFormatter
                        .formatPrice(((PromotionPreviewViewModel) this.fragment.getViewModel()).deliveryFee, 10,
                                10, 14)));
            }
        } else if (checkedId == R.id.radio_button2) { // 到店自提
            deliveryInfo.setDeliverType("USER_TRANSPORT");
            layoutTime.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.VISIBLE);
            textAddress.setVisibility(View.VISIBLE);
            tvDeliveryName.setVisibility(View.GONE);
            tvDeliveryPrice.setVisibility(View.GONE);
            textAddressTitle.setText("自提地点：");
            textAddress.setText(deliveryInfo.getFetchAddress());
            //同城配送 显示配送时间段 自提 显示 营业时间

            String busStr = "";
            // The business hours read "begin-end", formatted from the depot's values; without a
            // depot they are empty.
            if (deliveryInfo.getDepot() != null) {
                long beginBusinessStr = deliveryInfo.getDepot().getBeginBusiness();
                long endBusiness = deliveryInfo.getDepot().getEndBusiness();
                busStr = DeliveryTimeUtils.formatTime(beginBusinessStr) + "-" + DeliveryTimeUtils.formatTime(endBusiness);
            }

            // A positive selected fetch time shows its month and day followed by the business
            // hours. Zero or a negative value shows the prompt to choose a pickup time.
            textTime.setText(deliveryInfo.getSelectedFetchTime() > 0 ?
                    DateUtils.format(deliveryInfo.getSelectedFetchTime(), "MM月dd日 " + busStr) : "请选择自提时间");

            layoutAddress.setTag("USER_TRANSPORT");
            imgAddressRight.setVisibility(View.GONE);
            // The arrow appears only for seckill, matching onAddressClicked, which acts on this
            // tag only for seckill orders.
            if ("seckill".equalsIgnoreCase(fragment.getViewModel().getOrderType())) {
                imgAddressRight.setVisibility(View.VISIBLE);
            }
        } else if (checkedId == R.id.radio_button3) { //第三方物流快递
            deliveryInfo.setDeliverType("THRID_TRANSPORT");
            layoutTime.setVisibility(View.GONE);
            textAddressTitle.setText("快递信息：");
            layoutAddress.setTag("THRID_TRANSPORT");
            imgAddressRight.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.VISIBLE);
            textAddress.setVisibility(View.GONE);
            tvDeliveryName.setVisibility(View.VISIBLE);
            tvDeliveryPrice.setVisibility(View.VISIBLE);
            tvDeliveryName.setText(TextUtils.isEmpty(deliveryInfo.getThirdExpressName()) ? "请选择物流公司" : deliveryInfo.getThirdExpressName());

            // With no express name chosen, the name shows in grey and the price is blank.
            // Otherwise the name is dark and the price comes from the view model's delivery money.
            if (TextUtils.isEmpty(deliveryInfo.getThirdExpressName())) {
                tvDeliveryName.setTextColor(getColor(R.color.color_999999));
                tvDeliveryPrice.setText("");
            } else {
                tvDeliveryName.setTextColor(getColor(R.color.color_1a1a1a));
                tvDeliveryPrice.setText(fragment.getString(R.string.text_delivery_price, PriceFormatter
                        .formatPrice(fragment.getViewModel().getDeliveryMoney())));
            }

        }
    }

    /**
     * Called on the main thread when a DepotEntityHolder is posted. It copies the new depot code
     * into the depot of the group that findGroupByType(1) returns, then requests the preview
     * again.
     */
    public void onEventMainThread(DepotEntityHolder depotHolder) {
        fragment.getViewModel().findGroupByType(1).getDepot().depotCode = depotHolder.depot.depotCode;
        fragment.requestPreview();
    }
}
