/*
 * Full-screen map picker. The caller supplies a starting point and a LocationListener; the
 * embedded HERE map fragment is initialised asynchronously and centred on that point. The
 * coordinate label tracks the map centre after each pan or zoom, and OK hands the current centre
 * back to the listener before closing. The map field stays null until engine initialisation
 * succeeds, which toOK checks. The map fragment is looked up through the delegate's fragment
 * manager when the view is created and removed again in onDestroyView.
 */
package com.garrolix.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.garrolix.R;
import com.garrolix.callback.LocationListener;
import com.garrolix.util.Logger;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapState;

public class DDHereMapView extends BaseFragment {

    @Bind(R.id.dd_map_gps_number)
    TextView mDdMapGpsNumber;

    /**
     * Null until engine initialisation completes without error.
     */
    Map map;
    MapFragment mapFragment = null;

    @Bind(R.id.dd_common_back_btn)
    ImageView mDdCommonBackBtn;
    @Bind(R.id.dd_common_ok_btn)
    TextView mDdCommonOkBtn;

    static LatLng initialCenter;
    private LocationListener callback;

    /**
     * The location is kept in a static field, so each call replaces the value seen by every
     * instance; the listener belongs to each instance.
     */
    public static DDHereMapView newInstance(LatLng location, LocationListener locationListener) {
        initialCenter = location;
        DDHereMapView mapView = new DDHereMapView();
        mapView.callback = locationListener;
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mappage, container, false);
        ButterKnife.bind(this, view);

        // Search for the map fragment to finish setup by calling init().
        mapFragment = (MapFragment) getDelegate().getFragmentManager().findFragmentById(
                R.id.mp_fragment);

        // The listener below runs later, once the engine is ready, so every use of map has to
        // allow for it still being null.
        mapFragment.init(new OnEngineInitListener() {
            @Override
            public void onEngineInitializationCompleted(Error error) {
                if (error == OnEngineInitListener.Error.NONE) {
                    // retrieve a reference of the map from the map fragment
                    map = mapFragment.getMap();
                    if (initialCenter != null) {
                        // Altitude is fixed at 0; only latitude and longitude come from the
                        // LatLng.
                        GeoCoordinate coordinate = new GeoCoordinate(initialCenter.latitude, initialCenter.longitude, 0);
                        map.setCenter(coordinate, Map.Animation.NONE);
                    }
                    // Midpoint between the maximum and minimum zoom, e.g. min 2 and max 20
                    // give 11.
                    map.setZoomLevel((map.getMaxZoomLevel() + map.getMinZoomLevel()) / 2);

                    map.addTransformListener(new Map.OnTransformListener() {
                        @Override
                        public void onMapTransformStart() {
                        }

                        @Override
                        public void onMapTransformEnd(MapState mapState) {
                            double latitude = mapState.getCenter().getLatitude();
                            // Rounds to six decimal places, e.g. 31.2304567 becomes
                            // Math.round(31230456.7) = 31230457 and then 31.230457.
                            latitude = (double) Math.round(latitude * 1000000) / 1000000;
                            double longitude = mapState.getCenter().getLongitude();
                            longitude = (double) Math.round(longitude * 1000000) / 1000000;
                            mDdMapGpsNumber.setText(latitude + " " + longitude);
                        }
                    });

                    if (initialCenter != null) {
                        // Shows the start point before any transform has fired, unrounded because
                        // it has not passed through the listener.
                        mDdMapGpsNumber.setText(initialCenter.latitude + " " + initialCenter.longitude);
                    }
                } else {
                    Logger.error(DDHereMapView.class.getName(),
                            "Cannot initialize MapFragment (" + error + ")");
                }
            }
        });
        return view;
    }

    @OnClick(R.id.dd_common_back_btn)
    public void toBack() {
        finish();
    }

    @OnClick(R.id.dd_common_ok_btn)
    public void toOK() {
        // Reports only when both the map and the listener exist; the fragment closes either way.
        if (map != null && callback != null) {
            callback.onLocation(new LatLng(map.getCenter().getLatitude(), map.getCenter().getLongitude()));
        }
        finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The map fragment is registered with the delegate's fragment manager rather than with
        // this fragment, so it is removed explicitly here; otherwise it would stay registered
        // after this view is gone.
        Fragment fragment = getDelegate().getFragmentManager().findFragmentById(R.id.mp_fragment);
        if (fragment != null) {
            getDelegate().getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }
}
