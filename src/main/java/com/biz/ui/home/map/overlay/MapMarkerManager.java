/*
 * Draws one marker per depot, up to 26, by rendering a single inflated marker view into a new
 * bitmap for each marker, and keeps track of the selected marker. Callers set depots with
 * setDepots and then call the inherited show(). Clicks arrive through onMarkerClick, which selects
 * the marker and reports the depot index to OnShopSelectedListener. Markers outside this set get a
 * text info window instead.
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.biz.model.entity.DepotEntity;
import com.biz.util.DensityUtils;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerManager extends BaseMapOverlay {

    public interface OnShopSelectedListener{
        void onShopSelected(int position);
    }

    /**
     * Holds the views of the shared marker layout. Changing icon here changes the image in the
     * next bitmap taken from view.
     */
    public class MarkerHolder {
        public AppCompatImageView icon;
        TextView title;
        public View view;

        public MarkerHolder(View view) {
            this.view = view;
            icon = view.findViewById(butterknife.R.id.icon);
            title = view.findViewById(butterknife.R.id.title);
        }
    }

    private Context context;
    /**
     * One view is reused for every marker bitmap and is captured at each fromView call, so its
     * icon must be set right before that call.
     */
    private MarkerHolder descriptor;
    private OnShopSelectedListener listener;
    private BitmapDescriptor normalIcon;
    private List<DepotEntity> depots = null;
    /**
     * Paired with normalIcon, the icon this marker had before it was selected, so that icon can be
     * put back when another marker is picked.
     */
    private Marker selectedMarker;
    private Overlay popupOverlay;

    public MapMarkerManager(Context context, BaiduMap map) {
        super(map);
        this.context = context;
        map.setOnMarkerClickListener(this);

        View view = View.inflate(context, R.layout.item_shop_descriptor_layout, null);
        descriptor = new MarkerHolder(view);
    }

    @Override
    public final List<OverlayOptions> buildOptions() {
        if(depots == null) {
           return null;
        }

        List<OverlayOptions> options = new ArrayList<>();

        // count and i go up together, so the loop stops after the first 26 depots.
        int count = 0;
        for (int i= 0; i < depots.size(); i++){
            if(count >= 26) {
                break;
            }
            DepotEntity depot = depots.get(i);
            count ++;

            // The first depot gets the 30dp icon and the rest get the 15dp one. The icon is set
            // before fromView, so each bitmap shows its own image.
            descriptor.icon.setImageResource(i == 0 ? R.drawable.vector_location_icon_30dp : R.drawable.vector_location_icon_15dp);

            Bundle extraInfo = new Bundle();
            // index is the depot's position in depots; select reads it back and passes it to the
            // listener.
            extraInfo.putInt("index", i);


            // zIndex is 999 + i, so later depots are drawn above earlier ones.
            options.add(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(descriptor.view))
                    .extraInfo(extraInfo)
                    .zIndex(999+i)
                    .position(new LatLng(depot.depotLatitude, depot.depotLongitude)));
        }

        return options;
    }

    /**
     * Also removes popupOverlay when it is set.
     */
    @Override
    public void clear() {
        super.clear();
        if(popupOverlay != null) {
            popupOverlay.remove();
        }
    }

    public MarkerHolder getDescriptor() {
        return descriptor;
    }

    public void setOnShopSelectedListener(OnShopSelectedListener listener) {
        this.listener = listener;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * With notifyListener false the icons change but the listener is not called, for selections made from
     * code. A marker outside this set gets an info window and the result false. A marker with no
     * extraInfo also gets false.
     */
    public  boolean select(final Marker marker, boolean notifyListener){
        if(!markers.contains(marker)) {
            showInfoWindow(marker);
            return false;
        }

        if(marker.getExtraInfo() == null) {
            return false;
        }

        // The previously selected marker gets back its earlier icon. Then the new marker's current
        // icon is saved so it can be restored later.
        if(selectedMarker != null && normalIcon != null) {
            selectedMarker.setIcon(normalIcon);
        }
        normalIcon = marker.getIcon();

        int index = marker.getExtraInfo().getInt("index");
        // The selected icon is whatever the shared view shows at this moment: the icon last set on
        // it by buildOptions, by resetIcons or by a caller through getDescriptor.
        marker.setIcon(BitmapDescriptorFactory.fromView(descriptor.view));
        selectedMarker = marker;
        marker.setToTop();

        if(listener != null && notifyListener){
            listener.onShopSelected(index);
        }

        return true;
    }

    /**
     * Builds a padded text label from the marker's title and shows it at the marker position with
     * a y offset of -120. The listener passed is null, so the window has no click handling.
     */
    public void showInfoWindow(Marker marker){
        TextView textView = new TextView(context);
        textView.setText(marker.getTitle());
        textView.setBackgroundResource(com.biz.http.R.color.color_white_transparent_85);
        textView.setPadding(
                DensityUtils.dp2px(16.0F), DensityUtils.dp2px(8.0F),
                DensityUtils.dp2px(16.0F), DensityUtils.dp2px(8.0F)
        );
        InfoWindow mInfoWindow = new InfoWindow(
                BitmapDescriptorFactory.fromView(textView), marker.getPosition(), -120, null
        );
        map.showInfoWindow(mInfoWindow);
    }

    /**
     * Puts the 15dp icon on every marker, including the first and the selected one; normalIcon is
     * left as it was.
     */
    public void resetIcons(){
        for(Overlay overlay : markers){
            descriptor.icon.setImageResource(R.drawable.vector_location_icon_15dp);
            ((Marker)overlay).setIcon(BitmapDescriptorFactory.fromView(descriptor.view));
        }
    }

    /**
     * Takes effect only on the next show(); markers already on the map stay where they are.
     */
    public void setDepots(List<DepotEntity> depots) {
        this.depots = depots;
    }


    @Override
    public final boolean onMarkerClick(Marker marker) {
        return select(marker,true);
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
