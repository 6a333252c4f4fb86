/*
 * Shows a Baidu map centred on a target coordinate and keeps a text label showing the map centre
 * as "latitude longitude", updated each time panning settles. newInstance stores the target and
 * the listener. onCreateView binds the views, wires the status listener and animates the map to
 * the target at zoom 21. OK hands the current centre to the listener and closes the screen. The
 * MapView's own lifecycle is forwarded from onResume, onPause and onDestroyView.
 */
package com.garrolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.garrolix.R;

public class DDMapView extends BaseFragment {

    /**
     * baiduMap is set in onCreateView, and toOK reads the centre from it.
     */
    BaiduMap baiduMap;
    /**
     * targetLocation is static and shared by every DDMapView. Each newInstance call overwrites the
     * value set by the previous one. callback belongs to each instance.
     */
    private static LatLng targetLocation;
    private MapClickListener callback;
    @Bind(R.id.dd_map_view)
    MapView mDdMapView;
    @Bind(R.id.dd_map_gps_number)
    TextView mDdMapGpsNumber;
    @Bind(R.id.dd_common_back_btn)
    ImageView mDdCommonBackBtn;
    @Bind(R.id.dd_common_ok_btn)
    TextView mDdCommonOkBtn;

    /**
     * Use this factory. Plain construction leaves whatever target an earlier call stored and no
     * callback.
     */
    public static DDMapView newInstance(LatLng location, MapClickListener listener) {
        DDMapView ddMapView = new DDMapView();
        targetLocation = location;
        ddMapView.callback = listener;
        return ddMapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dd_map_fragment, container, false);
        ButterKnife.bind(this, view);
        baiduMap = mDdMapView.getMap();
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the finish event updates the label; a map settling at centre 39.9, 116.4
                // shows "39.9 116.4".
                mDdMapGpsNumber.setText(baiduMap.getMapStatus().target.latitude + " " + baiduMap.getMapStatus().target.longitude);
            }
        });
        // With no target, the label keeps its layout text and the map stays at its initial
        // position.
        if (targetLocation != null) {
            mDdMapGpsNumber.setText(targetLocation.latitude + " " + targetLocation.longitude);
        }
        mDdMapView.showZoomControls(false);
        if (targetLocation != null) {
            // Two separate animations are queued: first a move to the target, then a zoom to level
            // 21.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(targetLocation));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(21));
        }
        return view;
    }

    @OnClick(R.id.dd_common_back_btn)
    public void toBack() {
        finish();
    }

    @OnClick(R.id.dd_common_ok_btn)
    public void toOK() {
        // Reports the current map centre, not targetLocation, so panning changes the result.
        // callback is set through newInstance; without it nothing is reported.
        if (callback != null) {
            callback.onMapClick(new LatLng(baiduMap.getMapStatus().target.latitude, baiduMap.getMapStatus().target.longitude));
        }
        finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView has to receive resume and pause from the host so that it can restart and
        // stop its own rendering.
        mDdMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDdMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed before unbind because unbind sets mDdMapView to null.
        mDdMapView.onDestroy();
        ButterKnife.unbind(this);
    }
}
