/*
 * Lets the user create a named location. The caller supplies a place name, a starting coordinate
 * and a PlaceSelectListener, and the user may pick a new coordinate on either of two map screens.
 * toOk converts a point picked on the Baidu map, reverse-geocodes the chosen coordinate through
 * RegionHelper, and builds a LocationEntry from the typed text and the first geocode result. It
 * then passes the entry to the callback and navigates back toward DDPostFragment. selectedLatLng
 * and isBaiduPoint are shared between the map callbacks and toOk, and each callback sets both
 * together so they stay in step.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.baidu.mapapi.model.LatLng;
import com.garrolix.R;
import com.garrolix.callback.LocationListener;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.MapManager;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.ChoiceDialog2;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.LocationEntry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All inputs arrive through the constructor and live in fields, so the non-default constructor
 * needs this lint suppression.
 */
@SuppressLint("ValidFragment")
public class DDCreateLocationFragment extends BaseFragment {
    private static final String TAG = DDCreateLocationFragment.class.getName();
    @Bind(R.id.dd_common_back_btn)
    ImageView mDdCommonBackBtn;
    // 完成按钮
    @Bind(R.id.dd_common_ok_btn)
    TextView mDdCommonOkBtn;
    @Bind(R.id.dd_create_location_name)
    EditText mDdCreateLocationName;
    // 地点
    @Bind(R.id.dd_create_location_place)
    EditText mDdCreateLocationPlace;
    // 经纬度输入区域
    @Bind(R.id.dd_create_location_detail_input)
    TextView mDdCreateLocationDetailInput;
    /**
     * Kept in a field so the option listeners, created before the dialog exists, can dismiss it.
     */
    ChoiceDialog2 mapDialog;
    // 描述输入区域
    @Bind(R.id.dd_create_location_description_input)
    EditText mDdCreateLocationDescriptionInput;
    /**
     * May be null. The coordinate text then starts empty, and the entry's current location is set
     * to (0, 0).
     */
    LatLng originLatLng;
    /**
     * This is the coordinate toOk sends to the reverse-geocode request. It starts equal to
     * originLatLng and is replaced by each non-null map pick.
     */
    LatLng selectedLatLng;
    /**
     * This is true while selectedLatLng is an unconverted Baidu (BD-09) point from DDMapView, and
     * toOk converts it with toGcjCoordinate before the lookup. It is false for DDHereMapView
     * points, which are sent unchanged.
     */
    boolean isBaiduPoint;
    private String placeName;
    /**
     * Receives the finished LocationEntry, only after a successful lookup that returns at least
     * one result.
     */
    PlaceSelectListener callback;

    public DDCreateLocationFragment(String placeName, LatLng currentLatLng, PlaceSelectListener callback) {
        this.placeName = placeName;
        this.originLatLng = currentLatLng;
        // Until a map pick happens, the origin point is what gets geocoded, with isBaiduPoint
        // still false.
        selectedLatLng = originLatLng;
        this.callback = callback;
    }

    public static DDCreateLocationFragment newInstance(String placeName, LatLng currentLatLng, PlaceSelectListener callback) {
        return new DDCreateLocationFragment(placeName, currentLatLng, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mainView = inflater.inflate(R.layout.fragment_location_create, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDdCreateLocationPlace.setText(placeName);
        if (originLatLng != null) {
            // Shows the coordinate as "latitude,longitude", for example 31.2 and 121.5 give
            // "31.2,121.5". toOk only checks this text for emptiness and uses selectedLatLng for
            // the lookup.
            mDdCreateLocationDetailInput.setText(originLatLng.latitude + "," + originLatLng.longitude);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.dd_create_location_place)
    public void toChangeCity() {

    }

    @OnClick(R.id.dd_create_location_detail_input)
    public void toGetGPS() {
        // One option opens DDHereMapView and the other opens DDMapView; each handler dismisses the
        // chooser first.
        mapDialog = new ChoiceDialog2(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapDialog.dismiss();
                showHereMapView();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapDialog.dismiss();
                showMapView();
            }
        });
        // Clearing these two window flags lets the dialog window take focus and interact with the
        // input method.
        mapDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 设置显示对话框
        mapDialog.setTitle("选择地图");
        mapDialog.setOption1Text("国外地图");
        mapDialog.setOption2Text("国内地图");
        mapDialog.show();
    }

    final void showMapView() {
        // originLatLng is passed to the map screen, and the chosen point comes back through
        // onMapClick.
        DDMapView selectMapView = DDMapView.newInstance(originLatLng, new MapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // A null point leaves the previous selection and isBaiduPoint unchanged.
                if (point != null) {
                    mDdCreateLocationDetailInput.setText(point.latitude + "," + point.longitude);
                    selectedLatLng = point;
                    // Marks the point as Baidu coordinates so toOk converts it once before the
                    // lookup.
                    isBaiduPoint = true;
                }
            }
        });
        getDelegate().addCommonFragment(selectMapView);
    }

    final void showHereMapView() {
        DDHereMapView selectMapView = DDHereMapView.newInstance(originLatLng, new LocationListener() {
            @Override
            public void onLocation(LatLng point) {
                if (point != null) {
                    mDdCreateLocationDetailInput.setText(point.latitude + "," + point.longitude);
                    selectedLatLng = point;
                    // Resets the flag in case an earlier pick came from DDMapView, so this point
                    // is sent without conversion.
                    isBaiduPoint = false;
                }
            }
        });
        getDelegate().addCommonFragment(selectMapView);
    }

    @OnClick(R.id.dd_common_back_btn)
    public void toBack() {
        finish();
    }

    @OnClick(R.id.dd_common_ok_btn)
    public void toOk() {
        // The form is rejected only when both the place and the coordinate text are empty; either
        // one alone is accepted.
        if (TextUtils.isEmpty(mDdCreateLocationPlace.getText()) && TextUtils.isEmpty(mDdCreateLocationDetailInput.getText())) {
            getDelegate().showAlertDialog("填写错误");
        } else {
            // Spaces are stripped from the place text. For example, place "Central Park" with
            // description "north gate" gives placeStr "CentralPark" and locationStr
            // "CentralPark(north gate)".
            final String placeStr = mDdCreateLocationPlace.getText().toString().replaceAll(" ", "");
            final String locationStr = placeStr
                    + "(" + mDdCreateLocationDescriptionInput.getText() + ")";
            FormUtils.showLoading(getDelegate());
            // A Baidu point picked on DDMapView is converted before the lookup
            if (isBaiduPoint) {
                // Converting and then clearing the flag means a second press of the done button
                // does not convert the already converted point again.
                selectedLatLng = MapManager.getInstance(getDelegate()).toGcjCoordinate(selectedLatLng);
                isBaiduPoint = false;
            }
            RegionHelper.requestReverseGeocode(selectedLatLng, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((HttpResponse) response);
                }

                public void handleResponse(HttpResponse httpResp) {
                    FormUtils.hideLoading();
                    // Only status code 1 with a non-null result continues. Any other response
                    // returns after hiding the loader and leaves the screen open.
                    if (httpResp.getStatusCode() != 1 || httpResp.getResult() == null)
                        return;
                    try {
                        JSONArray responseRoot = new JSONArray(httpResp.getResult());
                        // An empty result array creates no entry, so neither the callback nor the
                        // navigation runs.
                        if (responseRoot.length() > 0) {
                            JSONObject placeRoot = (JSONObject) responseRoot.get(0);
                            LocationEntry entry = new LocationEntry();
                            entry.setName(placeStr);
                            entry.setLocation(locationStr);
                            entry.setLatLng(selectedLatLng);
                            entry.setPlaceId(JsonUtil.getString(placeRoot, "placeid"));
                            // With no starting coordinate, the current location is recorded as (0,
                            // 0) rather than null.
                            if (originLatLng == null) {
                                entry.setCurrentLocation(new LatLng(0, 0));
                            } else {
                                entry.setCurrentLocation(originLatLng);
                            }
                            entry.setCity(JsonUtil.getString(placeRoot, "city"));
                            entry.setCountry(JsonUtil.getString(placeRoot, "country"));
                            entry.setSublocality(JsonUtil.getString(placeRoot, "sublocality"));
                            entry.setPolitical(JsonUtil.getString(placeRoot, "political"));
                            // The callback runs before the navigation call, so the receiver gets
                            // the entry while this fragment is still present.
                            callback.onPlaceSelected(entry);
                            getDelegate().removeToFragment(DDPostFragment.class.getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
