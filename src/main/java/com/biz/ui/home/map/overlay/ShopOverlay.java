/*
 * Draws up to 26 depot markers on a Baidu map from a list of DepotEntity and keeps track of which
 * one is highlighted. setData stores the list, and buildOptions turns each entry into a
 * MarkerOptions whose bitmap is rendered from one shared inflated view, with the entry's list
 * position stored in the marker's extra bundle. A click on a marker in the base-class markers list
 * swaps its icon, raises it and reports that position to the OnMarkerListener. A click on any
 * other marker shows its title in an InfoWindow. The overlay also recenters the map and keeps at
 * most one circle, which clear removes.
 */
package com.biz.ui.home.map.overlay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.R;
import com.biz.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.DensityUtils;

public class ShopOverlay extends BaseMapOverlay {

    /**
     * Caps how many markers buildOptions emits; with 30 entries only positions 0 to 25 become
     * markers.
     */
    private static final int MAX_POI_SIZE = 26;
    private Context mContext;
    /**
     * One holder is reused for every icon, and each bitmap is a snapshot of the view's current
     * image, so setImageResource must run before each fromView call.
     */
    private IconViewHolder mIconViewHolder;
    /**
     * Stays null until setData is called, and buildOptions returns null while it is.
     */
    private List<DepotEntity> mInfoList = null;
    /**
     * Only one circle is kept, so drawCircleOverlay removes the previous one before adding
     * another.
     */
    private Overlay circleOverlay;
    private OnMarkerListener mOnMarkerListener;
    /**
     * Holds the icon the highlighted marker had before it was highlighted, so the next selection
     * can put that icon back.
     */
    private BitmapDescriptor lastBitmapDescriptor;
    private Marker lastMarker;

    public ShopOverlay(Context mContext, BaiduMap baiduMap) {
        super(baiduMap);
        this.mContext = mContext;
        // Sends clicks on every marker on the map here, including markers this overlay did not
        // create, which is why markerClick first checks list membership.
        map.setOnMarkerClickListener(this);

        // Inflated with no parent and never shown; it only serves as a template that is rendered
        // into marker bitmaps.
        View view = View.inflate(mContext, R.layout.item_shop_descriptor_layout, null);
        mIconViewHolder = new IconViewHolder(view);
    }

    public void setOnMarkerListener(OnMarkerListener onMarkerListener) {
        this.mOnMarkerListener = onMarkerListener;
    }

    public List<Marker> getOverlayList() {
        return markers;
    }

    /**
     * Gives every marker in the list the small 15dp icon. lastMarker and lastBitmapDescriptor are
     * left as they are.
     */
    public void resetOverlayStyle() {
        BitmapDescriptor icon;
        Marker marker;
        for (Overlay o : markers) {
            mIconViewHolder.icon.setImageResource(R.drawable.vector_location_icon_15dp);
            marker = (Marker) o;
            icon = BitmapDescriptorFactory.fromView(mIconViewHolder.view);
            marker.setIcon(icon);
        }
    }

    /**
     * Returns null only when the list is empty; otherwise the index goes straight to get.
     */
    public Overlay getOverlayItem(int index) {
        if (ListUtils.sizeOf(markers) > 0)
            return markers.get(index);
        return null;
    }

    public void setData(List<DepotEntity> infoList) {
        this.mInfoList = infoList;
    }

    @Override
    public final List<OverlayOptions> buildOptions() {
        if (mInfoList == null) {
            return null;
        }

        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        int poiSize = 0;
        // poiSize counts the entries taken, and the loop stops once it reaches MAX_POI_SIZE.
        for (int i = 0; i < mInfoList.size(); i++) {
            if (poiSize >= MAX_POI_SIZE) {
                break;
            }

            DepotEntity info = mInfoList.get(i);
            poiSize++;

            // The first entry gets the 30dp icon and every later entry gets the 15dp one.
            if (i == 0) {
                mIconViewHolder.icon.setImageResource(R.drawable.vector_location_icon_30dp);
            } else {
                mIconViewHolder.icon.setImageResource(R.drawable.vector_location_icon_15dp);
            }

            Bundle bundle = new Bundle();
            // Stores the entry's position in mInfoList; markerClick reads it back, so the
            // listener's position indexes getInfoList.
            bundle.putInt("index", i);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(mIconViewHolder.view);
            // Later entries are drawn above earlier ones: position 0 gets zIndex 999 and position
            // 3 gets 1002.
            MarkerOptions markerOptions = new MarkerOptions().icon(icon).extraInfo(bundle).zIndex(i + 999)
                    .position(new LatLng(info.depotLatitude, info.depotLongitude));

            options.add(markerOptions);
        }
        return options;
    }

    public List<DepotEntity> getInfoList() {
        return mInfoList;
    }

    public void destroy() {

    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        return markerClick(marker, true);
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * Shows the marker title in a padded, semi-transparent TextView drawn as an InfoWindow with a
     * y offset of -120.
     */
    public void onLocationMarkerClick(Marker marker){
        TextView textView = new TextView(mContext);
        textView.setText(marker.getTitle());
        textView.setBackgroundResource(R.color.color_white_transparent_85);
        textView.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(8), DensityUtils.dp2px(16), DensityUtils.dp2px(8));
        InfoWindow infoWindow=new InfoWindow(BitmapDescriptorFactory.fromView(textView), marker.getPosition(),
                -120,null);
        map.showInfoWindow(infoWindow);
    }

    /**
     * Selects a marker from code by list position without calling the listener, so code that
     * reacts to the listener can highlight a marker without triggering itself again.
     */
    public boolean markerClick(int position) {
        Marker marker = (Marker) getOverlayItem(position);
        return marker != null && markerClick(marker, false);
    }

    /**
     * Restores the previously highlighted marker's saved icon, saves this marker's current icon,
     * then redraws it and raises it to the top. Markers without extra info are ignored and return
     * false.
     */
    public boolean markerClick(Marker marker, boolean direct) {
        // A marker that is not in this overlay's list only gets the title popup, and the click is
        // reported as unhandled.
        if (!markers.contains(marker)) {
            onLocationMarkerClick(marker);
            return false;
        }

        if (marker.getExtraInfo() != null) {
            if (lastMarker != null && lastBitmapDescriptor != null) {
                lastMarker.setIcon(lastBitmapDescriptor);
            }
            lastBitmapDescriptor = marker.getIcon();
            int index = marker.getExtraInfo().getInt("index");
            // Uses whatever image the shared view holds at that moment, which is the last one set
            // by buildOptions or resetOverlayStyle.
            marker.setIcon(BitmapDescriptorFactory.fromView(mIconViewHolder.view));
            lastMarker=marker;
            marker.setToTop();
            if(mOnMarkerListener!=null && direct){
                mOnMarkerListener.onMarker(index);
            }
            return true;
        }
        return false;

    }

    /**
     * Keeps the current zoom level and animates the map to the given point.
     */
    public void moveToCenter(LatLng latLng){
        //定义MapStatusUpdate对象，以便描述地图状态
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng,map.getMapStatus().zoom);
        //以动画方式更新地图状态
        map.animateMapStatus(mapStatusUpdate);
    }

    public IconViewHolder getIconViewHolder(){
        return mIconViewHolder;
    }

    /**
     * Replaces any earlier circle with a 2000 m circle around the given point.
     */
    public void drawCircleOverlay(LatLng latLng){
        if(circleOverlay!=null){
            circleOverlay.remove();
        }
        CircleOptions ooCircle = new CircleOptions();
        ooCircle.center(latLng)
                .radius(2000)
                .fillColor(0x10f94110)
                .stroke(new Stroke(2, 0x4cf94110));
        circleOverlay = map.addOverlay(ooCircle);
    }

    @Override
    public void clear() {
        // The base-class clear runs first, and then the circle is removed as well.
        super.clear();
        if(circleOverlay!=null){
            circleOverlay.remove();
        }
    }

    /**
     * Receives the marker's position in the data list, taken from the marker's "index" extra.
     */
    public interface OnMarkerListener {
        void onMarker(int position);
    }

    public class IconViewHolder {
        public View view;
        public AppCompatImageView icon;
        TextView title;

        public IconViewHolder(View view) {
            this.view = view;
            icon = (AppCompatImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

}
