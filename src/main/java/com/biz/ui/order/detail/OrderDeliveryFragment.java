/*
 * Shows an order's status header, its action buttons and, for store deliveries still in progress,
 * a map of the consignee, the depot and the rider above a bottom sheet. showOrder picks the header
 * icon, text and payment countdown from the order's nowState, and decides whether the map stays
 * visible. For WAIT_RECEIVE it starts a timer that asks the tracking service every 20 seconds for
 * the rider's recent track. Each result goes from the tracking callback to DeliveryHandler on the
 * main thread. The handler then either animates the rider marker along the points on a worker
 * thread and refreshes the distance text, or redraws the overlays around the depot when no points
 * came back. Marker styling depends on list order: MapOverlay.buildOptions styles entries by
 * index, and the animation moves the marker the overlay returns for index 2.
 */
package com.biz.ui.order.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.api.UserManager;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.TransportMode;
import com.biz.http.R;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderMapOverlayEntity;
import com.biz.ui.home.map.overlay.BaseMapOverlay;
import com.biz.ui.order.OrderButtonHandler;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.DateUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.CountTimeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import com.biz.util.LocationHelper2;

/**
 * Overrides showOrder to add the delivery header and the map. Several helpers read the inherited
 * order field for consignee and depot coordinates rather than the entity passed to showOrder.
 */
public class OrderDeliveryFragment extends OrderDetailFragment {

    private TextureMapView mapView;
    private NestedScrollView scrollView;
    private BaiduMap baiduMap;
    private MapOverlay overlay;

    /**
     * Bottom sheet behavior of scrollView. It stays collapsed to peekHeight while the map shows.
     * When the map is hidden it is expanded and then detached from the scroll view.
     */
    private BottomSheetBehavior sheetBehavior;
    private View statusLayout;
    private int screenHeight;

    /**
     * Peek height in pixels, converted from 242dp in onCreateView; at a display density of 3 this
     * is 726 px.
     */
    private int peekHeight;
    private int bottomOffset;

    private AppCompatImageView statusImage;
    /**
     * Drives the payment countdown in showOrder. Its tag holds the order code that
     * onCountdownFinish uses to reload at most once per order.
     */
    public CountTimeView countTimeView;
    private TextView mapTopStatus, statusCenter, statusUp, statusDown;
    private TextView moreButtonsView;

    private LinearLayout buttonContainer;
    private LinearLayout orderLayout;
    private OrderButtonViewHolder buttonHolder;

    //轨迹服务客户端
    private LBSTraceClient traceClient;
    //entity标识
    private String shipManCode;
    //轨迹开始时间
    private long trackStartTime = (System.currentTimeMillis() / 1000) - 20;
    //轨迹结束时间
    private long trackEndTime = trackStartTime + 20;

    /**
     * Order codes whose countdown has already triggered a reload. onCountdownFinish adds the code
     * before reloading, so a second finish for the same code only stops the countdown instead of
     * reloading again.
     */
    private Set<String> requestedTags = new HashSet<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler has to exist before tracking starts, because both the timer callback and the
        // marker animation thread post through this field.
        handler = new DeliveryHandler(OrderDeliveryFragment.this);
    }

    /**
     * Created in onActivityCreated, so it runs on the main thread. It holds the fragment through a
     * WeakReference so that a queued message does not keep the fragment reachable; once the
     * fragment is gone, messages are ignored.
     */
    private static class DeliveryHandler extends Handler {
        private final WeakReference<OrderDeliveryFragment> ownerRef;

        public DeliveryHandler(OrderDeliveryFragment ownerRef) {
            this.ownerRef = new WeakReference<OrderDeliveryFragment>(ownerRef);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderDeliveryFragment owner = this.ownerRef.get();
            super.handleMessage(msg);
            if (owner != null) {
                switch (msg.what) {
                    // 历史轨迹查询结果
                    case 8800: {
                        // 8800 is the what value set by the history track callback in
                        // createTrackTask. obj carries that response's track points, which may be
                        // null or empty.
                        List<TrackPoint> points = (List<TrackPoint>) msg.obj;
                        // With points, the rider marker is animated and the status lines are
                        // recomputed from the last point. With none, the map is redrawn after 500
                        // ms with the rider entry placed at the depot.
                        if (points != null && points.size() > 0) {
                            owner.showTrackPoints(points);
                            owner.updateTrackInfo(points);
                        } else {
                            owner.redrawOverlaysDelayed();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

    }

    DeliveryHandler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(com.sytelio.b2c.R.layout.fragment_order_delivery_layout, container, false);

        mapView = (TextureMapView) rootView.findViewById(com.sytelio.b2c.R.id.mapview);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        scrollView = (NestedScrollView) rootView.findViewById(com.sytelio.b2c.R.id.scrollview);
        baiduMap = mapView.getMap();

        statusLayout = rootView.findViewById(com.sytelio.b2c.R.id.layout_status);
        mapTopStatus = rootView.findViewById(com.sytelio.b2c.R.id.tv_map_top_status);
        statusCenter = rootView.findViewById(com.sytelio.b2c.R.id.tv_status_center);
        statusUp = rootView.findViewById(com.sytelio.b2c.R.id.tv_status_up);
        statusDown = rootView.findViewById(com.sytelio.b2c.R.id.tv_status_down);

        ViewClicks.clicks(statusLayout).subscribe(o -> {

        });

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Posted so that updateStatusOffset runs after statusLayout has been laid out and
        // getHeight returns its measured size.
        statusLayout.post(() -> updateStatusOffset());

        try {
            // Routes touches on the map's first child through onMapTouch so the bottom sheet does
            // not take over map gestures. If the map has no such child, the exception is swallowed
            // and the map keeps its default touch handling.
            mapView.getChildAt(0).setOnTouchListener((v, event) -> onMapTouch(v, event));
        } catch (Exception e) {
        }

        sheetBehavior = BottomSheetBehavior.from(scrollView);
        peekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 242, getResources().getDisplayMetrics());
        sheetBehavior.setPeekHeight(peekHeight);
        sheetBehavior.setHideable(false);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    Log.e("bottomSheet state:", "" + newState);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Above the peek height slideOffset runs from 0 (collapsed) to 1 (expanded), so
                // the map fades as the sheet rises; at 0.75 the map alpha is 0.25. Offsets at or
                // below 0 leave the alpha unchanged.
                if (slideOffset > 0) {
                    mapView.setAlpha(1.0f - slideOffset);
                }
            }
        });

        orderLayout = (LinearLayout) rootView.findViewById(com.sytelio.b2c.R.id.layout_order);
        contentContainer = rootView.findViewById(com.sytelio.b2c.R.id.scollview_container);

        // The map starts hidden; showOrder decides from the order state whether to show it.
        mapView.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);


        // status views
        statusImage = rootView.findViewById(com.sytelio.b2c.R.id.iv_status);
        countTimeView = rootView.findViewById(com.sytelio.b2c.R.id.tv_time);

        moreButtonsView = rootView.findViewById(com.sytelio.b2c.R.id.tv_more_buttons);

        buttonContainer = rootView.findViewById(com.sytelio.b2c.R.id.button_container);
        buttonHolder = new OrderButtonViewHolder(buttonContainer);
        // Button clicks are handed to OrderButtonHandler together with this fragment and the
        // inherited viewModel.
        buttonHolder.setClickListener(view -> onOrderButtonClick(view));
        // Returning true consumes every touch that reaches the order layout, so those touches are
        // not passed on to its parents.
        orderLayout.setOnTouchListener((v, event) -> true);
        return rootView;
    }

    /**
     * While a finger is down or moving on the map, the scroll view is told not to intercept, so
     * the gesture pans the map instead of dragging the sheet; ACTION_UP lifts that block.
     * Returning false lets the map still handle the event.
     */
    private boolean onMapTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        } else {
            // 禁止Nested滑动
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    private void onOrderButtonClick(View view) {
        OrderButtonHandler.handleButtonClick(view, OrderDeliveryFragment.this, viewModel);
    }

    private void updateStatusOffset() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) statusLayout.getLayoutParams();
        // Sums the status layout's height, its top margin and half its bottom margin; for example,
        // height 300, top 20 and bottom 30 give 335 px. The cast requires statusLayout to sit
        // directly in a CoordinatorLayout.
        bottomOffset = statusLayout.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin / 2;
    }

    @Override
    protected void showOrder(OrderEntity orderEntity) {
        // The order layout is hidden first and shown again 500 ms later by showOrderLayout, after
        // the buttons and status views have been rebound.
        orderLayout.setVisibility(View.GONE);
        super.showOrder(orderEntity);

        buttonHolder.bindOrderButtons(orderEntity, true);

        // The more button is bound only when the order has at least one extra button; otherwise
        // its view is hidden.
        if (orderEntity != null && orderEntity.moreOrderButtons != null && orderEntity.moreOrderButtons.size() > 0) {
            buttonHolder.bindMoreButton(orderEntity, moreButtonsView, true);
        } else {
            moreButtonsView.setVisibility(View.GONE);
        }
        getView().postDelayed(() -> showOrderLayout(), 500);
        // The countdown runs only for WAIT_PAY orders whose payment deadline is still ahead of
        // DateUtils' current time. It targets endPayTime plus 2000 ms, so it finishes two seconds
        // after the deadline.
        if ("WAIT_PAY".equals(orderEntity.nowState) && orderEntity.endPayTime > DateUtils.getCurrentTime(getContext())) {
            statusImage.setImageResource(com.sytelio.b2c.R.drawable.vector_wait_pay);
            countTimeView.setVisibility(View.VISIBLE);
            statusCenter.setVisibility(View.VISIBLE);
            statusCenter.setText("后自动取消订单");
            if (countTimeView != null) {
                // Any earlier countdown is stopped before being reconfigured, and the tag is set
                // to the order code for onCountdownFinish.
                countTimeView.stop();
                countTimeView.setHidden(true);
                countTimeView.setItemStyle(com.sytelio.b2c.R.color.color_transparent, com.sytelio.b2c.R.color.color_ff573e);
                countTimeView.setTag(orderEntity.orderCode);
                // The pay button is found by a view tag equal to the resource id. When it is
                // found, each tick rewrites it with minutes and seconds, e.g. 去付款(04:59).
                TextView payButton = (TextView) buttonContainer.findViewWithTag(com.sytelio.b2c.R.id.btn_pay);
                if (payButton != null) {
                    countTimeView.setOnTickListener((dayString, hourString, minuteString, secondString) -> {
                        payButton.setText(String.format("去付款(%s:%s)", minuteString, secondString));
                    });
                }
                countTimeView.setSubCountDown(DateUtils.getCurrentTime(getContext()), orderEntity.endPayTime + 2000, () -> onCountdownFinish());
                countTimeView.start();
            }
        } else {
            countTimeView.setVisibility(View.GONE);
            statusCenter.setVisibility(View.GONE);
        }
        // The close state sets its own icon and shows closeCause. The branches below choose the
        // icon and either the up/down lines or the center line for the other states.
        if ("CLOSE".equals(orderEntity.nowState)) {
            statusImage.setImageResource(com.sytelio.b2c.R.drawable.vector_order_close);
            statusCenter.setVisibility(View.VISIBLE);
            statusCenter.setText(orderEntity.closeCause == null ? "" : orderEntity.closeCause);
        } else {
            if ("WAIT_PICKING".equals(orderEntity.nowState) || "PICKING".equals(orderEntity.nowState) || "WAIT_DELIVERY".equals(orderEntity.nowState)) {
                statusImage.setImageResource(com.sytelio.b2c.R.drawable.vector_wait_picking);
                statusUp.setVisibility(View.VISIBLE);
                statusDown.setVisibility(View.VISIBLE);
                statusUp.setText(String.format("%s为您服务", orderEntity.depotName == null ? "" : orderEntity.depotName));
                statusDown.setText("正在飞速处理中");
            } else if ("WAIT_RECEIVE".equals(orderEntity.nowState)) {
                statusImage.setImageResource(com.sytelio.b2c.R.drawable.vector_picking_and_wait_delivery);
                // For WAIT_RECEIVE store deliveries the status lines start from the
                // depot-to-consignee distance. updateTrackInfo later replaces them with the
                // distance from the rider's latest track point.
                if (orderEntity.delivery != null && "STORE_TRANSPORT".equals(orderEntity.delivery.deliverType) && order.consignee != null) {
                    statusUp.setVisibility(View.VISIBLE);
                    statusDown.setVisibility(View.VISIBLE);
                    final String distance = LocationHelper2.formatDistanceNumber(order.depotLat, order.depotLon, order.consignee.consigneeLat, order.consignee.consigneeLon);
                    final double distanceDouble = LocationHelper2.getDistance(order.depotLat, order.depotLon, order.consignee.consigneeLat, order.consignee.consigneeLon);
                    statusUp.setText(buildDistanceToUserText(distance, distanceDouble));
                    statusDown.setText(buildRemainingText(distanceDouble));
                }
            } else if ("WAIT_EVALUATION".equals(orderEntity.nowState)) {
                statusImage.setImageResource(com.sytelio.b2c.R.drawable.vector_wait_evaluate);
                statusCenter.setVisibility(View.VISIBLE);
                statusCenter.setText("您的评价很重要");
            } else if ("FINISHED".equals(orderEntity.nowState)) {
                statusImage.setImageResource(com.sytelio.b2c.R.drawable.vector_order_finished);
                statusCenter.setVisibility(View.VISIBLE);
                statusCenter.setText("期待您的再次光临");
            }
        }
        mapTopStatus.setText(orderEntity.nowStateStr == null ? "" : orderEntity.nowStateStr);
        if (mapView != null) {
            mapView.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            // The map stays visible only for the four in-progress states with STORE_TRANSPORT
            // delivery and a consignee. Every other case hides the map, expands the sheet and
            // removes the scroll view's behavior, so the sheet no longer collapses or drags.
            if ("WAIT_PICKING".equals(orderEntity.nowState) || "PICKING".equals(orderEntity.nowState) || "WAIT_DELIVERY".equals(orderEntity.nowState) || "WAIT_RECEIVE".equals(orderEntity.nowState)) {
                if (orderEntity.delivery != null && "STORE_TRANSPORT".equals(orderEntity.delivery.deliverType)) {
                    mapView.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.VISIBLE);
                    // Zoom is set to 17 first; the overlays are drawn after a 500 ms delay posted
                    // on the root view.
                    MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    baiduMap.setMapStatus(update);
                    if (orderEntity.consignee != null)
                        getView().postDelayed(() -> drawOrderOverlays(orderEntity), 500);
                    else {
                        mapView.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.VISIBLE);
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
                        params.setBehavior(null);
                    }
                    // Tracking starts only in WAIT_RECEIVE. It is keyed by the delivery's
                    // shipManCode, which createTrackTask sends as the entity name.
                    if ("WAIT_RECEIVE".equals(orderEntity.nowState)) {
                        shipManCode = orderEntity.delivery.shipManCode;
                        startTracking();
                    }
                } else {
                    mapView.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.VISIBLE);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
                    params.setBehavior(null);
                }
            } else {
                mapView.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
                params.setBehavior(null);
            }
            // The listener removes itself on the first layout pass and does nothing else.
            statusLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    statusLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Reloads the order once per tag. The first finish for order code A adds A to requestedTags,
     * shows progress and calls reloadOrder. If the reloaded order counts down and finishes again,
     * A is found and the countdown just stops. A null tag counts as the empty string.
     */
    private void onCountdownFinish() {
        String tag = countTimeView.getTag() == null ? "" : countTimeView.getTag().toString();
        if (requestedTags.contains(tag)) {
            countTimeView.stop();
        } else {
            requestedTags.add(tag);
            setProgressVisible(true);
            reloadOrder();
        }
    }

    private void showOrderLayout() {
        orderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the views of one marker bubble inflated from item_delivery_descriptor_layout, an icon
     * and two text lines; BitmapDescriptorFactory.fromView turns its root into a marker image.
     */
    private class DescriptorHolder {
        View root;
        AppCompatImageView iconView;
        TextView statusView, timeView;

        DescriptorHolder(View rootView) {
            this.root = rootView;
            this.iconView = (AppCompatImageView) rootView.findViewById(butterknife.R.id.icon);
            this.statusView = (TextView) rootView.findViewById(com.sytelio.b2c.R.id.tv_status);
            this.timeView = (TextView) rootView.findViewById(com.sytelio.b2c.R.id.tv_time);
        }
    }

    /**
     * Replaces any existing overlay and builds entries in a fixed order (consignee, depot, rider)
     * so that buildOptions can style them by index. Consignee and rider entries are added only
     * with non-zero coordinates, so a missing consignee shifts the later entries down by one.
     */
    private void drawOrderOverlays(OrderEntity orderEntity) {
        if (overlay != null) {
            overlay.clear();
        }
        overlay = new MapOverlay(baiduMap);
        ArrayList<OrderMapOverlayEntity> entities = ListUtils.newArrayList();
        // 用户位置
        if (orderEntity.consignee.consigneeLat != 0 && orderEntity.consignee.consigneeLon != 0) {
            LatLng userLatLng = new LatLng(orderEntity.consignee.consigneeLat, orderEntity.consignee.consigneeLon);
            entities.add(new OrderMapOverlayEntity("酒送到这里", UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "", userLatLng));
        }
        // In WAIT_RECEIVE the depot entry is given position (0,0), which buildOptions skips. No
        // depot marker is drawn, yet the entry still holds index 1, so the rider entry stays at
        // index 2.
        if (orderEntity.depotLat != 0 && orderEntity.depotLon != 0) {
            if ("WAIT_PICKING".equals(orderEntity.nowState) || "PICKING".equals(orderEntity.nowState) || "WAIT_DELIVERY".equals(orderEntity.nowState)) {
                LatLng depotLatLng = new LatLng(orderEntity.depotLat, orderEntity.depotLon);
                final OrderMapOverlayEntity overlayEntity = new OrderMapOverlayEntity(orderEntity.depotName, orderEntity.nowStateStr == null ? "" : orderEntity.nowStateStr, depotLatLng);
                entities.add(overlayEntity);
            } else if ("WAIT_RECEIVE".equals(orderEntity.nowState)) {
                LatLng depotLatLng = new LatLng(0, 0);
                final OrderMapOverlayEntity overlayEntity = new OrderMapOverlayEntity(orderEntity.depotName, orderEntity.nowStateStr == null ? "" : orderEntity.nowStateStr, depotLatLng);
                entities.add(overlayEntity);
            }
        }
        // The rider entry shows its distance to the consignee and a minute estimate. When it lands
        // at index 2, buildOptions gives it the rider icon.
        if (orderEntity.delivery.shipLat != 0 && orderEntity.delivery.shipLon != 0) {
            LatLng deliveryLatLng = new LatLng(orderEntity.delivery.shipLat, orderEntity.delivery.shipLon);
            final String distance = LocationHelper2.formatDistance(deliveryLatLng.latitude, deliveryLatLng.longitude, orderEntity.consignee.consigneeLat, orderEntity.consignee.consigneeLon);
            final double distanceDouble = LocationHelper2.getDistance(deliveryLatLng.latitude, deliveryLatLng.longitude, orderEntity.consignee.consigneeLat, orderEntity.consignee.consigneeLon);
            final OrderMapOverlayEntity overlayEntity = new OrderMapOverlayEntity(buildDistanceText(distance), buildEstimateText(distanceDouble), deliveryLatLng);
            entities.add(overlayEntity);
        }
        overlay.setEntities(entities);
        overlay.show();
        overlay.zoomToFit();
    }

    /**
     * Used when a track query returns no points. It draws the consignee, a depot entry at (0,0)
     * that buildOptions skips, and an entry at the real depot position labelled with the
     * depot-to-consignee distance and estimate. With the consignee present, that last entry has
     * index 2 and gets the rider icon, so the rider marker starts at the depot.
     */
    private void drawDepotOverlays() {
        if (overlay != null) {
            overlay.clear();
        }
        overlay = new MapOverlay(baiduMap);
        ArrayList<OrderMapOverlayEntity> entities = ListUtils.newArrayList();
        // 用户位置
        if (order.consignee.consigneeLat != 0 && order.consignee.consigneeLon != 0) {
            LatLng userLatLng = new LatLng(order.consignee.consigneeLat, order.consignee.consigneeLon);
            entities.add(new OrderMapOverlayEntity("酒送到这里", UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "", userLatLng));
        }
        if (order.depotLat != 0 && order.depotLon != 0 && ("WAIT_PICKING".equals(order.nowState)
                || "PICKING".equals(order.nowState) || "WAIT_DELIVERY".equals(order.nowState)
                || "WAIT_RECEIVE".equals(order.nowState))) {
            LatLng depotLatLng = new LatLng(0, 0);
            entities.add(new OrderMapOverlayEntity(order.depotName, order.nowStateStr == null ? "" : order.nowStateStr, depotLatLng));
        }
        if (order.depotLat != 0 && order.depotLon != 0) {
            LatLng depotLatLng = new LatLng(order.depotLat, order.depotLon);
            final String distance = LocationHelper2.formatDistance(order.depotLat, order.depotLon, order.consignee.consigneeLat, order.consignee.consigneeLon);
            final double distanceDouble = LocationHelper2.getDistance(order.depotLat, order.depotLon, order.consignee.consigneeLat, order.consignee.consigneeLon);
            entities.add(new OrderMapOverlayEntity(buildDistanceText(distance), buildEstimateText(distanceDouble), depotLatLng));
        }
        overlay.setEntities(entities);
        overlay.show();
        overlay.zoomToFit();
    }

    private CharSequence buildEstimateText(double distanceDouble) {
        // Minutes are the distance divided by 200, rounded up to a whole number: 950 gives 4.75,
        // shown as 5, and 0 gives 0.
        final int minutes = new BigDecimal(distanceDouble).divide(new BigDecimal(200), 0, RoundingMode.UP).intValue();
        final SimplifySpanBuild builder = new SimplifySpanBuild();
        builder.append(new SpecialTextUnit("预计", getColor(R.color.color_111a2c), 10).useTextBold())
                .append(new SpecialTextUnit("" + minutes, getColor(R.color.color_3059e7), 10).useTextBold())
                .append(new SpecialTextUnit("分钟送达", getColor(R.color.color_111a2c), 10).useTextBold());
        builder.append("");
        return builder.build();
    }

    private CharSequence buildRemainingText(double distanceDouble) {
        // Same 200-per-minute estimate as buildEstimateText, with text size 12 and the wording
        // used on the status line.
        final int minutes = new BigDecimal(distanceDouble).divide(new BigDecimal(200), 0, RoundingMode.UP).intValue();
        final SimplifySpanBuild builder = new SimplifySpanBuild();
        builder.append(new SpecialTextUnit("预计还需", getColor(R.color.color_111a2c), 12).useTextBold())
                .append(new SpecialTextUnit("" + minutes, getColor(R.color.color_3059e7), 12).useTextBold())
                .append(new SpecialTextUnit("分钟", getColor(R.color.color_111a2c), 12).useTextBold());
        builder.append("");
        return builder.build();
    }

    /**
     * Marker bubble line: a grey label followed by the formatted distance in blue, both at size
     * 10.
     */
    private CharSequence buildDistanceText(String distance) {
        final SimplifySpanBuild builder = new SimplifySpanBuild();
        builder.append(new SpecialTextUnit("距离", getColor(R.color.color_525c67), 10))
                .append(new SpecialTextUnit(distance, getColor(R.color.color_3059e7), 10));
        builder.append("");
        return builder.build();
    }

    /**
     * The unit suffix follows distanceDouble: above 1000 it is 公里, and at or below 1000 it is 米,
     * so exactly 1000 is shown with 米.
     */
    private CharSequence buildDistanceToUserText(String distance, double distanceDouble) {
        final SimplifySpanBuild builder = new SimplifySpanBuild();
        builder.append(new SpecialTextUnit("距您", getColor(R.color.color_525c67), 12))
                .append(new SpecialTextUnit(distance, getColor(R.color.color_3059e7), 12))
                .append(new SpecialTextUnit(distanceDouble > 1000 ? "公里" : "米", getColor(R.color.color_3059e7), 12));
        builder.append("");
        return builder.build();
    }

    /**
     * Marker overlay built from an ordered entity list. buildOptions reads the list given to
     * setEntities, which drawOrderOverlays and drawDepotOverlays call before show.
     */
    class MapOverlay extends BaseMapOverlay {
        List<OrderMapOverlayEntity> entities;
        private DescriptorHolder holder;

        MapOverlay(BaiduMap map) {
            super(map);

            // One bubble view is inflated per overlay and restyled for each marker. fromView
            // captures it as a bitmap for each marker, so later changes to the view do not alter
            // markers already built.
            View view = View.inflate(getContext(), com.sytelio.b2c.R.layout.item_delivery_descriptor_layout, null);
            holder = new DescriptorHolder(view);
        }

        void setEntities(List<OrderMapOverlayEntity> entities) {
            this.entities = entities;
        }

        @Override
        public List<OverlayOptions> buildOptions() {
            List<OverlayOptions> options = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                OrderMapOverlayEntity entity = entities.get(i);
                // An entry with a zero latitude or longitude produces no marker, but i still
                // counts it, so styling follows list position, not the number of markers drawn.
                if (entity.mLatLng.latitude == 0 || entity.mLatLng.longitude == 0) {
                    continue;
                }
                // Index 0 is the consignee: the icon is resized to 40dp and both lines get their
                // colors. These sizes and colors stay on the shared view for the later indexes.
                if (i == 0) {
                    ConstraintLayout.LayoutParams linearLayoutParams = (ConstraintLayout.LayoutParams) holder.iconView.getLayoutParams();
                    linearLayoutParams.width = linearLayoutParams.height = DensityUtils.dp2px(40);
                    holder.statusView.setTextColor(getColor(R.color.color_525c67));
                    holder.timeView.setTextColor(getColor(R.color.color_111a2c));
                    holder.statusView.getPaint().setFakeBoldText(false);
                    holder.timeView.getPaint().setFakeBoldText(true);
                    holder.iconView.setImageResource(com.sytelio.b2c.R.mipmap.ic_user_logo);
                }
                if (i == 1) {
                    holder.statusView.setTextColor(getColor(R.color.color_525c67));
                    holder.timeView.setTextColor(getColor(R.color.color_111a2c));
                    holder.statusView.getPaint().setFakeBoldText(false);
                    holder.timeView.getPaint().setFakeBoldText(true);
                    holder.iconView.setImageResource(com.sytelio.b2c.R.mipmap.icon_depot_location);
                }
                // Index 2 sets only the bold flags and the rider icon, reusing the colors and icon
                // size left by earlier indexes.
                if (i == 2) {
                    holder.statusView.getPaint().setFakeBoldText(false);
                    holder.timeView.getPaint().setFakeBoldText(true);
                    holder.iconView.setImageResource(com.sytelio.b2c.R.mipmap.ic_deliveryman_right);
                }
                holder.statusView.setText(entity.upCharSequence);
                holder.timeView.setText(entity.downCharSequence);

                Bundle extraInfo = new Bundle();
                // Each marker carries its entity index in extraInfo under "index".
                extraInfo.putInt("index", i);
                options.add(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromView(holder.root))
                        .extraInfo(extraInfo)
                        .zIndex(10)
                        .position(entity.mLatLng)
                );
            }
            return options;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }

    /**
     * Forwards the fragment's resume to the TextureMapView; onPause and onDestroyView forward
     * pause and destroy the same way.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Tear-down order matters. The map is destroyed and its field nulled, and posted marker
        // updates check that field before touching the map. The timer and the polling task are
        // cancelled. The animation thread is interrupted so that its 80 ms sleep returns.
        super.onDestroyView();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (trackThread != null) {
            trackThread.interrupt();
        }
    }

    // 开启鹰眼服务
    private void startTracking() {
        // A new trace client is created on each call. Any earlier polling task is cancelled and
        // replaced, because a TimerTask cannot be scheduled twice, and the timer is recreated if
        // onDestroyView cleared it. The task runs at once and then every 20 000 ms, the same
        // length as the query window.
        traceClient = new LBSTraceClient(getActivity());
        if (timerTask != null)
            timerTask.cancel();
        timerTask = createTrackTask();
        if (timer == null)
            timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 0, 1000 * 20);
    }

    //定时任务
    Timer timer = new Timer();
    TimerTask timerTask = null;
    /**
     * Current marker animation thread; showTrackPoints interrupts the previous one before starting
     * a new one.
     */
    private Thread trackThread;

    /**
     * The task runs on the Timer thread, so it touches no views and hands its result to the main
     * thread through handler.
     */
    private TimerTask createTrackTask() {
        return new TimerTask() {
            @Override
            public void run() {
                //设置鹰眼服务ID，entity标识，轨迹查询起止时间
                long serviceId = Integer.valueOf(getActivity().getString(com.sytelio.b2c.R.string.baidu_serviceId));

                // The delivery's shipManCode identifies the tracked entity.
                String entityName = shipManCode;
                // Each run queries the window [trackStartTime, trackEndTime] in seconds and then
                // moves it 20 seconds forward. If start is 1000, the request covers 1000–1020 and
                // the next one 1020–1040. The first window covers the 20 seconds before the
                // fragment was created.
                HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(1, serviceId, entityName);
                historyTrackRequest.setStartTime(trackStartTime);
                historyTrackRequest.setEndTime(trackEndTime);
                // 下一次查询接在本次结束时间之后，时间窗口20秒
                trackStartTime = trackEndTime;
                trackEndTime = trackStartTime + 20;

                // Asks for processed points that are denoised, thinned, matched to roads and
                // treated as riding.
                historyTrackRequest.setProcessed(true);
                ProcessOption processOption = new ProcessOption();
                //设置需要去噪
                processOption.setNeedDenoise(true);
                //设置需要抽稀
                processOption.setNeedVacuate(true);
                //设置需要进行道路匹配
                processOption.setNeedMapMatch(true);
                processOption.setRadiusThreshold(100);
                //设置交通方式
                processOption.setTransportMode(TransportMode.riding);

                historyTrackRequest.setProcessOption(processOption);
                //设置轨迹信息补充方式
                historyTrackRequest.setSupplementMode(SupplementMode.riding);

                // The callback wraps the track points in a message with what 8800 for
                // DeliveryHandler.
                OnTrackListener trackListener = new OnTrackListener() {
                    @Override
                    public void onHistoryTrackCallback(HistoryTrackResponse response) {
                        Message message = new Message();
                        message.what = 8800;
                        message.obj = response.trackPoints;
                        handler.sendMessage(message);
                    }
                };
                traceClient.queryHistoryTrack(historyTrackRequest, trackListener);
            }
        };
    }

    /**
     * Needs a marker at index 2 of the overlay; without one nothing is animated. The marker's
     * current position is inserted in front of the points so the path continues from where the
     * marker is. If the list refuses the insert, the exception is ignored and the path starts at
     * the first track point.
     */
    public void showTrackPoints(final List<TrackPoint> points) {
        if (points == null || points.size() <= 0) {
            return;
        }
        if (overlay == null || overlay.getMarker(2) == null) {
            return;
        }
        final Marker marker = overlay.getMarker(2);
        try {
            TrackPoint trackPoint = new TrackPoint();
            trackPoint.setLocation(new com.baidu.trace.model.LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
            points.add(0, trackPoint);
        } catch (Exception e) {
            // ignore
        }
        // 沿相邻轨迹点之间的直线逐步移动骑手标记，每步间隔80毫秒
        Thread lineThread = new Thread() {
            // For each pair of consecutive points, the marker first jumps to the segment start and
            // its bubble is redrawn for that segment. It is then stepped toward the end, 0.00002
            // degrees per step along the line, with one posted position update every 80 ms.
            @Override
            public void run() {
                for (int i = 0; i < points.size() - 1; i++) {
                    LatLng finalStart = new LatLng(points.get(i).getLocation().latitude, points.get(i).getLocation().longitude);
                    LatLng finalEnd = new LatLng(points.get(i + 1).getLocation().latitude, points.get(i + 1).getLocation().longitude);
                    handler.post(() -> {
                        if (mapView != null) {
                            marker.setPosition(finalStart);
                        }
                    });
                    handler.post(() -> updateMarkerDescriptor(finalEnd, finalStart, marker));
                    // The slope and intercept describe the segment as latitude = k * longitude +
                    // b. Vertical segments get k = Double.MAX_VALUE and horizontal ones k = 0,
                    // each handled by its own branch below.
                    double k = computeSlope(finalStart, finalEnd);
                    boolean isDecrease = finalStart.latitude > finalEnd.latitude;
                    boolean isLngDecrease = finalStart.longitude > finalEnd.longitude;
                    double b = computeIntercept(k, finalStart);
                    // x and y are the per-step changes and are subtracted, so each is positive
                    // when its coordinate decreases toward the end and negative when it increases.
                    double x = computeLngStep(k) * (isLngDecrease ? 1 : -1);
                    double y = computeLatStep(k) * (isDecrease ? 1 : -1);
                    double lat = finalStart.latitude;
                    double lng = finalStart.longitude;
                    LatLng current = finalEnd;
                    // The loop runs while lat and lng stay on the start side of the end point. The
                    // sloped and vertical branches change only lat, so the latitude test ends
                    // them; the horizontal branch changes only lng. With k = 1, a segment rising
                    // 0.001 in latitude takes about 71 steps of 0.0000141, roughly 5.7 s.
                    while ((lat > current.latitude) == isDecrease && (lng > current.longitude) == isLngDecrease) {
                        LatLng nextLatLng;
                        if (k == Double.MAX_VALUE) {
                            nextLatLng = new LatLng(lat, lng);
                            lat -= y;
                        } else if (k == 0) {
                            nextLatLng = new LatLng(lat, lng -= x);
                        } else {
                            // In the sloped case the longitude is solved from the line: with k = 2
                            // and b = 1, lat 3 gives lng (3 - 1) / 2 = 1.
                            nextLatLng = new LatLng(lat, (lat - b) / k);
                            lat -= y;
                        }
                        // A (0,0) position is neither posted nor followed by a sleep.
                        if (nextLatLng.latitude != 0 || nextLatLng.longitude != 0) {
                            final LatLng stepLatLng = nextLatLng;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mapView == null) {
                                        return;
                                    }
                                    marker.setPosition(stepLatLng);
                                    marker.setPositionWithInfoWindow(stepLatLng);
                                }
                            });
                            // An interrupt from onDestroyView or from a newer showTrackPoints call
                            // ends the thread.
                            try {
                                Thread.sleep(80);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            }
        };
        if (trackThread != null) {
            trackThread.interrupt();
        }
        trackThread = lineThread;
        lineThread.start();
    }

    /**
     * Builds a fresh bubble for the rider marker. The icon faces left when the segment end has a
     * smaller longitude than its start, otherwise right. The text shows the distance and estimate
     * from the segment end to the consignee of the inherited order.
     */
    private void updateMarkerDescriptor(final LatLng finalNext, final LatLng finalThis, Marker marker) {
        if (mapView == null) {
            return;
        }
        View view = View.inflate(getContext(), com.sytelio.b2c.R.layout.item_delivery_descriptor_layout, null);
        DescriptorHolder descriptorHolder = new DescriptorHolder(view);
        descriptorHolder.iconView.setImageResource(finalNext.longitude < finalThis.longitude ? com.sytelio.b2c.R.mipmap.ic_deliveryman_left : com.sytelio.b2c.R.mipmap.ic_deliveryman_right);
        descriptorHolder.statusView.getPaint().setFakeBoldText(false);
        descriptorHolder.timeView.getPaint().setFakeBoldText(true);

        final String distance = LocationHelper2.formatDistance(finalNext.latitude, finalNext.longitude, order.consignee.consigneeLat, order.consignee.consigneeLon);
        final double distanceDouble = LocationHelper2.getDistance(finalNext.latitude, finalNext.longitude, order.consignee.consigneeLat, order.consignee.consigneeLon);
        descriptorHolder.statusView.setText(buildDistanceText(distance));
        descriptorHolder.timeView.setText(buildEstimateText(distanceDouble));

        marker.setIcon((BitmapDescriptorFactory.fromView(descriptorHolder.root)));
    }

    /**
     * Uses the last point of the list, where the animated path ends, and recomputes the status
     * lines with the same distance and minute estimate that showOrder uses.
     */
    public void updateTrackInfo(List<TrackPoint> points) {
        if (points != null && points.size() != 0) {
            TrackPoint lastPoint = points.get(points.size() - 1);
            final String distance = LocationHelper2.formatDistanceNumber(lastPoint.getLocation().latitude, lastPoint.getLocation().longitude, order.consignee.consigneeLat, order.consignee.consigneeLon);
            final double distanceDouble = LocationHelper2.getDistance(lastPoint.getLocation().latitude, lastPoint.getLocation().longitude, order.consignee.consigneeLat, order.consignee.consigneeLon);
            statusUp.setText(buildDistanceToUserText(distance, distanceDouble));
            statusDown.setText(buildRemainingText(distanceDouble));
        }
    }

    public void redrawOverlaysDelayed() {
        // Waits 500 ms before drawing, the same delay showOrder uses for its overlays.
        getView().postDelayed(() -> drawDepotOverlays(), 500);
    }

    // 两点所在直线 y = kx + b 的斜率 k，竖直线返回 Double.MAX_VALUE
    private double computeSlope(final LatLng source, final LatLng target) {
        if (target.longitude == source.longitude)
            return Double.MAX_VALUE;

        return (target.latitude - source.latitude) / (target.longitude - source.longitude);
    }

    /**
     * b = lat - k * lng; for the point (lat 3, lng 1) and k = 2, b = 1.
     */
    private double computeIntercept(final double slope, final LatLng point) {
        return point.latitude - slope * point.longitude;
    }

    /**
     * Latitude part of a step of length 0.00002 along a line of slope k, computed as 0.00002 * |k|
     * / sqrt(k² + 1); for k = 1 it is about 0.0000141. Vertical and horizontal lines get the full
     * 0.00002, since only one coordinate moves there.
     */
    private double computeLatStep(final double slope) {
        double scale = .00002;
        if (slope == Double.MAX_VALUE)
            return scale;

        if (slope == 0)
            return scale;

        return Math.abs((scale * slope) / (Math.sqrt(slope * slope + 1)));
    }

    /**
     * Longitude part of the same step, 0.00002 / (|k| * sqrt(1 + 1/k²)), which equals 0.00002 /
     * sqrt(k² + 1). The squares of the two parts add to 0.00002², so every sloped step has the
     * same length; k = 1 again gives about 0.0000141.
     */
    private double computeLngStep(final double slope) {
        double scale = .00002;
        if (slope == Double.MAX_VALUE)
            return scale;

        if (slope == 0)
            return scale;

        return Math.abs(scale / slope / (Math.sqrt(1 + 1 / (slope * slope))));
    }
}
