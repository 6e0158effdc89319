/*
 * Shows a home-page item with an optional advertisement image and a small, non-interactive Baidu
 * map that follows an active delivery. bindLine shows or hides the map from the delivery state and
 * cancels delayed work queued by an earlier bind. After 500 ms it redraws markers through a fresh
 * DeliveryMarkerOverlay. In the three states before pickup the marker sits at the depot; for
 * WAIT_RECEIVE a corrected history-track query for the deliveryman runs one second later, and its
 * callback places the marker at the last returned point. Each marker label carries an arrival time
 * that formatEtaText computes from the remaining distance.
 */
package com.biz.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.TransportMode;
import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.HomeDeliveryLocationEntity;
import com.biz.model.entity.home.HomeLineEntity;
import com.biz.ui.home.map.overlay.BaseMapOverlay;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import com.biz.util.LocationHelper2;

public class HomeDeliveryTraceViewHolder extends BaseViewHolder {
    @BindView(R.id.icon)
    public AppCompatImageView icon;
    @BindView(com.sytelio.b2c.R.id.mapview)
    public TextureMapView mMapView;
    /**
     * Taken from mMapView once in the constructor; every marker overlay and map-status change goes
     * through it.
     */
    private BaiduMap baiduMap;
    /**
     * Replaced with a new client on each track query; the posted trackQueryTask reads this field
     * when it runs.
     */
    private LBSTraceClient traceClient;

    /**
     * The overlay now on the map; updateDeliveryMarkers clears it before making the next, and the
     * track callback draws into whichever overlay this field holds when the response arrives.
     */
    private DeliveryMarkerOverlay markerOverlay;
    /**
     * Both pending tasks are kept in fields so bindLine can cancel them with removeCallbacks
     * before the holder is bound to another entity.
     */
    private Runnable markerUpdateTask;
    private Runnable trackQueryTask;

    /**
     * Wraps the single inflated marker layout; its icon and two text views are rewritten for each
     * marker before the layout is turned into a bitmap.
     */
    private class DeliveryInfoHolder {
        View view;
        AppCompatImageView icon;
        TextView statusView;
        TextView timeView;

        DeliveryInfoHolder(View itemView) {
            view = itemView;
            icon = itemView.findViewById(R.id.icon);
            statusView = itemView.findViewById(com.sytelio.b2c.R.id.tv_status);
            timeView = itemView.findViewById(com.sytelio.b2c.R.id.tv_time);
        }

    }

    /**
     * Makes the map a static picture: compass, rotation, overlook and all other gestures are off
     * and the scale and zoom controls are hidden, so the only map interaction left is the click
     * listener set in bindLine.
     */
    public HomeDeliveryTraceViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        baiduMap = mMapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // 隐藏地图的第二个子控件（图片或缩放控件）
        View childView = mMapView.getChildAt(1);
        if (childView != null && (childView instanceof ImageView || childView instanceof ZoomControls)) {
            childView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a distance into an arrival clock time: now plus distance/200 minutes, rounded up to a
     * whole minute. A distance of 1050 gives 5.25, rounded up to 6, so at 14:03 the text reads
     * 预计14:09分送达, with the time in bold and a second colour.
     */
    private CharSequence formatEtaText(double distance) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.MINUTE, new BigDecimal(distance).divide(new BigDecimal(200), 0, RoundingMode.UP).intValue());
        SimplifySpanBuild spanBuilder = new SimplifySpanBuild();
        spanBuilder.append(new SpecialTextUnit("预计", getColor(com.biz.http.R.color.color_525c67), 10.0F))
                .append(new SpecialTextUnit(DateUtils.format(rightNow.getTimeInMillis(), "HH:mm"), getColor(com.biz.http.R.color.color_3059e7), 10.0F).useTextBold())
                .append(new SpecialTextUnit("分送达", getColor(com.biz.http.R.color.color_525c67), 10.0F));
        spanBuilder.append("");

        return spanBuilder.build();
    }

    /**
     * Updates the advertisement image first, then decides whether the delivery map is shown and
     * schedules its markers.
     */
    public void bindLine(HomeLineEntity entity) {
        if (entity == null) {
            return;
        }
        // Only the first advertisement's logo is used; with no advertisements the icon's
        // visibility is left as it was.
        if (entity.getAdvertisements() != null && entity.getAdvertisements().size() > 0) {
            if (TextUtils.isEmpty(entity.getAdvertisements().get(0).getLogo())) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(entity.getRatio())) {
                    // Width is the screen width minus 24dp and height is that width divided by the
                    // ratio string; the divide keeps one decimal using legacy rounding mode 4
                    // (ROUND_HALF_UP) and intValue drops the fraction. At 1080 px and density 3,
                    // 24dp is 72 px, so ratio "2.5" gives 1008 / 2.5 = 403.2, height 403.
                    int realWidth = itemView.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(24);
                    int realHeight = new BigDecimal(realWidth).divide(new BigDecimal(entity.getRatio()), 1, 4).intValue();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(realWidth, realHeight);
                    icon.setLayoutParams(params);
                }
                Glide.with(icon)
                        .load(ImageUrls.getImageUrl(entity.getAdvertisements().get(0).getLogo()))
                        .apply(RequestOptions.centerInsideTransform())
                        .into(icon);
            }
        }
        // Cancels the marker update and track query queued by an earlier bind so they cannot draw
        // another entity's delivery on this reused map. On the first bind both fields are still
        // null.
        itemView.removeCallbacks(markerUpdateTask);
        itemView.removeCallbacks(trackQueryTask);
        // Only four states show the map: WAIT_PICKING, PICKING and WAIT_DELIVERY get the depot
        // marker, WAIT_RECEIVE gets the tracked position; any other state, or no delivery entity,
        // hides it.
        if (entity.getHomeDeliveryEntity() == null || (!"WAIT_PICKING".equals(entity.getHomeDeliveryEntity().state)
                && !"PICKING".equals(entity.getHomeDeliveryEntity().state)
                && !"WAIT_DELIVERY".equals(entity.getHomeDeliveryEntity().state)
                && !"WAIT_RECEIVE".equals(entity.getHomeDeliveryEntity().state))) {
            mMapView.setVisibility(View.GONE);
            return;
        }else {
            mMapView.setVisibility(View.VISIBLE);
            // Zoom 17 is applied at once, before the delayed marker update runs;
            // zoomToFitWithPadding later replaces this view.
            MapStatus mMapStatus = new MapStatus.Builder()
                    .zoom(17)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.setMapStatus(mMapStatusUpdate);
            markerUpdateTask = () -> updateDeliveryMarkers(entity);
            itemView.postDelayed(markerUpdateTask, 500);
            // A tap anywhere on the map opens the order detail for this delivery's orderCode under
            // the KEY_ID extra; POI taps do nothing.
            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    ActivityRouter.create(getContext(), OrderDetailActivity.class)
                            .putExtra("KEY_ID", entity.getHomeDeliveryEntity().orderCode)
                            .start();
                }

                @Override
                public void onMapPoiClick(MapPoi mapPoi) {

                }
            });
        }
    }

    /**
     * Runs from the posted task on the view's handler. The old overlay is cleared first so markers
     * from a previous bind or state do not pile up.
     */
    private void updateDeliveryMarkers(HomeLineEntity entity) {
        if (markerOverlay != null) {
            markerOverlay.clear();
        }

        markerOverlay = new DeliveryMarkerOverlay(baiduMap);

        List<HomeDeliveryLocationEntity> mLocations = ListUtils.newArrayList();

        if ("WAIT_PICKING".equals(entity.getHomeDeliveryEntity().state)
                || "PICKING".equals(entity.getHomeDeliveryEntity().state)
                || "WAIT_DELIVERY".equals(entity.getHomeDeliveryEntity().state)) {
            // Entry 0 sits at latitude 0, longitude 0, which buildOptions skips, so only entry 1
            // is drawn: the depot position with the depot icon and an arrival time from the
            // depot-to-consignee distance.
            LatLng mLatLng = new LatLng(0,0);
            HomeDeliveryLocationEntity leo = new HomeDeliveryLocationEntity(entity.getHomeDeliveryEntity().state, "", mLatLng);
            mLocations.add(leo);
            LatLng mLatLng1 = new LatLng(entity.getHomeDeliveryEntity().depotLat, entity.getHomeDeliveryEntity().depotLon);
            double distance = LocationHelper2.getDistance(entity.getHomeDeliveryEntity().depotLat, entity.getHomeDeliveryEntity().depotLon,
                    entity.getHomeDeliveryEntity().consigneeLat, entity.getHomeDeliveryEntity().consigneeLon);
            HomeDeliveryLocationEntity leo1 = new HomeDeliveryLocationEntity(entity.getHomeDeliveryEntity().state, formatEtaText(distance), mLatLng1);
            mLocations.add(leo1);

            markerOverlay.setLocations(mLocations);
            markerOverlay.show();
            markerOverlay.zoomToFitWithPadding(DensityUtils.dp2px(0), DensityUtils.dp2px(120), DensityUtils.dp2px(0), DensityUtils.dp2px(0));
        } else {
            // Given the states bindLine lets through, only WAIT_RECEIVE reaches this branch.
            queryDeliveryTrack(entity);
        }

    }

    /**
     * 查询历史纠错轨迹
     */
    private void queryDeliveryTrack(HomeLineEntity entity) {
        // A new client is built for every query; the service id is read from a string resource and
        // parsed as an integer.
        traceClient = new LBSTraceClient(getContext());
        long serviceId = Integer.valueOf(getContext().getString(com.sytelio.b2c.R.string.baidu_serviceId));
        String entityName = entity.getHomeDeliveryEntity().deliveryman;
        // The track entity name is the deliveryman field, and 1 is the request tag.
        final HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(1, serviceId, entityName);
        // The window is the last 30 seconds in whole seconds: at 10,000,500 ms the end is 10,000
        // and the start 9,970. If the courier reported nothing in that span, no points come back
        // and the callback uses the depot.
        long endTime = System.currentTimeMillis() / 1000;
        long startTime = endTime - 30;
        historyTrackRequest.setStartTime(startTime);
        historyTrackRequest.setEndTime(endTime);
        // 启动纠偏
        historyTrackRequest.setProcessed(true);
        // Asks for denoising, vacuating and map matching with a radius threshold of 100 and riding
        // transport, and fills gaps in riding mode; these change which points come back, not how
        // the callback uses them.
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        processOption.setNeedMapMatch(true);
        processOption.setRadiusThreshold(100);
        processOption.setTransportMode(TransportMode.riding);
        historyTrackRequest.setProcessOption(processOption);
        historyTrackRequest.setSupplementMode(SupplementMode.riding);

        OnTrackListener historyTrackListener = new OnTrackListener() {
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                // Only the last point of the returned list is used as the courier's position; its
                // distance to the consignee gives the arrival time.
                List<HomeDeliveryLocationEntity> mLocations = ListUtils.newArrayList();
                List<TrackPoint> list = response.trackPoints;
                if (list != null && list.size() > 0) {
                    TrackPoint mTrackPoint = list.get(list.size() - 1);

                    LatLng mLatLng = new LatLng(mTrackPoint.getLocation().latitude, mTrackPoint.getLocation().longitude);

                    double distance = LocationHelper2.getDistance(mLatLng.latitude, mLatLng.longitude, entity.getHomeDeliveryEntity().consigneeLat, entity.getHomeDeliveryEntity().consigneeLon);

                    HomeDeliveryLocationEntity leo = new HomeDeliveryLocationEntity(entity.getHomeDeliveryEntity().state, formatEtaText(distance), mLatLng);
                    mLocations.add(leo);
                } else {
                    // With no points the marker falls back to the depot. In both branches the list
                    // has one entry at index 0, so buildOptions gives it the deliveryman icon.
                    LatLng mLatLng = new LatLng(entity.getHomeDeliveryEntity().depotLat, entity.getHomeDeliveryEntity().depotLon);

                    double distance = LocationHelper2.getDistance(entity.getHomeDeliveryEntity().depotLat, entity.getHomeDeliveryEntity().depotLon,
                            entity.getHomeDeliveryEntity().consigneeLat, entity.getHomeDeliveryEntity().consigneeLon);

                    HomeDeliveryLocationEntity leo = new HomeDeliveryLocationEntity(entity.getHomeDeliveryEntity().state, formatEtaText(distance), mLatLng);
                    mLocations.add(leo);
                }

                // Uses markerOverlay as it stands when the response arrives.
                markerOverlay.setLocations(mLocations);
                markerOverlay.show();
                markerOverlay.zoomToFitWithPadding(DensityUtils.dp2px(0), DensityUtils.dp2px(120), DensityUtils.dp2px(0), DensityUtils.dp2px(0));
            }
        };
        // The query is posted one second later, 1.5 s after the bind, and kept in a field so a
        // rebind before then can remove it.
        trackQueryTask = new Runnable() {
            @Override
            public void run() {
                traceClient.queryHistoryTrack(historyTrackRequest, historyTrackListener);
            }
        };
        itemView.postDelayed(trackQueryTask, 1000);
    }

    /**
     * Turns the current location list into Baidu marker options for BaseMapOverlay to show; one
     * inflated view is shared by all markers.
     */
    class DeliveryMarkerOverlay extends BaseMapOverlay {
        List<HomeDeliveryLocationEntity> locations;
        private DeliveryInfoHolder infoHolder;

        DeliveryMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
            View markerView = View.inflate(HomeDeliveryTraceViewHolder.this.getContext(), com.sytelio.b2c.R.layout.item_delivery_descriptor_layout, null);
            infoHolder = new DeliveryInfoHolder(markerView);
        }

        /**
         * Must be called before show, since buildOptions iterates the list without a null check.
         */
        void setLocations(List<HomeDeliveryLocationEntity> locations) {
            this.locations = locations;
        }

        @Override
        public List<OverlayOptions> buildOptions() {
            List<OverlayOptions> options = new ArrayList<>();
            // Index decides the icon: entry 0 gets the deliveryman icon and entry 1 the depot
            // icon, both with the same status text; a later entry would keep whatever the view
            // last showed.
            for (int i = 0; i < locations.size(); i++) {
                HomeDeliveryLocationEntity location = locations.get(i);
                // A point with latitude or longitude exactly 0 is left out, which hides the first
                // entry in the pre-pickup states.
                if (location.mLatLng.latitude == 0 || location.mLatLng.longitude == 0) {
                    continue;
                }
                if (i == 0) {
                    infoHolder.icon.setImageResource(com.sytelio.b2c.R.mipmap.ic_deliveryman_left);
                    infoHolder.statusView.setText("订单配送中");
                    infoHolder.timeView.setText(location.arriveTime);
                } else if (i == 1) {
                    infoHolder.icon.setImageResource(com.sytelio.b2c.R.mipmap.icon_depot_location);
                    infoHolder.statusView.setText("订单配送中");
                    infoHolder.timeView.setText(location.arriveTime);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                // fromView renders the shared view into a bitmap at this moment, so each marker
                // keeps the text set just above even after the view is rewritten for the next. The
                // bundle records the list index.
                OverlayOptions option = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(infoHolder.view))
                        .extraInfo(bundle)
                        .zIndex(10)
                        .position(location.mLatLng);
                options.add(option);
            }
            return options;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            return false;
        }
    }

}
