/*
 * Bottom-sheet page where the user picks how one order group is delivered: city delivery by the
 * store (now or at a booked hour), courier delivery, or pickup at the store. onAttach loads the
 * group with type 2 from the shared BasePreviewViewModel and builds the date and hour lists.
 * onActivityCreated plays the entry animation, wires the clicks and calls refreshView, which
 * rebuilds the type buttons and the three panels from the group's data. Confirm writes the choice
 * back to the group and the view model, resets the preview, and removes the page.
 */
package com.biz.ui.order.preview.base.delivery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.biz.model.entity.preview.PreviewShopOptionalDeliveryEntity;
import com.biz.model.entity.preview.PreviewStoreDeliveryTypeEntity;
import com.biz.model.entity.preview.PreviewThirdEntity;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.biz.widget.picker.WheelView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.biz.util.NumberUtil;

/**
 *
 * 订单预览 -- 配送方式选择页面
 *
 */
public class PreviewDeliveryFragment extends BaseLiveDataFragment<BasePreviewViewModel>
        implements BackPressHandler {

    /**
     * ButterKnife binding created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.icon_close)
    View mImgClose;
    @BindView(R.id.btn_confirm)
    View mBtnConfirm;



    @BindView(R.id.open_time_tv)
    TextView openTimeTV;
    @BindView(R.id.user_delivery_addr_tv)
    TextView userDeliveryAddrTV;
    @BindView(R.id.delivery_tip_tv)
    TextView deliveryTipTV;

    @BindView(com.biz.http.R.id.content)
    protected View mContentView;
    @BindView(com.biz.http.R.id.container)
    RadioGroup typeRadioGroup;


    /******************************* 门店配送相关 ************************************/
    @BindView(R.id.shop_delivery_layout)
    View shopLayout;

    @BindView(R.id.shop_radio_layout1)
    View shopRadioLayout1;
    @BindView(R.id.shop_radio_button1)
    RadioButton shopRadioBtn1;
    @BindView(R.id.shop_ratio_button1_subtitle)
    TextView shopRadioSubtitle1;
    @BindView(R.id.shop_radio_layout2)
    View shopRadioLayout2;
    @BindView(R.id.shop_radio_button2)
    RadioButton shopRadioBtn2;
    @BindView(R.id.shop_ratio_button2_subtitle)
    TextView shopRadioSubtitle2;
    /**
     * Loaded in onActivityCreated; the in animation plays when the content appears and the out
     * animation plays in onBackPressed.
     */
    private Animation inAnimation, outAnimation;

    @BindView(R.id.layout_select_time)
    View shopTimeSelectLayout;
    @BindView(R.id.loop_view1)
    WheelView dateWheelView;
    @BindView(R.id.loop_view2)
    WheelView timeWheelView;


    /******************************* 用户自提 ************************************/
    @BindView(R.id.user_delivery_layout)
    View userLayout;
    @BindView(R.id.user_time_list)
    RecyclerView userTimeRecyclerView;
    /**
     * Created in refreshView, so it is null before the first refresh; submitDelivery checks for
     * that.
     */
    UserTimeAdapter userTimeAdapter;

    /******************************* 第三方配送 ************************************/
    @BindView(R.id.third_delivery_layout)
    View thirdLayout;
    @BindView(R.id.third_delivery_list)
    RecyclerView thirdRecyclerView;
    /**
     * Also created in refreshView; submitDelivery reads it without a null check, so confirm must
     * not run before refreshView.
     */
    ThirdDeliveryAdapter thirdAdapter;


    /**
     * 时间数据
     */
    List<String> dayLabels, dateValues, dateDisplayLabels;
    /**
     * Parallel to hourValues: each label is shown in the time wheel, and the value at the same
     * index is the hour of day as text. Both lists end with one empty entry.
     */
    List<String> hourLabels, hourValues;


    /**
     * 门店信息
     */
    DepotEntity depot;
    /**
     * Time slots run from openHour up to closeHour - 1, each one hour long.
     */
    int openHour, closeHour;


    /**
     * The delivery group this page edits; its depot, options and saved choices feed refreshView,
     * and submitDelivery writes back into it.
     */
    PreviewOrderInfo presenter;
    /**
     * Earliest fetch or reserve time for store delivery, in milliseconds; the five selectable days
     * count from it.
     */
    long startTime;

    /**
     * Runs before the view exists, so it only prepares data: the group, its depot, the date lists
     * and the hour lists that refreshView later puts into the wheels and the pickup grid.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = initViewModel(BasePreviewViewModel.class, BasePreviewViewModel.class.getCanonicalName(), false);
        presenter = viewModel.findGroupByType(2);
        depot = presenter.getDepot();

        startTime = presenter.getStartFetchAndReserveTime("STORE_TRANSPORT");
        // dateValues (yyyy-MM-dd, parsed back to millis), dateDisplayLabels (pickup grid text) and
        // dayLabels (date wheel text) are filled at the same index for each day.
        dayLabels = ListUtils.newArrayList();
        dateValues = ListUtils.newArrayList();
        dateDisplayLabels = ListUtils.newArrayList();


        // Builds five days starting at startTime's day. Day 0 is tagged today when startTime falls
        // today, and day 1 is tagged tomorrow when startTime plus one day is tomorrow. Any other
        // day shows its weekday, with 星期 shortened to 周.
        for (int i = 0; i < 5; i++) {
            long current;
            String label;

            if (i == 0 && DateUtils.isToday(startTime)) {
                label = DateUtils.format(current = startTime, "MM-dd") + " (今天)";
            } else if (i == 1 && DateUtils.isTomorrow(current = startTime + 86400000L)) {
                label = DateUtils.format(current, "MM-dd") + " (明天)";
            } else {
                // For i = 3 this adds 3 × 86,400,000 = 259,200,000 ms; the largest step, 4 days,
                // still fits in an int.
                current = startTime + 86400000 * i;
                label = DateUtils.format(current, "MM-dd (EEEE)").replace("星期", "周");
            }


            dateValues.add(DateUtils.format(current, "yyyy-MM-dd"));
            dateDisplayLabels.add(DateUtils.format(current, "MM月dd日"));
            dayLabels.add(label);


        }
        // The trailing blank entry exists in the wheel lists only, not in dateDisplayLabels;
        // choosing it makes getSelectedTimeMillis return 0.
        dateValues.add("");
        dayLabels.add("");


        hourLabels = ListUtils.newArrayList();
        hourValues = ListUtils.newArrayList();

        // Fallback when there is no depot: 24 slots, labelled 0时 to 23时.
        for (int i = 0; i < 24; i++) {
            hourLabels.add(i + "时");
            hourValues.add(i + "");
        }


        // With a depot, the slots become business-hour ranges. Example: opening 08:30 and closing
        // 21:00 gives openHour 9 and closeHour 21, so the labels run from 9时-10时 to 20时-21时 and
        // the values from "9" to "20".
        if (depot != null) {
            openHour = DeliveryTimeUtils.getHour(depot.getBeginBusiness());


            // A partial opening hour is rounded up, so the first slot starts at the first full
            // hour after opening.
            if (DeliveryTimeUtils.getMinute(depot.getBeginBusiness()) > 0) {
                openHour++;
            }
            closeHour = DeliveryTimeUtils.getHour(depot.getEndBusiness());


            hourLabels.clear();
            hourValues.clear();


            for (int i = openHour; i < closeHour; i++) {
                hourLabels.add(i + "时-" + (i + 1) + "时");
                hourValues.add(i + "");
            }


        }

        // Blank tail entry; restoreTimeSelection treats index size - 1 as past the last real slot.
        hourLabels.add("");
        hourValues.add("");




    }

    /**
     * 提交配送方式
     */
    private void submitDelivery(Object value) {
        // The checked type button's tag is its deliver type. That tag is stored on the group
        // first, and then the choice made in that type's panel is applied.
        RadioButton curBtn = typeRadioGroup.findViewById(typeRadioGroup.getCheckedRadioButtonId());
        // With no type checked, nothing is saved and the page stays open.
        if (curBtn == null) return;
        presenter.setDeliverType((String) curBtn.getTag());

        switch ((String) curBtn.getTag()) {
            case "STORE_TRANSPORT":
                if (shopRadioBtn1.isChecked()) {
                    viewModel.setGroupChecked(true, presenter.getTypeCode());


                } else if (shopRadioBtn2.isChecked()) {
                    // A blank date or hour stops the submit here, after the deliver type has
                    // already been stored; the page stays open.
                    if (getSelectedTimeMillis() == 0) return;
                    if (viewModel != null)
                        viewModel.updateGroupAmounts(getSelectedTimeMillis(), getSelectedTimeMillis() + 3600000L, presenter.getTypeCode());

                    viewModel.setGroupChecked(false, presenter.getTypeCode());


                }
                break;


            case "THRID_TRANSPORT":

                // Looks for the entity whose expressCode matches the adapter's selection. If none
                // matches, the group's courier is left unchanged.
                for (PreviewThirdEntity thirdEntity : thirdAdapter.getData()) {
                    if (TextUtils.equals(thirdEntity.expressCode, thirdAdapter.selectedCode)) {
                        presenter.setThirdExpress(thirdEntity);
                        break;
                    }


                }


                break;

            case "USER_TRANSPORT":

                // Passes the pickup day chosen in the grid, as midnight-parsed millis of its
                // yyyy-MM-dd value.
                if (viewModel != null && userTimeAdapter != null)
                    viewModel.updateGroupLimit(userTimeAdapter.selectedDate, presenter.getTypeCode());


                break;


        }


        // Every path that gets this far shows progress, asks the view model to reset the preview,
        // and then closes the page.
        setProgressVisible(true);
        viewModel.onPreviewReset();
        onBackPressed();


    }

    /**
     * 添加配送方式
     */
    private void addDeliveryOption(PreviewShopOptionalDeliveryEntity currentOption) {

        // Builds one styled radio button per delivery option. Its tag is the deliver type, which
        // submitDelivery, onTypeChecked and the restore step in refreshView read back.
        RadioButton button = new RadioButton(getBaseActivity());
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DensityUtils.dp2px(100), DensityUtils.dp2px(35));
        button.setLayoutParams(params);

        // Only buttons after the first get a left gap, so the row starts flush.
        if (typeRadioGroup.getChildCount() > 0)
            params.leftMargin = DensityUtils.dp2px(25);


        params.weight = 1f;
        button.setTag(currentOption.deliverType);
        button.setSingleLine(true);
        button.setPadding(DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8), 0);
        button.setGravity(Gravity.CENTER);

        switch (currentOption.deliverType) {
            case "STORE_TRANSPORT":
                // Each known type gets a fixed view id, which is what the RadioGroup reports as
                // the checked id.
                button.setId(R.id.storeTransport);
                button.setText("同城配送");

                break;
            case "THRID_TRANSPORT":
                button.setId(R.id.thirdTransport);
                button.setText("快递配送");

                break;
            case "USER_TRANSPORT":
                button.setId(R.id.userTransport);
                button.setText("门店自提");

                break;


        }

        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        button.setButtonDrawable(null);
        button.setTextColor(DrawableUtils.createThreeColorStateList(com.biz.http.R.color.color_333333, R.color.color_004dbb, R.color.color_999999));
        button.setBackground(DrawableUtils.createSelectorDrawableWithDisabled(DrawableUtils.createStrokedDrawable(com.biz.http.R.color.color_f5f5f5, com.biz.http.R.color.color_f5f5f5, 20),
                DrawableUtils.createStrokedDrawable(R.color.color_transparent, R.color.color_004dbb, 20),
                DrawableUtils.createStrokedDrawable(R.color.color_d9d9d9, R.color.color_d9d9d9, 20)));
        // A disabled option is still added and shown, but it cannot be chosen.
        button.setEnabled(currentOption.enable);

        // The tip view is shared by all options, so an option added later with a description
        // replaces the text of an earlier one.
        if (!TextUtils.isEmpty(currentOption.description)) {
            deliveryTipTV.setVisibility(View.VISIBLE);
            deliveryTipTV.setText(currentOption.description);

        }


        // The first enabled option added while nothing is checked starts checked. It is checked
        // before addView, so the group records it as the checked button when the view is added.
        if (typeRadioGroup.getCheckedRadioButtonId() == View.NO_ID && currentOption.enable) {
            button.setChecked(true);
        } else {
            button.setChecked(false);
        }


        typeRadioGroup.addView(button);


    }

    /**
     * 获取当前选中的配送时间的毫秒数
     */
    private long getSelectedTimeMillis() {
        // Combines the date wheel and the hour wheel into epoch millis. Example: with openHour 9,
        // time index 3 is value "12", so the result is 12:00 on the chosen day. It returns 0 for a
        // blank entry or for any exception, such as an index out of range or a failed parse.
        try {
            String dateValue = dateValues.get(dateWheelView.getSelectedIndex());
            String timeValue = hourValues.get(timeWheelView.getSelectedIndex());
            if (TextUtils.isEmpty(dateValue) || TextUtils.isEmpty(timeValue)) return 0;

            long current = DateUtils.parse(dateValue, "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(current));
            calendar.set(Calendar.HOUR_OF_DAY, NumberUtil.toInt(timeValue));


            return calendar.getTimeInMillis();
        } catch (Exception err) {

        }

        return 0;
    }

    /**
     * 设置预约配送的时间默认值
     */
    private void restoreTimeSelection() {
        // Index of the slot after the current one. Example: openHour 9 at 14:20 gives 14 - 9 + 1 =
        // 6, which is 15时-16时.
        int defaultIndex = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - openHour + 1;


        try {
            // When that index is past the last real slot and startTime is today, the date moves to
            // day 1. Example: 9-21 gives 12 slots plus the blank, size 13; at 20:05 the index is
            // 12, which is >= 12, so date index 1 and time index 0.
            int dateDefaultIndex = ((defaultIndex >= hourLabels.size() - 1 && DateUtils.isToday(startTime)) ? 1 : 0);
            // Before opening (for example 07:10 gives -1) or after the last slot, the time wheel
            // falls back to the first slot.
            int timeDefaultIndex = (defaultIndex < 0 || (defaultIndex >= hourLabels.size() - 1)) ? 0 : defaultIndex;

            dateWheelView.setSelectedIndex(dateDefaultIndex);
            timeWheelView.setSelectedIndex(timeDefaultIndex);

        } catch (Exception err) {
            dateWheelView.setSelectedIndex(0);
            timeWheelView.setSelectedIndex(0);

        }


    }

    /**
     * 设置选择控件样式
     */
    private void styleWheelView(WheelView wheelView, int totalWidth) {
        // Used for both wheels with the same width, so they sit side by side.
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView.setTextSize(12);
        wheelView.setTextColor(getColor(R.color.color_1a1a1a));
        wheelView.setTextColors(getColor(R.color.color_999999), getColor(R.color.color_1a1a1a));
        wheelView.setLineVisible(true);
        wheelView.setLineColor(getColor(com.biz.http.R.color.color_e5e5e5));

        wheelView.setOffset(1);
    }

    /**
     * 选择立即配送
     */
    private void selectShopNow(Object value) {
        // The two radio buttons are made unclickable in refreshView, so the surrounding row
        // layouts drive this toggle by hand.
        shopRadioBtn1.setChecked(true);
        shopRadioBtn2.setChecked(false);
        shopTimeSelectLayout.setVisibility(View.GONE);
    }

    /**
     * 选择预约配送
     */
    private void selectShopAppointment(Object value) {
        shopRadioBtn1.setChecked(false);
        shopRadioBtn2.setChecked(true);
        shopTimeSelectLayout.setVisibility(View.VISIBLE);

        // Each time booking is picked, the wheels jump back to the default slot computed from the
        // current hour.
        restoreTimeSelection();
    }

    /**
     * 设置选中的自提日期
     */
    private void onUserTimeClick(BaseQuickAdapter adapter, View view, int position) {

        // position indexes the parallel date lists; the grid shows dateDisplayLabels, whose five
        // entries line up with the first five dateValues.
        userTimeAdapter.selectedLabel = dateDisplayLabels.get(position);
        userTimeAdapter.selectedDate = DateUtils.parse(dateValues.get(position), "yyyy-MM-dd");
        userTimeAdapter.notifyDataSetChanged();

    }


    private void onThirdItemClick(BaseQuickAdapter adapter, View view, int position) {

        // position is used on the group's own list, while the adapter holds a clone of it; the two
        // keep the same order as long as the group's list is not changed after refreshView. The
        // list only redraws when the selection really changes.
        if (!TextUtils.equals(
                thirdAdapter.selectedCode,
                presenter.getThirdEntities().get(position).expressCode)) {
            //改变选中
            thirdAdapter.selectedCode = presenter.getThirdEntities().get(position).expressCode;
            thirdAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Set on the root view in onActivityCreated, so a tap on the area outside the content closes
     * the page.
     */
    private void onRootClick(View view) {
        onBackPressed();

    }

    private void onCloseClick(Object value) {
        onBackPressed();
    }

    /**
     * Switches the visible panel to match the type tag of the newly checked button.
     */
    private void onTypeChecked(RadioGroup group, int checkedId) {
        RadioButton btn = group.findViewById(checkedId);


        if (btn != null) {


            switch ((String) btn.getTag()) {
                case "STORE_TRANSPORT":
                    showDeliveryLayout("STORE_TRANSPORT");

                    break;

                case "USER_TRANSPORT":
                    showDeliveryLayout("USER_TRANSPORT");

                    break;


                case "THRID_TRANSPORT":
                    showDeliveryLayout("THRID_TRANSPORT");

                    break;


            }


        }

    }

    private void bindTypeListener() {


        typeRadioGroup.setOnCheckedChangeListener(
                (group, checkedId) -> onTypeChecked(group, checkedId));

    }

    private void showDeliveryLayout(String deliverType) {
        // Shows only the panel for the given type. Strings are compared with ==, which matches the
        // same literals used by the callers in this class; any other value leaves the panels
        // unchanged.
        if (deliverType == "STORE_TRANSPORT") {
            shopLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);

        } else if (deliverType == "USER_TRANSPORT") {
            shopLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.GONE);


        } else if (deliverType == "THRID_TRANSPORT") {
            shopLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Rebuilds the whole page from the group. It needs the views bound in onCreateView and the
     * presenter and lists from onAttach.
     */
    public void refreshView() {


        if (depot != null) {
            String startTime = DeliveryTimeUtils.formatTime(depot.getBeginBusiness());
            String endTime = DeliveryTimeUtils.formatTime(depot.getEndBusiness());

            openTimeTV.setText("门店营业时间：" + startTime + "-" + endTime);
        }


        // The listener is removed while buttons are rebuilt so that adding or checking them does
        // not switch panels; it is bound again before the saved type is restored.
        typeRadioGroup.setOnCheckedChangeListener(null);

        typeRadioGroup.removeAllViews();
        // City delivery is offered only when the group reports it is within business time.
        if (presenter.isNotOutOfBizTime()) {
            addDeliveryOption(presenter.findDeliveryOption("STORE_TRANSPORT"));

        }
        if (presenter.hasThirdTransport()) {
            addDeliveryOption(presenter.findDeliveryOption("THRID_TRANSPORT"));

        }
        if (presenter.hasUserTransport()) {
            addDeliveryOption(presenter.findDeliveryOption("USER_TRANSPORT"));

        }


        bindTypeListener();


        // Restores a previously saved type by tag. Because the listener is bound again by now,
        // checking it also shows that type's panel.
        if (!TextUtils.isEmpty(presenter.getDeliverType())) {

            RadioButton curBtn = typeRadioGroup.findViewWithTag(presenter.getDeliverType());

            if (curBtn != null)
                curBtn.setChecked(true);

        }





        /******************************* 门店配送相关 ************************************/

        shopRadioBtn1.setChecked(true);
        shopRadioBtn2.setChecked(false);

        // Rows 1 and 2 take the taps instead, through selectShopNow and selectShopAppointment.
        shopRadioBtn1.setClickable(false);
        shopRadioBtn2.setClickable(false);

        PreviewShopOptionalDeliveryEntity storeOption = presenter.findDeliveryOption("STORE_TRANSPORT");

        // Entries of type self_now and self_appointment set the enabled state, subtitle and click
        // handling of row 1 and row 2.
        if (storeOption != null && storeOption.storeDelivery != null) {
            for (PreviewStoreDeliveryTypeEntity curType : storeOption.storeDelivery) {

                if (TextUtils.equals("self_now", curType.type)) {

                    shopRadioBtn1.setEnabled(curType.enable);
                    shopRadioSubtitle1.setText(TextUtils.isEmpty(curType.description) ? "" : curType.description);

                    // When immediate delivery is off, booking is forced and the time wheels are
                    // shown.
                    if (!curType.enable) {
                        shopRadioSubtitle1.setTextColor(getColor(R.color.color_999999));


                        shopRadioBtn1.setChecked(false);
                        shopRadioBtn2.setChecked(true);
                        shopTimeSelectLayout.setVisibility(View.VISIBLE);


                    } else {
                        shopRadioSubtitle1.setTextColor(getColor(R.color.color_1a1a1a));


                        // The net effect of these two calls is that booking is unchecked, so
                        // immediate delivery stays selected and the wheels stay hidden.
                        shopRadioBtn2.setChecked(true);
                        shopRadioBtn2.setChecked(false);
                        shopTimeSelectLayout.setVisibility(View.GONE);


                        ViewClicks.clicks(shopRadioLayout1).subscribe(value -> selectShopNow(value));

                    }


                } else if (TextUtils.equals("self_appointment", curType.type)) {

                    shopRadioBtn2.setEnabled(curType.enable);
                    // A disabled booking row gets no click handler, so it cannot be selected by a
                    // tap.
                    if (curType.enable) {
                        //设置点击事件
                        ViewClicks.clicks(shopRadioLayout2).subscribe(value -> selectShopAppointment(value));

                    }


                }


            }


        }


        // Loads the wheel lists built in onAttach; restoreTimeSelection then overrides the
        // starting index.
        dateWheelView.setItems(dayLabels, 0);
        timeWheelView.setItems(hourLabels, 0);


        // Each wheel gets half of the screen width minus 40dp. Example: 1080 px at density 3 gives
        // (1080 - 120) / 2 = 480 px.
        int wheelViewTotalWidth = (getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(40)) / 2;
        styleWheelView(dateWheelView, wheelViewTotalWidth);
        styleWheelView(timeWheelView, wheelViewTotalWidth);
        restoreTimeSelection();

        /******************************* 门店配送相关结束************************************/

        /******************************* 用户自提相关 ************************************/


        userTimeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        userTimeRecyclerView.setFocusableInTouchMode(false);
        userTimeRecyclerView.setNestedScrollingEnabled(false);

        GridSpacingItemDecoration gridDecoration =
                new GridSpacingItemDecoration(
                        3,
                        DensityUtils.dp2px(25),
                        DensityUtils.dp2px(20));

        userTimeRecyclerView.addItemDecoration(gridDecoration);
        userTimeAdapter = new UserTimeAdapter();
        userTimeRecyclerView.setAdapter(userTimeAdapter);


        // The first day is preselected for pickup, so updateGroupLimit has a date even if the user
        // never taps the grid.
        if (dateDisplayLabels != null && !dateDisplayLabels.isEmpty()) {

            userTimeAdapter.selectedLabel = dateDisplayLabels.get(0);
            userTimeAdapter.selectedDate = DateUtils.parse(dateValues.get(0), "yyyy-MM-dd");

        }


        userTimeAdapter.setNewData(dateDisplayLabels);


        userDeliveryAddrTV.setText(presenter.getDepotName());
        userTimeAdapter.setOnItemClickListener(
                (adapter, view, position) -> onUserTimeClick(adapter, view, position));

        /******************************* 用户自提相关结束************************************/

        /******************************* 第三方配送相关 ************************************/

        thirdRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        thirdRecyclerView.setFocusableInTouchMode(false);
        thirdRecyclerView.setNestedScrollingEnabled(false);
        // The adapter is created here, which is why thirdAdapter stays null until the first
        // refresh.
        thirdRecyclerView.setAdapter(thirdAdapter = new ThirdDeliveryAdapter());


        /**
         * 设置默认的快递
         */
        if (presenter.getThirdEntities() != null && !presenter.getThirdEntities().isEmpty()) {

            // Keeps the courier chosen earlier; otherwise it defaults to the first one in the
            // list.
            if (!TextUtils.isEmpty(presenter.getThirdExpressCode())) {
                thirdAdapter.selectedCode = presenter.getThirdExpressCode();
            } else {
                thirdAdapter.selectedCode = presenter.getThirdEntities().get(0).expressCode;
            }
        }


        // A shallow copy of the group's list, so the adapter never holds the same ArrayList as the
        // group.
        thirdAdapter.setNewData(
                presenter.getThirdEntities() == null ?
                        ListUtils.newArrayList() :
                        (ArrayList<PreviewThirdEntity>) presenter.getThirdEntities().clone());


        thirdAdapter.setOnItemClickListener((adapter, view, position) -> {
            onThirdItemClick(adapter, view, position);

        });

        /******************************* 第三方配送相关结束************************************/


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


        // The content is made visible and slides in; onBackPressed reverses this.
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(inAnimation);


        getView().setOnClickListener(view -> onRootClick(view));

        ViewClicks.clicks(mImgClose).subscribe(value -> onCloseClick(value));
        // Confirm runs submitDelivery, which closes the page itself once it gets past its early
        // returns.
        ViewClicks.clicks(mBtnConfirm).subscribe(value -> submitDelivery(value));


        // Runs here because it needs both the bound views and the data prepared in onAttach.
        refreshView();


    }

    @Override
    public boolean onBackPressed() {

        // Hides the content and plays the slide-out, then removes this fragment with a fade.
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved.
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(outAnimation);


        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(PreviewDeliveryFragment.this)
                .commitAllowingStateLoss();

        // Returning true tells the caller the back press was handled.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound here, so every @BindView field is only usable between this call and
        // onDestroyView.
        View view = inflater.inflate(R.layout.fragment_delivery_type_layout, container, false);
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }


    /**
     * Pickup day grid. The item whose text equals selectedLabel is drawn with the highlight stroke
     * and color; all others use the plain style.
     */
    class UserTimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * selectedLabel drives the highlight, and selectedDate (millis) is what submitDelivery
         * sends to updateGroupLimit. onUserTimeClick and refreshView update them together.
         */
        String selectedLabel;
        long selectedDate;

        public UserTimeAdapter() {
            super(R.layout.item_user_delivery_time);

        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.getView(butterknife.R.id.text);
            textView.setText(item);

            if (TextUtils.equals(selectedLabel, item)) {
                textView.setTextColor(getResources().getColor(R.color.color_004dbb));

                textView.setBackground(DrawableUtils.createStrokedDrawable(
                        R.color.color_transparent,
                        R.color.color_004dbb,
                        20));
            } else {
                textView.setBackground(DrawableUtils.createStrokedDrawable(
                        com.biz.http.R.color.color_f5f5f5,
                        com.biz.http.R.color.color_f5f5f5,
                        20));
                textView.setTextColor(getResources().getColor(com.biz.http.R.color.color_333333));
            }


        }
    }

    /**
     * Courier list. Each row shows the courier name and amount, and its radio is checked when the
     * row's expressCode equals selectedCode.
     */
    class ThirdDeliveryAdapter extends BaseQuickAdapter<PreviewThirdEntity, BaseViewHolder> {
        String selectedCode;

        public ThirdDeliveryAdapter() {
            super(R.layout.item_third_delivery);
        }

        @Override
        protected void convert(BaseViewHolder helper, PreviewThirdEntity item) {
            RadioButton radioButton = (RadioButton) helper.getView(R.id.delivery_radio);
            TextView textView = (TextView) helper.getView(R.id.shop_ratio_button1_subtitle);

            // The radio cannot take taps itself, so the row's item click in onThirdItemClick
            // changes the selection.
            radioButton.setClickable(false);
            radioButton.setTag(item.expressCode);
            radioButton.setText(item.expressName);
            radioButton.setChecked(TextUtils.equals(item.expressCode, selectedCode));
            textView.setText(item.getAmount());

        }
    }


}
