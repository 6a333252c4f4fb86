/*
 * Static helpers for location display and related strings. They build resource and image names
 * from a base name, pick map marker drawables, turn country/state/city/region codes into a
 * space-separated name string using a bundled JSON location tree, send Volley place lookups, and
 * do a few text and unit conversions. buildLocationText calls loadStates, loadCities and
 * loadRegions in that order. Those steps pass results through static fields, namely the current
 * arrays and the name lists, so each step only works after the previous one has filled them.
 * buildLocationText clears or nulls that state before returning.
 */
package com.garrolix.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.app.request.GpsParamKey;
import com.app.request.GpsPlaceRequest;
import com.app.request.PlaceFindRequest;
import com.app.request.SearchParam;
import com.garrolix.androiddaydow.R;
import com.garrolix.network.VolleyManager;
import com.garrolix.model.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 归属地辅助功能
 *
 */
public class RegionHelper {

    /**
     * Set from the "CountryRegion" array by buildLocationText and nulled when it finishes;
     * loadStates reads it.
     */
    private static JSONArray countries;
    private static HashMap<String, Object> countryInfo;
    /**
     * The array loadStates chose: the country's "State" list, or the "City" list of a single State
     * object. loadCities indexes into it.
     */
    private static JSONArray states;
    /**
     * The City array of the chosen state, kept for loadRegions.
     */
    private static JSONArray cities;
    /**
     * Each name list runs parallel to its array, so name i belongs to element i, and the returned
     * indices point into these lists.
     */
    private static ArrayList<String> countryNames;
    private static ArrayList<String> stateNames;
    private static ArrayList<String> cityNames;
    private static ArrayList<String> regionNames;

    /**
     * For example, "bus" gives "but_cell_bus_nor"; a null name gives null instead of a string.
     */
    public static String cellButtonNormal(String name) {
        return name == null ? null : "but_cell_{name}_nor".replace("{name}", name);
    }

    public static String listPageIcon(String name) {
        return name == null ? null : "icon_listpage_{name}".replace("{name}", name);
    }

    public static String cellIconUrl(String name) {
        // Builds a WebView-style asset URL into the app's drawable resources; null gives null.
        return name == null ? null : "file:///android_res/drawable/icon_cell_{name}.png".replace("{name}", name);
    }

    public static String avatarIconName(String name) {
        // Unlike the helpers above, null is not checked, so a null name gives "null-avatarIcon" by
        // string concatenation.
        return name + "-avatarIcon";
    }

    public static String listPageCellIconName(String name) {
        return name + "-listPageCellIcon";
    }

    public static String coverName(String name) {
        return name + "-cover";
    }

    /**
     * 获取图标的资源ID
     */
    public static int getIconResId(int iconType) {
        // -1 is returned for any iconType outside 1 to 5, so callers must check it before using it
        // as a drawable id.
        int resId = -1;
        switch (iconType) {
            case 1:
                resId = R.drawable.map_biaozhu;
                break;
            case 2:
                resId = R.drawable.map_shangliang_biao;
                break;
            case 3:
                resId = R.drawable.map_biaozhu_hong;
                break;
            case 4:
                resId = R.drawable.map_mingdian;
                break;
            case 5:
                resId = R.drawable.map_biaozhu_huang;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 获取正常图标
     *
     * @param name
     * @return
     */
    public static String normalListCellName(Activity activity, String name) {
        // Density buckets: up to DENSITY_MEDIUM (160) gives the plain name, up to DENSITY_XHIGH
        // (320) gives "2x", and higher gives "3x". For example, 240 dpi selects
        // "-normalListCell2x".
        int iScreenDensity = DeviceUtil.getDensityDpi(activity);
        if (iScreenDensity <= DisplayMetrics.DENSITY_MEDIUM) {
            return name + "-normalListCell";
        } else if (iScreenDensity <= DisplayMetrics.DENSITY_XHIGH) {
            return name + "-normalListCell2x";
        } else {
            return name + "-normalListCell3x";
        }
    }

    public static String buildLocationText(Activity activity, String country, String state, String city, String region) {
        // The lists are recreated on each call because the loaders below clear and fill them; -1
        // in an index means not given or not found.
        countryNames = new ArrayList<>();
        stateNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        regionNames = new ArrayList<>();
        String locationText = "";
        int countryIndex = -1;
        int stateIndex = -1;
        int cityIndex = -1;
        int regionIndex = -1;
        try {
            // Reads the location JSON from assets on every call, taking its "Location" object.
            JSONObject jsonObject = JsonUtil.getJSONObject(JsonUtil.loadJsonFromAssets(activity), "Location");
            countries = JsonUtil.getJSONArray(jsonObject, "CountryRegion");
            countryInfo = JsonUtil.toMap(countries.getJSONObject(0));
            // 确定国家的正确位置
            if (!TextUtils.isEmpty(country)) {
                // Names are collected only when a country code is given. If a code occurs twice,
                // the later index wins because the loop never breaks.
                for (int i = 0; i < countries.length(); i++) {
                    countryNames.add(JsonUtil.getString(countries.getJSONObject(i), "Name"));
                    if (country.equals(JsonUtil.getString(countries.getJSONObject(i), "Code"))) {
                        countryIndex = i;
                    }
                }
            }
            // 确定州的正确位置
            if (!TextUtils.isEmpty(state)){
                // An unmatched country leaves -1, and each loader returns -1 for a -1 input, so a
                // miss stops resolution at that level.
                stateIndex = loadStates(countryIndex, state);
            }
            if (!TextUtils.isEmpty(city)) {
                cityIndex = loadCities(stateIndex, city);
            }
            if (!TextUtils.isEmpty(region)) {
                regionIndex = loadRegions(cityIndex, region);
            }
            Logger.debug("index", "countryIndex: " + countryIndex + " cityIndex: " +
                    stateIndex + " townIndex:" + cityIndex + " regionIndex: " + regionIndex);
            // For example, names "A", "B" and "C" with no region give "A B C ", with a trailing
            // space; only a region name is appended without one.
            if (countryIndex != -1) {
                locationText = countryNames.get(countryIndex) + " ";
            }
            if (stateIndex != -1) {
                locationText += stateNames.get(stateIndex) + " ";
            }
            if (cityIndex != -1) {
                locationText += cityNames.get(cityIndex) + " ";
            }
            if (regionIndex != -1) {
                locationText += regionNames.get(regionIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs on both success and failure, so the static state never outlives the call;
        // countryInfo is not reset here.
        countryNames.clear();
        stateNames.clear();
        cityNames.clear();
        regionNames.clear();
        countries = null;
        states = null;
        cities = null;
        return locationText;
    }

    /**
     * 加载州(省份)
     *
     * @param countryIndex 选中的国家索引
     * @param state        州(省份)的代码
     */
    public static int loadStates(int countryIndex, String state) {
        // Needs countries and stateNames filled by buildLocationText. A -1 country returns -1 and
        // leaves stateNames as it was.
        int resultIndex = -1;
        if (countryIndex != -1) {
            stateNames.clear();
            try {
                JSONObject country = (JSONObject) countries.get(countryIndex);
                JSONArray stateArray = null;
                try {
                    stateArray = JsonUtil.getJSONArray(country, "State");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // When no State array is obtained, State is treated as one object, and its City
                // list stands in for the states, so names and codes come from cities.
                if (stateArray != null) {
                    for (int i = 0; i < stateArray.length(); i++) {
                        stateNames.add(JsonUtil.getString(stateArray.getJSONObject(i), "Name"));
                        // The last matching code wins; a state without a "Code" fails here and is
                        // caught below, which clears the names.
                        if (JsonUtil.getString(stateArray.getJSONObject(i), "Code").equals(state)) {
                            resultIndex = i;
                        }
                    }
                    states = stateArray;
                } else {
                    JSONObject stateObject = JsonUtil.getJSONObject(country, "State");
                    if (stateObject != null) {
                        JSONArray cityArray = JsonUtil.getJSONArray(stateObject, "City");
                        for (int i = 0; i < cityArray.length(); i++) {
                            stateNames.add(JsonUtil.getString(cityArray.getJSONObject(i), "Name"));
                            if (JsonUtil.getString(cityArray.getJSONObject(i), "Code").equals(state)) {
                                resultIndex = i;
                            }
                        }
                        states = cityArray;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                stateNames.clear();
            }
        }
        return resultIndex;
    }

    /**
     * 加载城市
     *
     * @param stateIndex 选中的州索引
     * @param city       城市的代码
     */
    public static int loadCities(int stateIndex, String city) {
        // If states is null or stateIndex is out of range, the result is -1 with cityNames empty,
        // and cities keeps its old value.
        int resultIndex = -1;
        if (stateIndex != -1) {
            cityNames.clear();
            try {
                if (states != null) {
                    if (stateIndex < states.length() && stateIndex >= 0) {
                        // Each element of states must carry a "City" array; otherwise the catch
                        // clears cityNames and -1 is returned.
                        JSONArray cityArray = JsonUtil.getJSONArray(states.getJSONObject(stateIndex), "City");
                        for (int i = 0; i < cityArray.length(); i++) {
                            cityNames.add(JsonUtil.getString(cityArray.getJSONObject(i), "Name"));
                            if (JsonUtil.getString(cityArray.getJSONObject(i), "Code").equals(city)) {
                                resultIndex = i;
                            }
                        }
                        cities = cityArray;
                    }
                } else {
                    cityNames.clear();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                cityNames.clear();
            }
        }
        return resultIndex;
    }

    /**
     * 加载区域
     *
     * @param cityIndex 选中的城市索引
     * @param region    区域的代码
     */
    public static int loadRegions(int cityIndex, String region) {
        // No range check is made here: called from buildLocationText, cityIndex comes from
        // loadCities over this same cities array. An out-of-range index from any other caller
        // throws and is caught.
        int resultIndex = -1;
        if (cityIndex != -1) {
            regionNames.clear();
            try {
                if (cities != null) {
                    JSONObject cityObject = (JSONObject) cities.get(cityIndex);
                    JSONArray regionArray = JsonUtil.getJSONArray(cityObject, "Region");
                    for (int i = 0; i < regionArray.length(); i++) {
                        regionNames.add(JsonUtil.getString(regionArray.getJSONObject(i), "Name"));
                        if (JsonUtil.getString(regionArray.getJSONObject(i), "Code").equals(region)) {
                            resultIndex = i;
                        }
                    }
                } else {
                    regionNames.clear();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                regionNames.clear();
            }
        }
        return resultIndex;
    }

    /**
     * An empty address sends nothing and only hides the loading indicator. Success is left to the
     * caller's listener, and an error hides the indicator.
     */
    public static void requestKeywordSearch(String address, Response.Listener<HttpResponse> listener) {
        if (TextUtils.isEmpty(address)) {
            FormUtils.hideLoading();
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            JSONObject value = new JSONObject();
            try {
                value.put(SearchParam.keyword.toString(), address);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The request parameters hold one JSONObject under the SearchParam.json key, and the
            // keyword sits inside that object.
            params.put(SearchParam.json.toString(), value);
            PlaceFindRequest request = new PlaceFindRequest(params, listener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    FormUtils.hideLoading();
                }
            });
            VolleyManager.getInstance().addRequest(request);
        }
    }

    /**
     * A null center sends no request and only hides the loading indicator.
     */
    public static void requestReverseGeocode(LatLng center, Response.Listener<HttpResponse> listener) {
        if (center != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            JSONObject value = new JSONObject();
            try {
                // Latitude comes first, separated by a comma; for example, 39.9 and 116.4 give
                // "39.9,116.4".
                value.put(GpsParamKey.latlng.toString(), center.latitude + "," + center.longitude);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            params.put(GpsParamKey.json.toString(), value);
            GpsPlaceRequest request = new GpsPlaceRequest(params, listener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    FormUtils.hideLoading();
                }
            });
            VolleyManager.getInstance().addRequest(request);
        } else {
            FormUtils.hideLoading();
        }
    }

    /**
     * Only tags beginning with "<script" or "</script" are escaped; other tags are kept. The lazy
     * pattern matches one tag at a time, and each escaped tag replaces every identical occurrence,
     * e.g. "<b><script>" becomes "<b>&lt;script&gt;".
     */
    public static String escapeScriptTags(String value) {
        Matcher matcher = Pattern.compile("\\<.*?\\>").matcher(value);
        while (matcher.find()) {
            String stringtoReplace = matcher.group();
            if (stringtoReplace.startsWith("<script") || stringtoReplace.startsWith("</script")) {
                stringtoReplace = stringtoReplace.replace("<", "&lt;").replace(">", "&gt;");
                // The matcher keeps scanning the original input, so replacing text in value does
                // not shift later matches.
                value = value.replace(matcher.group(), stringtoReplace);
            }
        }
        return value;
    }

    public static String newlinesToBr(String value) {
        // Only LF is converted, so "a\r\nb" becomes "a\r<br/>b".
        return value.replaceAll("\n", "<br/>");
    }

    public static float dpToPx(Context context, float f) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added so that a caller's int cast rounds to the nearest pixel. For example,
        // density 1.5 and 11 dp give 17.0, which casts to 17.
        return f * scale + 0.5f;
    }

    public static boolean matchesOrEmpty(String string, String value) {
        // An empty or null pattern matches anything: ("", x) is true, ("a", "a") is true, and
        // ("a", null) is false.
        return TextUtils.isEmpty(string) ? true : string.equals(value);
    }

}
