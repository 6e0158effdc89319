/*
 * Drives the time-choice part of an order preview: four tappable slot tiles, a third-party courier
 * row, a share-stock panel and a late-delivery compensation tip. bindData stores the
 * PreviewOrderInfo, works out a minute-truncated baseTime, shows the panels that fit the delivery
 * type and stock model, and for pickup or store delivery calls buildTimeSlots. buildTimeSlots
 * turns the depot's business hours into half-hour labels and up to five dates, then fills slots
 * 1–3 by putting a date timestamp in each upper TextView's tag and a PreviewTimeEntity in each
 * lower one's. Those tags are the shared state: slotMillis rebuilds a timestamp from them, both to
 * re-highlight the stored reserve or fetch time and, on a tap, in applyTimeSelection to write the
 * choice back to PreviewOrderInfo before the view model resets the preview. bindData must run
 * before any tap, since it sets previewState and wires every click handler.
 */
package com.biz.ui.order.preview.viewholder;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.event.DeliveryTypeChangedEvent;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.order.delaycompensate.DelayCompensateEntiy;
import com.biz.model.entity.preview.PreviewShopOptionalDeliveryEntity;
import com.biz.model.entity.preview.PreviewTimeEntity;
import com.biz.ui.order.preview.PreviewDeliveryCompanyFragment;
import com.biz.ui.order.preview.PreviewTimeDeliveryNewFragment;
import com.biz.ui.order.preview.base.BasePreviewFragment;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.util.DensityUtils;
import com.biz.util.DateUtils;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import app.util.ScreenUtil;

/**
 * 选择时间
 */
public class OrderTimeViewHolder extends BaseViewHolder {
    @BindView(R.id.container_time)
    @Nullable
    View containerTime;

    @BindView(R.id.layout_third_delivery)
    @Nullable
    View layoutThirdDelivery;

    @BindView(R.id.tv_third_delivery_name)
    @Nullable
    TextView tvThirdDeliveryName;

    @BindView(R.id.layout_time_1)
    @Nullable
    View layoutTime1;

    @BindView(R.id.tv_up1)
    @Nullable
    TextView tvUp1;

    @BindView(R.id.tv_down1)
    @Nullable
    TextView tvDown1;

    @BindView(R.id.layout_time_2)
    View layoutTime2;

    @BindView(R.id.tv_up2)
    @Nullable
    TextView tvUp2;

    @BindView(R.id.tv_down2)
    @Nullable
    TextView tvDown2;

    @BindView(R.id.layout_time_3)
    View layoutTime3;

    @BindView(R.id.tv_up3)
    @Nullable
    TextView tvUp3;

    @BindView(R.id.tv_down3)
    @Nullable
    TextView tvDown3;

    @BindView(R.id.layout_time_4)
    View layoutTime4;

    @BindView(R.id.tv_up4)
    @Nullable
    TextView tvUp4;

    @BindView(R.id.tv_down4)
    @Nullable
    TextView tvDown4;

    /**
     * Takes the place of the slot row only for store delivery from SHARE_STOCK.
     */
    @BindView(R.id.layout_share_24hour_arrive)
    @Nullable
    View layoutShare24HourArrive;

    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;

    @BindView(R.id.tv_desc)
    @Nullable
    TextView tvDesc;

    /**
     * Shown only while a delay-compensation entity is present, either from bindData or from the
     * delivery-type event.
     */
    @BindView(R.id.layout_slow_compensate)
    View layoutSlowCompensate;

    @BindView(R.id.tv_slow_compensate_tip)
    TextView tvSlowCompensateTip;

    /**
     * Supplies the preview view model, the context for opening links and the activity whose
     * fragment manager hosts the overlay pages.
     */
    private BasePreviewFragment previewFragment;
    /**
     * 当前选中第几个按钮
     */
    int selectedIndex = -1;

    // 下面保存所有数据 方便快速选择执行
    List<String> timeLabels;//短时间
    List<String> appointLabels;//约时间
    List<String> dateLabels;//日期时间
    /**
     * Index-aligned with appointLabels. When an immediate option exists, its first entry has
     * Integer.MIN_VALUE for both hour and minute. That entry is only ever paired with the 0L date
     * tag, so slotMillis never reads those values.
     */
    List<PreviewTimeEntity> appointEntities;//约时间
    /**
     * Index-aligned with timeLabels: every add to one list comes with an add to the other, which
     * is why both subList calls can use timeLabels.size() as their end.
     */
    List<PreviewTimeEntity> timeEntities;
    /**
     * Timestamps paired one-to-one with dateLabels and stored as the upper-view tags. slotMillis
     * later replaces their hour and minute and keeps their seconds.
     */
    List<Long> dateMillis;
    List<String> spareLabels;
    /**
     * Set by bindData and read by buildTimeSlots, applyTimeSelection and the event handler, so
     * bindData has to run before any of them.
     */
    PreviewOrderInfo previewState;
    DepotEntity depot;
    /**
     * Reference instant for the date list: the stored fetch or reserve start, or the current time
     * when that is zero or less, truncated to a whole minute.
     */
    long baseTime;
    /**
     * Written by handleShopOption from the store-delivery option entity.
     */
    String descriptionType;

    /**
     * Binds the views and splits the row width evenly across the four slot tiles before any data
     * is bound.
     */
    public OrderTimeViewHolder(View itemView, BasePreviewFragment previewFragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.previewFragment = previewFragment;
        // The four tiles share the screen width minus 48 dp and 12 dp of fixed spacing. For
        // example, if those come to 144 px and 36 px on a 1080 px screen, then 900 / 4 = 225 px
        // each. Division by 4 always terminates, so BigDecimal cannot throw here, and intValue
        // drops any .25/.5/.75 fraction.
        int itemWidth = new BigDecimal(ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(48f) - DensityUtils.dp2px(12f)).divide(new BigDecimal(4)).intValue();
        layoutTime1.getLayoutParams().width = itemWidth;
        layoutTime2.getLayoutParams().width = itemWidth;
        layoutTime3.getLayoutParams().width = itemWidth;
        layoutTime4.getLayoutParams().width = itemWidth;
    }

    /**
     * Builds a "before" label with an unpadded hour and a two-digit minute: (9, 5) gives "9:05前"
     * and (21, 30) gives "21:30前".
     */
    private String formatHourLabel(int hour, int minute) {
        return new StringBuffer().append(hour).append(":")
                .append((minute < 10 ? "0" + minute : minute))
                .append("前").toString();
    }

    /**
     * Maps slot numbers 1–4 to their TextView pairs. Any other index, including -1 when nothing is
     * selected, yields -1.
     */
    private long slotMillis(int index) {
        switch (index) {
            case 1:
                return resolveSlotMillis(tvUp1, tvDown1);
            case 2:
                return resolveSlotMillis(tvUp2, tvDown2);
            case 3:
                return resolveSlotMillis(tvUp3, tvDown3);
            case 4:
                return resolveSlotMillis(tvUp4, tvDown4);
            default:
                break;
        }
        return -1L;
    }

    //tag是直接放到text view上的id 坑
    private long resolveSlotMillis(TextView tvUp, TextView tvDown) {
        // The upper view's tag holds the slot's date in milliseconds, set by buildTimeSlots. A
        // cast failure would surface if a non-Long tag were ever stored there.
        Long specialDate = (Long) tvUp.getTag();
        // A 0L date tag marks the "立即送出" slot, so 0 is returned before the time entity is read.
        if (specialDate != null && specialDate.longValue() == 0) {
            return 0L;
        }
        PreviewTimeEntity slotTime = (PreviewTimeEntity) tvDown.getTag();
        // A slot whose tags were never set, such as a tile buildTimeSlots left unfilled, reports
        // -1, and -1 never matches a positive stored time.
        if (specialDate == null || slotTime == null) {
            return -1L;
        }
        // Keeps the tagged date and swaps in the entity's hour and minute. For example, a tag of
        // 10:23:00.000 on some day plus entity 14:30 gives 14:30:00.000 that day. Seconds come
        // from the tag, and that is why baseTime is truncated first.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(specialDate);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, slotTime.hour);
        calendar.set(Calendar.MINUTE, slotTime.minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Called with the current order state and an optional compensation entity. It refreshes the
     * compensation tip, recomputes baseTime, sets panel visibility by delivery type, and registers
     * the click handlers for all tiles.
     */
    public void bindData(PreviewOrderInfo previewState, DelayCompensateEntiy entity) {
        this.previewState = previewState;
        if (entity != null) {
            layoutSlowCompensate.setVisibility(View.VISIBLE);
            // Markup is applied only when "${" occurs and its first occurrence comes before the
            // first "}". Anything else is shown as plain text.
            if (!TextUtils.isEmpty(entity.info) && entity.info.contains("${") && entity.info.contains("}")) {
                if (entity.info.indexOf("${") < entity.info.indexOf("}")) {
                    // Every "${" and "}" is replaced, so "超时${10元}补偿" renders as "超时" followed by
                    // "10元" in yellow, then "补偿".
                    String replace = entity.info.replace("${", "<font color='#FFD01C'>").replace("}", "</font>");
                    tvSlowCompensateTip.setText(Html.fromHtml(replace));
                } else {
                    tvSlowCompensateTip.setText(entity.info);
                }
            } else {
                tvSlowCompensateTip.setText(entity.info);
            }
            // Tapping the tip opens the entity's rule page URL.
            ViewClicks.clicks(tvSlowCompensateTip)
                    .subscribe(v -> openCompensateRule(entity, v));
        } else {
            layoutSlowCompensate.setVisibility(View.GONE);
        }

        // The start time depends on the current delivery type. A value of zero or less means none
        // is stored, so the current clock is used instead.
        long time = previewState.getStartFetchAndReserveTime(previewState.getDeliverType());
        if (time <= 0L) {
            baseTime = System.currentTimeMillis();
        } else {
            baseTime = time;
        }
        //剪短时间
        Calendar calendar = Calendar.getInstance();
        // Drops seconds and milliseconds: 10:23:45.678 becomes 10:23:00.000. This keeps the
        // timestamps built in slotMillis comparable with stored times on whole minutes.
        calendar.setTimeInMillis(baseTime);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        baseTime = calendar.getTimeInMillis();
        //初始化各个布局
        switch (previewState.getDeliverType()) {
            // Self-pickup shows the slot row with a pickup title and no description, then builds
            // the slots.
            case "USER_TRANSPORT":
                containerTime.setVisibility(View.VISIBLE);
                layoutThirdDelivery.setVisibility(View.GONE);
                layoutShare24HourArrive.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                tvTitle.setText("自提时间");
                //确定四个按钮分别显示什么
                buildTimeSlots();
                break;
            case "STORE_TRANSPORT":
                // A null or unlisted stock model leaves panel visibility as it was, but
                // buildTimeSlots still runs below.
                if (previewState.getStockModel() != null) {
                    switch (previewState.getStockModel()) {
                        case "DEPOT_STOCK":
                        case "WINE_CELLAR_STOCK":
                            containerTime.setVisibility(View.VISIBLE);
                            layoutThirdDelivery.setVisibility(View.GONE);
                            layoutShare24HourArrive.setVisibility(View.GONE);
                            tvDesc.setVisibility(View.VISIBLE);
                            tvTitle.setText("预计送达时间");
                            break;
                        // Share stock hides the slot row in favour of the 24-hour panel. The slots
                        // are still built, and buildTimeSlots then fixes the reserve window.
                        case "SHARE_STOCK":
                            containerTime.setVisibility(View.GONE);
                            layoutThirdDelivery.setVisibility(View.GONE);
                            layoutShare24HourArrive.setVisibility(View.VISIBLE);
                            tvDesc.setVisibility(View.GONE);
                            break;
                    }
                }
                //确定四个按钮分别显示什么
                buildTimeSlots();
                break;
            // Third-party delivery shows only the courier row and does not build time slots.
            case "THRID_TRANSPORT":
                containerTime.setVisibility(View.GONE);
                layoutThirdDelivery.setVisibility(View.VISIBLE);
                layoutShare24HourArrive.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                // Shows the courier name followed by the view model's formatted delivery fee. When
                // the name is empty, the fee is left out as well and the text is blank.
                tvThirdDeliveryName.setText(TextUtils.isEmpty(previewState.getThirdExpressName()) ? "" : "" + previewState.getThirdExpressName() + PriceFormatter.formatPrice(previewFragment.getPreviewViewModel().deliveryFee));
                ViewClicks.clicks(layoutThirdDelivery)
                        .subscribe(o -> showDeliveryCompanyPage(o));
                break;
        }
        // Tiles 1–3 highlight themselves and commit the selection straight away.
        ViewClicks.clicks(layoutTime1)
                .subscribe(o -> selectFirstSlot(o));
        ViewClicks.clicks(layoutTime2)
                .subscribe(o -> selectSecondSlot(o));
        ViewClicks.clicks(layoutTime3)
                .subscribe(o -> selectThirdSlot(o));
        // Tile 4 does not select anything here; it opens the full time-picking page.
        ViewClicks.clicks(layoutTime4)
                .subscribe(o -> showTimeDeliveryPage(o));
    }

    /**
     * Overlays the courier chooser on the activity's content view with fade animations, tagged by
     * class name.
     */
    private void showDeliveryCompanyPage(Object o) {
        PreviewDeliveryCompanyFragment fragment = new PreviewDeliveryCompanyFragment();
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, at the cost of the overlay possibly being lost if that state is later
        // restored.
        previewFragment.getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, fragment, PreviewDeliveryCompanyFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Resets all four tiles to the neutral style and then highlights the requested one. Any
     * selector outside 1–4, such as -1, leaves every tile neutral and selectedIndex at -1.
     */
    public void highlightSlot(int selector) {
        layoutTime1.setBackgroundResource(R.drawable.shape_corner_8dp_f3f4f9_background);
        tvUp1.setTextColor(getColor(com.biz.http.R.color.color_525c67));
        tvDown1.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
        layoutTime2.setBackgroundResource(R.drawable.shape_corner_8dp_f3f4f9_background);
        tvUp2.setTextColor(getColor(com.biz.http.R.color.color_525c67));
        tvDown2.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
        layoutTime3.setBackgroundResource(R.drawable.shape_corner_8dp_f3f4f9_background);
        tvUp3.setTextColor(getColor(com.biz.http.R.color.color_525c67));
        tvDown3.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
        layoutTime4.setBackgroundResource(R.drawable.shape_corner_8dp_f3f4f9_background);
        tvUp4.setTextColor(getColor(com.biz.http.R.color.color_525c67));
        tvDown4.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
        // selectedIndex is updated only alongside a highlight, so it always names the highlighted
        // tile or -1.
        selectedIndex = -1;
        switch (selector) {
            case 1:
                layoutTime1.setBackgroundResource(R.drawable.shape_corner_8dp_3059e7_border_bg);
                tvUp1.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                tvDown1.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                selectedIndex = 1;
                break;
            case 2:
                layoutTime2.setBackgroundResource(R.drawable.shape_corner_8dp_3059e7_border_bg);
                tvUp2.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                tvDown2.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                selectedIndex = 2;
                break;
            case 3:
                layoutTime3.setBackgroundResource(R.drawable.shape_corner_8dp_3059e7_border_bg);
                tvUp3.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                tvDown3.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                selectedIndex = 3;
                break;
            case 4:
                layoutTime4.setBackgroundResource(R.drawable.shape_corner_8dp_3059e7_border_bg);
                tvUp4.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                tvDown4.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
                selectedIndex = 4;
                break;
        }
    }

    /**
     * 不同送达方式确定时间
     */
    public void buildTimeSlots() {
        // Fresh lists on every build, so the fields never keep entries from an earlier bind. A
        // missing depot returns with them empty and leaves the tiles' texts and tags as they were.
        timeLabels = ListUtils.newArrayList();
        timeEntities = ListUtils.newArrayList();
        appointLabels = ListUtils.newArrayList();
        appointEntities = ListUtils.newArrayList();
        dateLabels = ListUtils.newArrayList();
        dateMillis = ListUtils.newArrayList();
        spareLabels = ListUtils.newArrayList();
        //获取门店的信息
        depot = previewState.getDepot();
        if (depot == null) {
            return;
        }

        // Business begin and end are timestamps; only their hour and minute are used to build
        // half-hour labels.
        int beginHour = DeliveryTimeUtils.getHour(depot.getBeginBusiness());
        int beginMin = DeliveryTimeUtils.getMinute(depot.getBeginBusiness());
        int endHour = DeliveryTimeUtils.getHour(depot.getEndBusiness());
        int endMin = DeliveryTimeUtils.getMinute(depot.getEndBusiness());
        //设置 一小时内送达 时间
        boolean isAlcoholScope = handleShopOption(previewState.findDeliveryOption("STORE_TRANSPORT"));
        Calendar effectiveCalendar = Calendar.getInstance();
        // The earliest offered time is opening time plus preparation. For example, opening at 9:00
        // with 45 minutes gives 9:45. Wine-cellar stock skips the addition and starts at opening
        // time.
        effectiveCalendar.setTimeInMillis(depot.getBeginBusiness());

        //非酒窖库存时，分钟数加上订单准备时间
        if (!TextUtils.equals(previewState.getStockModel(), "WINE_CELLAR_STOCK")) {
            effectiveCalendar.add(Calendar.MINUTE, isAlcoholScope ? 60 : depot.minutes);
        }

        int realBeginHour = effectiveCalendar.get(Calendar.HOUR_OF_DAY);
        int realBeginMin = effectiveCalendar.get(Calendar.MINUTE);

        timeLabels.clear();
        timeEntities.clear();
        appointLabels.clear();
        appointEntities.clear();
        dateLabels.clear();
        dateMillis.clear();
        spareLabels.clear();
        //用户自提计算可选的时间数据列表
        if ("USER_TRANSPORT".equals(previewState.getDeliverType())) {
            // Pickup offers a single time of day, the closing time. For example, closing at 21:30
            // gives "21:30前". The three pickup tiles repeat it on different dates.
            timeLabels.add(formatHourLabel(endHour, endMin));
            timeEntities.add(new PreviewTimeEntity(endHour, endMin));
        } else if ("STORE_TRANSPORT".equals(previewState.getDeliverType())) {
            //商家送计算可选的时间数据列表
            Calendar c = Calendar.getInstance();
            // With an immediate option, the earliest arrival is the depot's system time plus its
            // preparation minutes. Otherwise c stays at the device's current time. Either way, c
            // becomes the cutoff used below.
            if (previewState.hasSelfPickupNow()) {
                //配送 约时间
                c.setTimeInMillis(depot.systemTime);
                c.add(Calendar.MINUTE, depot.minutes);
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                String str = df.format(c.getTime());
                appointLabels.add("约" + str + "达");
                // Marker entity for the immediate option; its hour and minute are never turned
                // into a timestamp.
                appointEntities.add(new PreviewTimeEntity(Integer.MIN_VALUE, Integer.MIN_VALUE));
            }
            int specialBeginHour;
            //这里从当前时间到营业结束时间
            specialBeginHour = c.get(Calendar.HOUR_OF_DAY);
            // Cutoff for trimming today's labels: server time plus preparation when immediate
            // delivery is offered, otherwise the device clock.
            int specialBeginMin = c.get(Calendar.MINUTE);

            List<String> workingHours = ListUtils.newArrayList();
            List<PreviewTimeEntity> workingHoursEntities = ListUtils.newArrayList();
            // Emits :00 and :30 labels from the effective begin to closing. For example, begin
            // 9:45 and end 21:30 give 10:00, 10:30, …, 21:00, 21:30, while a begin of 9:20 would
            // start with 9:30.
            for (int hour = realBeginHour; hour <= endHour; hour++) {
                // When begin and end fall in the same hour, only this first-hour rule applies; the
                // closing-minute check below is not reached.
                if (hour == realBeginHour) {
                    if (realBeginMin == 0) {
                        timeLabels.add(formatHourLabel(hour, 0));
                        timeEntities.add(new PreviewTimeEntity(hour, 0));
                    }
                    // A start at or after half past leaves nothing in that hour, so the loop moves
                    // to the next hour.
                    if (realBeginMin >= 30) {
                        continue;
                    }
                    timeLabels.add(formatHourLabel(hour, 30));
                    timeEntities.add(new PreviewTimeEntity(hour, 30));
                } else if (hour > realBeginHour && hour < endHour) {
                    timeLabels.add(formatHourLabel(hour, 0));
                    timeEntities.add(new PreviewTimeEntity(hour, 0));
                    timeLabels.add(formatHourLabel(hour, 30));
                    timeEntities.add(new PreviewTimeEntity(hour, 30));
                } else if (hour == endHour) {
                    timeLabels.add(formatHourLabel(hour, 0));
                    timeEntities.add(new PreviewTimeEntity(hour, 0));
                    // The closing hour gets its :30 label only if closing is at or after half
                    // past; 21:15 yields just 21:00.
                    if (endMin < 30) {
                        continue;
                    }
                    timeLabels.add(formatHourLabel(hour, 30));
                    timeEntities.add(new PreviewTimeEntity(hour, 30));
                }
            }

            // Counts the leading labels already too early, so that only later times are copied
            // into appointLabels.
            int firstIndex = 0;
            //去掉当前时间 分钟的区间描述
            //去掉当前时间之前的选项 比如 1：20送达 2：00送达
            if (!TextUtils.equals(previewState.getStockModel(), "WINE_CELLAR_STOCK")) {
                // Skips labels at or before the cutoff. With a cutoff of 14:10, everything up to
                // 14:00 is dropped and 14:30 comes first. If every label is too early, the
                // sublists below are empty.
                for (PreviewTimeEntity specialTimeEntity : timeEntities) {
                    if (specialTimeEntity.hour > specialBeginHour //
                            || (specialTimeEntity.hour == specialBeginHour && specialTimeEntity.minute > specialBeginMin)) {
                        break;
                    }
                    firstIndex++;
                }
            } else {
                // Wine-cellar stock trims against baseTime instead and keeps a label equal to it,
                // because this test uses >= rather than >.
                for (PreviewTimeEntity specialTimeEntity : timeEntities) {
                    if (specialTimeEntity.hour > DeliveryTimeUtils.getHour(baseTime) //
                            || (specialTimeEntity.hour == DeliveryTimeUtils.getHour(baseTime) && specialTimeEntity.minute >= DeliveryTimeUtils.getMinute(baseTime))) {
                        break;
                    }
                    firstIndex++;
                }
            }
            // The remaining labels are appended after any immediate option. timeLabels itself
            // keeps the full day, which the tiles use for later dates.
            List<String> specialTimes = timeLabels.subList(firstIndex, timeLabels.size());
            List<PreviewTimeEntity> specialTimeEntities = timeEntities.subList(firstIndex, timeLabels.size());
            appointLabels.addAll(specialTimes);
            appointEntities.addAll(specialTimeEntities);
        }

        //时间设置 最近5天
        for (int i = 0; i < 5; i++) {
            // Consecutive days from baseTime. The int product peaks at 4 × 86,400,000 =
            // 345,600,000 ms, which still fits in an int before it is widened.
            long time = baseTime + i * (24 * 60 * 60 * 1000);
            // Share stock ignores baseTime and anchors on the end-business timestamp. Day 0 is
            // that timestamp if the current time is before the begin-business timestamp; otherwise
            // it is shifted a day later.
            if (TextUtils.equals(previewState.getStockModel(), "SHARE_STOCK")) {
                long nowTime = Calendar.getInstance().getTimeInMillis();
                time = depot.getBeginBusiness();
                if (nowTime < time) {
                    time = depot.getEndBusiness() +
                            (i * (24 * 60 * 60 * 1000));
                } else {
                    time = depot.getEndBusiness() + 24 * 3600 * 1000 +
                            (i * (24 * 60 * 60 * 1000));
                }
            }
            // At most one of the five day-spaced instants can be today, so pickup always ends up
            // with at least four dates. That guarantees the three date lookups used for the pickup
            // tiles.
            if ("USER_TRANSPORT".equals(previewState.getDeliverType())) {
                //今天已过营业结束时间则跳过今天
                if (DateUtils.isToday(time) && depot.systemTime > depot.getEndBusiness()) {
                    continue;
                }
            } else if ("STORE_TRANSPORT".equals(previewState.getDeliverType())) {
                //如果是今天的时间判断约时达的时间是否存在
                if (DateUtils.isToday(time) && appointLabels.isEmpty()) {
                    // Store delivery drops today when no timed or immediate option survived the
                    // trimming.
                    continue;
                }
            }
            // Labels use month and day only; dateMillis keeps the matching full timestamp.
            dateLabels.add(DateUtils.format(time, "MM月dd日"));
            dateMillis.add(time);
        }
        // Only store delivery and pickup fill tiles; any other delivery type leaves them
        // unchanged.
        if ("STORE_TRANSPORT".equals(previewState.getDeliverType())) {
            //商家送使用的4个时间
            if (previewState.hasSelfPickupNow()) {
                // Tile 1 is the immediate option (date tag 0L). As many remaining appoint labels
                // as fit go on the first date, and tiles run out to the second date with the
                // earliest day labels. When appointLabels is empty, no tile is changed.
                if (appointLabels.size() >= 3) {
                    tvUp1.setText("立即送出");
                    tvUp1.setTag(0L);
                    tvDown1.setText(appointLabels.get(0));
                    tvDown1.setTag(appointEntities.get(0));
                    tvUp2.setText(dateLabels.get(0));
                    tvUp2.setTag(dateMillis.get(0));
                    tvDown2.setText(appointLabels.get(1));
                    tvDown2.setTag(appointEntities.get(1));
                    tvUp3.setText(dateLabels.get(0));
                    tvUp3.setTag(dateMillis.get(0));
                    tvDown3.setText(appointLabels.get(2));
                    tvDown3.setTag(appointEntities.get(2));
                    tvUp4.setVisibility(View.GONE);
                    tvDown4.setText("其他\n时间");
                } else if (appointLabels.size() == 2) {
                    tvUp1.setText("立即送出");
                    tvUp1.setTag(0L);
                    tvDown1.setText(appointLabels.get(0));
                    tvDown1.setTag(appointEntities.get(0));
                    tvUp2.setText(dateLabels.get(0));
                    tvUp2.setTag(dateMillis.get(0));
                    tvDown2.setText(appointLabels.get(1));
                    tvDown2.setTag(appointEntities.get(1));
                    // With only two appoint entries, tile 3 falls back to the second date and the
                    // earliest untrimmed label of the day.
                    tvUp3.setText(dateLabels.get(1));
                    tvUp3.setTag(dateMillis.get(1));
                    tvDown3.setText(timeLabels.get(0));
                    tvDown3.setTag(timeEntities.get(0));
                    tvUp4.setVisibility(View.GONE);
                    tvDown4.setText("其他\n时间");
                } else if (appointLabels.size() == 1) {
                    tvUp1.setText("立即送出");
                    tvUp1.setTag(0L);
                    tvDown1.setText(appointLabels.get(0));
                    tvDown1.setTag(appointEntities.get(0));
                    tvUp2.setText(dateLabels.get(1));
                    tvUp2.setTag(dateMillis.get(1));
                    tvDown2.setText(timeLabels.get(0));
                    tvDown2.setTag(timeEntities.get(0));
                    tvUp3.setText(dateLabels.get(1));
                    tvUp3.setTag(dateMillis.get(1));
                    tvDown3.setText(timeLabels.get(1));
                    tvDown3.setTag(timeEntities.get(1));
                    tvUp4.setVisibility(View.GONE);
                    tvDown4.setText("其他\n时间");
                }
            } else if (!TextUtils.equals(previewState.getStockModel(), "WINE_CELLAR_STOCK") && !DateUtils.isToday(dateMillis.get(0))) {
                // Without an immediate option, when the first date is not today, the first three
                // labels of the day all go on that date. Fewer than three labels leaves the tiles
                // untouched.
                if (timeLabels.size() >= 3) {
                    tvUp1.setText(dateLabels.get(0));
                    tvUp1.setTag(dateMillis.get(0));
                    tvDown1.setText(timeLabels.get(0));
                    tvDown1.setTag(timeEntities.get(0));
                    tvUp2.setText(dateLabels.get(0));
                    tvUp2.setTag(dateMillis.get(0));
                    tvDown2.setText(timeLabels.get(1));
                    tvDown2.setTag(timeEntities.get(1));
                    tvUp3.setText(dateLabels.get(0));
                    tvUp3.setTag(dateMillis.get(0));
                    tvDown3.setText(timeLabels.get(2));
                    tvDown3.setTag(timeEntities.get(2));
                    tvUp4.setVisibility(View.GONE);
                    tvDown4.setText("其他\n时间");
                }
            } else {
                // Otherwise the trimmed appoint labels go on the first date, and any shortfall is
                // filled from the second date with the earliest day labels. This follows the same
                // pattern as the immediate branch, but tile 1 carries a real date.
                if (appointLabels.size() >= 3) {
                    tvUp1.setText(dateLabels.get(0));
                    tvUp1.setTag(dateMillis.get(0));
                    tvDown1.setText(appointLabels.get(0));
                    tvDown1.setTag(appointEntities.get(0));
                    tvUp2.setText(dateLabels.get(0));
                    tvUp2.setTag(dateMillis.get(0));
                    tvDown2.setText(appointLabels.get(1));
                    tvDown2.setTag(appointEntities.get(1));
                    tvUp3.setText(dateLabels.get(0));
                    tvUp3.setTag(dateMillis.get(0));
                    tvDown3.setText(appointLabels.get(2));
                    tvDown3.setTag(appointEntities.get(2));
                    tvUp4.setVisibility(View.GONE);
                    tvDown4.setText("其他\n时间");
                } else if (appointLabels.size() == 2) {
                    tvUp1.setText(dateLabels.get(0));
                    tvUp1.setTag(dateMillis.get(0));
                    tvDown1.setText(appointLabels.get(0));
                    tvDown1.setTag(appointEntities.get(0));
                    tvUp2.setText(dateLabels.get(0));
                    tvUp2.setTag(dateMillis.get(0));
                    tvDown2.setText(appointLabels.get(1));
                    tvDown2.setTag(appointEntities.get(1));
                    tvUp3.setText(dateLabels.get(1));
                    tvUp3.setTag(dateMillis.get(1));
                    tvDown3.setText(timeLabels.get(0));
                    tvDown3.setTag(timeEntities.get(0));
                    tvUp4.setVisibility(View.GONE);
                    tvDown4.setText("其他\n时间");
                } else if (appointLabels.size() == 1) {
                    tvUp1.setText(dateLabels.get(0));
                    tvUp1.setTag(dateMillis.get(0));
                    tvDown1.setText(appointLabels.get(0));
                    tvDown1.setTag(appointEntities.get(0));
                    tvUp2.setText(dateLabels.get(1));
                    tvUp2.setTag(dateMillis.get(1));
                    tvDown2.setText(timeLabels.get(0));
                    tvDown2.setTag(timeEntities.get(0));
                    tvUp3.setText(dateLabels.get(1));
                    tvUp3.setTag(dateMillis.get(1));
                    tvDown3.setText(timeLabels.get(1));
                    tvDown3.setTag(timeEntities.get(1));
                    tvUp4.setVisibility(View.GONE);
                    tvDown4.setText("其他\n时间");
                }
            }
        } else if ("USER_TRANSPORT".equals(previewState.getDeliverType())) {
            // Pickup puts the closing time on three consecutive dates, then clears any highlight
            // before the stored fetch time is matched.
            tvUp1.setText(dateLabels.get(0));
            tvUp1.setTag(dateMillis.get(0));
            tvDown1.setText(timeLabels.get(0));
            tvDown1.setTag(timeEntities.get(0));
            tvUp2.setText(dateLabels.get(1));
            tvUp2.setTag(dateMillis.get(1));
            tvDown2.setText(timeLabels.get(0));
            tvDown2.setTag(timeEntities.get(0));
            tvUp3.setText(dateLabels.get(2));
            tvUp3.setTag(dateMillis.get(2));
            tvDown3.setText(timeLabels.get(0));
            tvDown3.setTag(timeEntities.get(0));
            tvUp4.setVisibility(View.GONE);
            tvDown4.setText("其他\n时间");
            highlightSlot(-1);
        }

        //设置选中状态
        boolean slotHandled = false;
        // Re-highlights the stored choice after a rebuild so that the tiles reflect
        // PreviewOrderInfo.
        if ("STORE_TRANSPORT".equals(previewState.getDeliverType())) {
            //商家送
            if (previewState.isDeliverNow() && previewState.hasSelfPickupNow()) {
                // Immediate delivery maps to tile 1 because its 0L date tag cannot match a stored
                // timestamp.
                highlightSlot(1);
                slotHandled = true;
            } else {
                // Only tiles 1–3 are compared; tile 4 never gets tags in this method.
                for (int i = 1; i < 4; i++) {
                    if (previewState.getReserveTime() == slotMillis(i)) {
                        highlightSlot(i);
                        slotHandled = true;
                        break;
                    }
                }
            }

            // highlight other time when getReserveTime > 0
            if (!slotHandled && previewState.getReserveTime() > 0) {
                // A stored time that matches no tile is shown on tile 4 as MM月dd日 above HH:mm前.
                // When nothing is matched and no positive time is stored, the store-delivery
                // highlight stays as it was before the rebuild.
                tvUp4.setVisibility(View.VISIBLE);
                tvUp4.setText(DateUtils.format(previewState.getReserveTime(), "MM月dd日"));
                tvDown4.setText(DateUtils.format(previewState.getReserveTime(), "HH:mm前"));
                highlightSlot(4);
            }
        } else if ("USER_TRANSPORT".equals(previewState.getDeliverType())) {
            // 用户自提
            for (int i = 1; i < 4; i++) {
                // Pickup compares tiles against the selected fetch time rather than the reserve
                // time.
                if (previewState.getSelectedFetchTime() == slotMillis(i)) {
                    highlightSlot(i);
                    slotHandled = true;
                    break;
                }
            }
            if (!slotHandled && previewState.getSelectedFetchTime() > 0) {
                tvUp4.setVisibility(View.VISIBLE);
                tvUp4.setText(DateUtils.format(previewState.getSelectedFetchTime(), "MM月dd日"));
                tvDown4.setText(DateUtils.format(previewState.getSelectedFetchTime(), "HH:mm前"));
                highlightSlot(4);
            }
        }
        // Share stock always gets a fixed window, and both share and wine-cellar stock leave
        // appointment mode. Any other stock model returns with the appointment flag untouched.
        if ("STORE_TRANSPORT".equals(previewState.getDeliverType())
                || "USER_TRANSPORT".equals(previewState.getDeliverType())) {
            if (TextUtils.equals(previewState.getStockModel(), "SHARE_STOCK")) {
                long nowTime = Calendar.getInstance().getTimeInMillis();
                long time = depot.getBeginBusiness();
                if (nowTime < time) {
                    // 1,800,000 ms is 30 minutes, so closing at 22:00 yields a 21:30–22:00 window.
                    // The window moves a day later once the begin-business timestamp has passed.
                    previewState.setReserveTimes(depot.getEndBusiness() - 1800000, depot.getEndBusiness());
                } else {
                    previewState.setReserveTimes(depot.getEndBusiness() + 24 * 3600 * 1000 - 1800000,
                            depot.getEndBusiness() + 24 * 3600 * 1000);
                }
            } else if (TextUtils.equals(previewState.getStockModel(), "WINE_CELLAR_STOCK")) {
            } else {
                return;
            }
            previewState.setAppointment(false);
        }
    }

    /**
     * Opens the rule page of the compensation entity captured when bindData ran.
     */
    private void openCompensateRule(DelayCompensateEntiy entiy, Object o) {
        UrlOpener.open(previewFragment.getContext(), entiy.rulePageUrl);
    }

    /**
     * Opens the full time picker as an overlay with an empty argument bundle, using the same fade
     * transaction as the courier chooser.
     */
    private void showTimeDeliveryPage(Object o) {
        PreviewTimeDeliveryNewFragment fragment = new PreviewTimeDeliveryNewFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        previewFragment.getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, fragment, PreviewTimeDeliveryNewFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Records the option's description type and decides whether the fixed 60-minute preparation
     * applies. It returns false for a null option, and also when the order is within business time
     * and the type is not USER_TRANSPORT_TIME. A true result also clears appointment mode.
     */
    public boolean handleShopOption(PreviewShopOptionalDeliveryEntity entity) {
        if (entity == null) {
            return false;
        }
        descriptionType = entity.descriptionType;
        if (previewState.isNotOutOfBizTime() && !"USER_TRANSPORT_TIME".equals(entity.descriptionType)) {
            return false;
        }
        previewState.setAppointment(false);
        return true;
    }

    /**
     * Tiles 1–3 set the highlight first, because applyTimeSelection reads the timestamp through
     * selectedIndex.
     */
    private void selectFirstSlot(Object o) {
        highlightSlot(1);
        applyTimeSelection();
    }

    private void selectSecondSlot(Object o) {
        highlightSlot(2);
        applyTimeSelection();
    }

    private void selectThirdSlot(Object o) {
        highlightSlot(3);
        applyTimeSelection();
    }

    /**
     * 4个选择设置成功 还需要处理其中的一些逻辑 分为商家送和用户自提两条
     */
    private void applyTimeSelection() {
        //正式设置时间
        switch (previewState.getDeliverType()) {
            // Pickup sends the chosen slot's timestamp and the order's type code to the view
            // model's group-limit update.
            case "USER_TRANSPORT":
                if (previewState != null) {
                    previewFragment.getPreviewViewModel().updateGroupLimit(slotMillis(selectedIndex), previewState.getTypeCode());
                }
                break;
            case "STORE_TRANSPORT":
                // 商家送的时间计算
                if (slotMillis(selectedIndex) == 0L && TextUtils.equals(previewState.getStockModel(), "DEPOT_STOCK")) {
                    // Tapping the immediate tile (timestamp 0) with depot stock switches the order
                    // into appointment mode without setting any reserve time.
                    previewState.setAppointment(true);
                } else {
                    // Depot stock reserves the exact tapped instant as both start and end, for
                    // example 14:30:00.000 on the tagged date.
                    if (TextUtils.equals(previewState.getStockModel(), "DEPOT_STOCK")) {
                        if (previewState != null) {
                            previewState.setReserveTimes(slotMillis(selectedIndex), slotMillis(selectedIndex));
                        }
                    } else if (TextUtils.equals(previewState.getStockModel(), "SHARE_STOCK")) {
                        // Share stock ignores the tapped tile and applies the same 30-minute
                        // closing window as buildTimeSlots.
                        long nowTime = Calendar.getInstance().getTimeInMillis();
                        long time = depot.getBeginBusiness();
                        if (nowTime < time) {
                            previewState.setReserveTimes(depot.getEndBusiness() - 1800000, depot.getEndBusiness());
                        } else {
                            previewState.setReserveTimes(depot.getEndBusiness() + 24 * 3600 * 1000 - 1800000,
                                    depot.getEndBusiness() + 24 * 3600 * 1000);
                        }
                    } else if (TextUtils.equals(previewState.getStockModel(), "WINE_CELLAR_STOCK")) {
                        // Wine-cellar stock also reserves the exact instant. An immediate tile
                        // there gives a reserve of 0 to 0 rather than appointment mode.
                        if (previewState != null) {
                            previewState.setReserveTimes(slotMillis(selectedIndex), slotMillis(selectedIndex));
                        }
                    }
                    // Every non-immediate store selection, including depot stock, ends with
                    // appointment mode off.
                    previewState.setAppointment(false);
                }
                break;
        }

        // After the order state is updated, the progress indicator is shown and the view model is
        // asked to reset the preview for the new time.
        previewFragment.setProgressVisible(true);
        previewFragment.getPreviewViewModel().onPreviewReset();
    }

    /**
     * Refreshes only the compensation tip when the delivery type changes. It uses the view model's
     * current entity and does not read the event. The tip is shown only for store delivery with an
     * entity present, using the same markup rule as bindData.
     */
    public void onEventMainThread(DeliveryTypeChangedEvent event) {
        if ("STORE_TRANSPORT".equals(previewState.getDeliverType())) {
            if (previewFragment != null && previewFragment.getPreviewViewModel().delayCompensate != null) {
                DelayCompensateEntiy entiy = previewFragment.getPreviewViewModel().delayCompensate;
                layoutSlowCompensate.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(entiy.info) && entiy.info.contains("${") && entiy.info.contains("}")) {
                    if (entiy.info.indexOf("${") < entiy.info.indexOf("}")) {
                        String replace = entiy.info.replace("${", "<font color='#FFD01C'>").replace("}", "</font>");
                        tvSlowCompensateTip.setText(Html.fromHtml(replace));
                    } else {
                        tvSlowCompensateTip.setText(entiy.info);
                    }
                } else {
                    tvSlowCompensateTip.setText(entiy.info);
                }
                ViewClicks.clicks(tvSlowCompensateTip)
                        .subscribe(o -> openCompensateRuleFromEvent(entiy, o));
                // Returning here skips the hide below, which is reached for every other delivery
                // type or when no entity exists.
                return;
            }
        }
        layoutSlowCompensate.setVisibility(View.GONE);
    }

    /**
     * Opens the rule page of the entity captured when the event was handled.
     */
    private void openCompensateRuleFromEvent(DelayCompensateEntiy entiy, Object o) {
        UrlOpener.open(previewFragment.getContext(), entiy.rulePageUrl);
    }
}
