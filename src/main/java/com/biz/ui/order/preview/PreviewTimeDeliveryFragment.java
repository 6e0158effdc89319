/*
 * Lets the user pick either a self-pickup date ("USER_TRANSPORT") or a third-party express company
 * ("THRID_TRANSPORT") for one order group. onAttach reads the arguments, looks up the group in the
 * view model and builds five consecutive dates. onActivityCreated starts the entry animation,
 * wires the buttons and calls setupViews, which fills only the list that matches the transport
 * type and preselects an item. On confirm, the choice is written back to the view model or the
 * group, a preview reset is requested and the panel closes. The two adapters hold the current
 * selection, and the click handlers update it.
 */
package com.biz.ui.order.preview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.preview.PreviewThirdEntity;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewTimeDeliveryFragment extends BaseLiveDataFragment<BasePreviewViewModel> implements BackPressHandler {
    @BindView(com.biz.http.R.id.content)
    protected View mContentView;
    /** 关闭 */
    @BindView(R.id.icon_close)View mImgClose;
    /** 完成 */
    @BindView(R.id.btn_confirm)View mBtnConfirm;
    /** 标题 */
    @BindView(butterknife.R.id.title)TextView mTitle;
    @BindView(R.id.open_time_tv)TextView openTimeTV;

    @BindView(R.id.user_delivery_layout)View userLayout;
    @BindView(R.id.user_time_list)
    RecyclerView userTimeRecyclerView;
    @BindView(R.id.third_delivery_layout)View thirdLayout;
    @BindView(R.id.third_delivery_list)
    RecyclerView thirdRecyclerView;

    /**
     * Holds "yyyy-MM-dd" strings that are parsed back into a time on selection. After onAttach it
     * has the five dates plus one trailing empty string, so indices 0 to 4 line up with
     * dateLabels.
     */
    List<String> dates ;
    /**
     * Holds the "MM月dd日" labels shown in the date grid, in the same order as dates. Selection is
     * matched by these strings.
     */
    List<String> dateLabels;
    /**
     * The epoch-millisecond start of the date range. A missing, zero or negative argument falls
     * back to the current time.
     */
    long startTime;
    /**
     * The order-group id used both to look up the group and to store the chosen pickup time. It
     * defaults to 0.
     */
    private int selectedId;
    /**
     * Chooses the list to show and the confirm behaviour. It must be non-null when confirm is
     * tapped, because switching on a null String throws.
     */
    private String transportType;
    /**
     * Optional. It is used only to show the store's business hours.
     */
    DepotEntity depot;

    /**
     * Only the adapter that matches transportType is created in setupViews, and the other one
     * stays null.
     */
    UserTimeAdapter userTimeAdapter;
    ThirdDeliveryAdapter thirdAdapter;
    /**
     * The group found in onAttach. The express path reads and updates it without a null check.
     */
    PreviewOrderInfo deliveryModel;


    /** 入场动画 */
    private Animation inAnimation;
    /** 出场动画 */
    private Animation outAnimation;
    Unbinder unbinder;

    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(outAnimation);

        getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(PreviewTimeDeliveryFragment.this).commitAllowingStateLoss();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_delivery_time_layout,container,false);
        unbinder = ButterKnife.bind(this,contentView);
        return contentView;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
        outAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_out_from_top);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(inAnimation);
        getView().setOnClickListener(this::onContentClick);

        //关闭按钮点击事件
        ViewClicks.clicks(mImgClose).subscribe(this::onCloseClick);
        //完成按钮点击事件
        ViewClicks.clicks(mBtnConfirm).subscribe(this::onConfirmClick);

        setupViews();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);

        this.viewModel = initViewModel(BasePreviewViewModel.class, BasePreviewViewModel.class.getCanonicalName(), false);

        if(getArguments() != null){
            depot = getArguments().getParcelable("KEY_INFO");
            startTime = getArguments().getLong("KEY_TAG",System.currentTimeMillis());
            // getLong's default applies only when the key is absent, so a stored 0 or negative
            // value is also replaced here.
            if (startTime <= 0){
                startTime = System.currentTimeMillis();
            }
            selectedId = getArguments().getInt("KEY_ID",0);
            transportType = getArguments().getString("KEY_TYPE");
        }

        // This lookup runs even when there are no arguments, in which case selectedId is 0.
        deliveryModel = viewModel.findGroupByType(selectedId);

        // 生成可选的5天日期
        dates = ListUtils.newArrayList();
        dateLabels = ListUtils.newArrayList();
        // Every branch below works out to startTime + i * 86,400,000. For example, i = 3 gives
        // startTime + 259,200,000 ms. The largest product, 4 * 86,400,000, still fits in an int,
        // so there is no overflow before the long addition.
        for (int i = 0; i < 5; i++) {
            long timeMillis = 0;
            if (i == 0){
                if(DateUtils.isToday(startTime)) {
                    timeMillis = startTime;
                }else {
                    timeMillis = startTime + i * 24 * 3600 * 1000;
                }
            } else {
                if (i == 1) {
                    if (DateUtils.isTomorrow(startTime + 24 * 3600 * 1000)){
                        timeMillis = startTime + 24 * 3600 * 1000;
                    }else {
                        timeMillis = startTime + i * 24 * 3600 * 1000;
                    }
                } else {
                    timeMillis = startTime + i * 24 * 3600 * 1000;
                }
            }

            DateUtils.format(timeMillis, "MM月dd日");
            dates.add(DateUtils.format(timeMillis,"yyyy-MM-dd"));
            dateLabels.add(DateUtils.format(timeMillis,"MM月dd日"));
        }

        // dateLabels gets no matching entry, so the grid shows five items and this last element is
        // never reached by a click.
        dates.add("");

    }

    /**
     * Express path: the entity whose expressCode matches the adapter's selection is stored on the
     * group, and if nothing matches, nothing is set. Pickup path: the selected epoch time and the
     * group id go to updateGroupLimit. Any other type skips both steps, but the reset and close
     * below still run.
     */
    private void onConfirmClick(Object o) {
        switch (transportType){
            case "THRID_TRANSPORT":
                // Searches the adapter's copy of the list, whose entities are the same objects as
                // the group's, so the stored entity is one of the group's own.
                for (PreviewThirdEntity entity : thirdAdapter.getData()) {
                    if (TextUtils.equals(entity.expressCode, thirdAdapter.selectedExpressCode)){
                        deliveryModel.setThirdExpress(entity);
                        break;
                    }
                }
                break;
            case "USER_TRANSPORT":
                if (viewModel != null && userTimeAdapter != null) {
                    viewModel.updateGroupLimit(userTimeAdapter.selectedTime,selectedId);
                }
                break;
        }

        setProgressVisible(true);
        viewModel.onPreviewReset();
        onBackPressed();
    }

    private void onContentClick(View view) {
        onBackPressed();
    }


    private void onCloseClick(Object o) {
        onBackPressed();
    }

    /**
     * Any other type leaves both layouts and the title as they were inflated.
     */
    private void showTransportType(String type){
        if(TextUtils.equals(type, "USER_TRANSPORT")){
            userLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.GONE);
            mTitle.setText("自提时间");
        }else if (TextUtils.equals(type, "THRID_TRANSPORT")){
            userLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.VISIBLE);
            mTitle.setText("快递物流");
        }
    }

    /**
     * Runs from onActivityCreated after onAttach, so transportType, depot and the date lists are
     * already set.
     */
    public void setupViews() {
        showTransportType(transportType);

        if (depot != null) {
            String beginTimeStr = DeliveryTimeUtils.formatTime(depot.getBeginBusiness());
            String endTimeStr = DeliveryTimeUtils.formatTime(depot.getEndBusiness());
            openTimeTV.setText("门店营业时间：" + beginTimeStr + "-" + endTimeStr);
        }

        if(TextUtils.equals(transportType, "USER_TRANSPORT")){
            // With three columns, the five dates fill two rows of 3 and 2.
            userTimeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            userTimeRecyclerView.setFocusableInTouchMode(false);
            userTimeRecyclerView.setNestedScrollingEnabled(false);
            userTimeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(25), DensityUtils.dp2px(20)));
            userTimeAdapter = new UserTimeAdapter();
            userTimeRecyclerView.setAdapter(userTimeAdapter);

            // 默认选中一天
            if (dateLabels != null && !dateLabels.isEmpty()) {
                PreviewOrderInfo data = viewModel.findGroupByType(selectedId);
                if (data != null){
                    userTimeAdapter.selectedTime = data.getSelectedFetchTime()>0?data.getSelectedFetchTime():DateUtils.parse(dates.get(0),"yyyy-MM-dd");
                    userTimeAdapter.selectedDate = data.getSelectedFetchTime()>0?DateUtils.format(data.getSelectedFetchTime(),"MM月dd日"):dateLabels.get(0);
                }else {
                    userTimeAdapter.selectedDate = dateLabels.get(0);
                    userTimeAdapter.selectedTime = DateUtils.parse(dates.get(0),"yyyy-MM-dd");
                }
            }

            // Binds dateLabels itself, so each cell's text is also the key that convert compares
            // against selectedDate.
            userTimeAdapter.setNewData(dateLabels);

            userTimeAdapter.setOnItemClickListener((adapter, view, position) -> onDateItemClick(adapter,view,position));
        }else if (TextUtils.equals(transportType, "THRID_TRANSPORT")){
            thirdRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
            thirdRecyclerView.setFocusableInTouchMode(false);
            thirdRecyclerView.setNestedScrollingEnabled(false);
            thirdAdapter = new ThirdDeliveryAdapter();
            thirdRecyclerView.setAdapter(thirdAdapter);

            // Prefers the group's saved express code, and falls back to the first entity. A null
            // or empty list leaves the selection null, so no radio button is checked.
            if(deliveryModel.getThirdEntities() != null && !deliveryModel.getThirdEntities().isEmpty()){
                if (!TextUtils.isEmpty(deliveryModel.getThirdExpressCode())) {
                    thirdAdapter.selectedExpressCode = deliveryModel.getThirdExpressCode();
                }else {
                    thirdAdapter.selectedExpressCode =  deliveryModel.getThirdEntities().get(0).expressCode;
                }
            }

            // The adapter gets a shallow copy of the group's list, so changes to the adapter's
            // list do not alter the group's. A null list becomes an empty one.
            thirdAdapter.setNewData(deliveryModel.getThirdEntities() == null?ListUtils.newArrayList():(ArrayList<PreviewThirdEntity>) deliveryModel.getThirdEntities().clone());
            thirdAdapter.setOnItemClickListener((adapter, view, position) -> onThirdItemClick(adapter,view,position));
        }

    }

    /**
     * The position indexes both lists because they share their first five entries. The whole grid
     * is redrawn so the old highlight is cleared.
     */
    private void onDateItemClick(BaseQuickAdapter adapter, View view, int position) {
        userTimeAdapter.selectedDate = dateLabels.get(position);
        userTimeAdapter.selectedTime = DateUtils.parse(dates.get(position),"yyyy-MM-dd");
        userTimeAdapter.notifyDataSetChanged();
    }

    /**
     * The position is read from the group's list, which matches the adapter's copy as long as the
     * group's list is unchanged. The list is redrawn only when the selection actually changes.
     */
    private void onThirdItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(!TextUtils.equals(thirdAdapter.selectedExpressCode, deliveryModel.getThirdEntities().get(position).expressCode)){
            thirdAdapter.selectedExpressCode = deliveryModel.getThirdEntities().get(position).expressCode;
            thirdAdapter.notifyDataSetChanged();
        }
    }

    class UserTimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Compared by string with each cell's label to decide the highlight, while selectedTime is
         * the value that confirm sends on.
         */
        String selectedDate;
        long selectedTime;

        public UserTimeAdapter(){
            super(R.layout.item_user_delivery_time);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The selected cell gets blue text on a blue-stroked transparent background, and every
            // other cell gets grey text on a light grey fill. Each bind sets both text colour and
            // background because rows are recycled.
            TextView textView = helper.getView(butterknife.R.id.text);
            textView.setText(item);
            if(TextUtils.equals(selectedDate, item)){
                textView.setTextColor(getResources().getColor(R.color.color_004dbb));
                textView.setBackground(DrawableUtils.createStrokedDrawable(R.color.color_transparent, R.color.color_004dbb, 20));
            }else {
                textView.setBackground(DrawableUtils.createStrokedDrawable(com.biz.http.R.color.color_f5f5f5, com.biz.http.R.color.color_f5f5f5, 20));
                textView.setTextColor(getResources().getColor(com.biz.http.R.color.color_333333));
            }

        }
    }

    class ThirdDeliveryAdapter extends BaseQuickAdapter<PreviewThirdEntity, BaseViewHolder> {

        public ThirdDeliveryAdapter() {
            super(R.layout.item_third_delivery);
        }

        /**
         * The express code of the chosen row. Only the row whose code equals it is drawn checked,
         * so at most one row is checked when codes are unique.
         */
        String selectedExpressCode;

        @Override
        protected void convert(BaseViewHolder helper, PreviewThirdEntity item) {
            RadioButton radioButton = helper.getView(R.id.delivery_radio);
            TextView rightText = helper.getView(R.id.shop_ratio_button1_subtitle);
            // The radio button cannot toggle itself, so its checked state comes only from
            // selectedExpressCode on each bind, and taps go to the item click listener.
            radioButton.setClickable(false);
            radioButton.setTag(item.expressCode);
            radioButton.setText(item.expressName);
            radioButton.setChecked(TextUtils.equals(item.expressCode,selectedExpressCode));
            rightText.setText(item.getAmount());
        }
    }

}
