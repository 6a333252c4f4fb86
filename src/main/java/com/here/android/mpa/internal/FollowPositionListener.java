package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.Map;

/**
 * Acts only in FOLLOW mode. Each update centers the map on the reported position at its integer
 * zoom without animation; all other modes ignore updates.
 */
class FollowPositionListener implements PositioningManager.OnPositionChangedListener{

     final MapView2 mapView;

    FollowPositionListener(MapView2 view)
    {
        mapView = view;
    }

    @Override
    public void onPositionUpdated(PositioningManager.LocationMethod locationMethod, GeoPosition geoPosition, boolean isMapMatched) {
        if (mapView.followMode == FollowMode.FOLLOW)
        {
            mapView.mapImpl.animateTo(GeoUtils.toWorldX(geoPosition.getCoordinate()), GeoUtils.toWorldY(geoPosition.getCoordinate()),
                    mapView.mapImpl.getScale(), Map.Animation.NONE, false);
        }
    }

    @Override
    public void onPositionFixChanged(PositioningManager.LocationMethod locationMethod, PositioningManager.LocationStatus locationStatus) {

    }
}
