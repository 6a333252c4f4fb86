/*
 * Dialog with four cascading dropdowns (country, state, city, region) filled from a JSON asset
 * bundled with the app. The constructor parses the asset, lists country names and gives each
 * spinner an adapter, with the three lower lists empty. Picking an entry loads the next level's
 * names from the chosen JSON node, installs a new adapter for that spinner, and blanks and resets
 * every level below. getSelectedItems maps the chosen indexes back to name and code pairs using
 * the JSON arrays kept from the last loads.
 */
package com.garrolix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garrolix.androiddaydow.R;
import com.garrolix.util.JsonUtil;

public class LocationPicker extends Dialog {
    private TextView titleView;
    private DDBetterSpinner countrySpinner;
    DDBetterSpinner stateSpinner;
    DDBetterSpinner citySpinner;
    DDBetterSpinner regionSpinner;
    private ArrayAdapter<String> countryAdapter;
    ArrayAdapter<String> stateAdapter;
    ArrayAdapter<String> cityAdapter;
    ArrayAdapter<String> regionAdapter;
    Button positiveButton;
    Button negativeButton;
    boolean confirmed = false;
    int layoutId;
    Context context;
    private String countryCode;
    private String stateCode;
    private String cityCode;
    private String regionCode;
    /**
     * These hold the JSON arrays last loaded for each level; each index field below points into
     * the matching array.
     */
    private JSONArray countries;
    private JSONArray states;
    private JSONArray cities;
    private JSONArray regions;
    private ArrayList<String> countryNames;
    ArrayList<String> stateNames;
    ArrayList<String> cityNames;
    ArrayList<String> regionNames;
    /**
     * -1 means nothing is chosen at that level; getSelectedItems skips such levels.
     */
    int countryIndex = -1;
    int stateIndex = -1;
    int cityIndex = -1;
    int regionIndex = -1;
    /**
     * Filled in loadCountries from the first country's fields only.
     */
    private HashMap<String, Object> countryMap;
    public LocationPicker(Context context) {
        super(context, R.style.dd_trans_dialog);
        this.context = context;
        layoutId = R.layout.ddlocation_picker_dialog;
        View mView = LayoutInflater.from(this.context).inflate(layoutId, null);
        setContentView(mView);
        titleView = (TextView) mView.findViewById(R.id.confirm_title);

        negativeButton = (Button) mView.findViewById(R.id.negativeButton);
        positiveButton = (Button) mView.findViewById(R.id.positiveButton);
        // The default positive action records confirmation and closes; setPositiveListener
        // replaces it.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });
        countrySpinner = (DDBetterSpinner) mView.findViewById(R.id.locationpicker_country);
        stateSpinner = (DDBetterSpinner) mView.findViewById(R.id.locationpicker_state);
        citySpinner = (DDBetterSpinner) mView.findViewById(R.id.locationpicker_city);
        regionSpinner = (DDBetterSpinner) mView.findViewById(R.id.locationpicker_region);
        // The IndexListener fields are initialised before the constructor body runs, so they are
        // already set when passed here.
        countrySpinner.setOnItemClick(countryListener);

        stateSpinner.setOnItemClick(stateListener);
        citySpinner.setOnItemClick(cityListener);
        regionSpinner.setOnItemClick(regionListener);
        // loadCountries must run before readCountryNames and the adapters, because it creates the
        // four name lists and the countries array they use.
        loadCountries();
        readCountryNames();
        countryAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_dropdown_item_1line, countryNames);
        // The three lower adapters start over empty lists and are replaced whenever the level
        // above is chosen.
        stateAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_dropdown_item_1line, stateNames);
        cityAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_dropdown_item_1line, cityNames);
        regionAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_dropdown_item_1line, regionNames);
        countrySpinner.setAdapter(countryAdapter);
        stateSpinner.setAdapter(stateAdapter);
        citySpinner.setAdapter(cityAdapter);
        regionSpinner.setAdapter(regionAdapter);
    }
    /**
     * Expected structure: root object, then Location, then a CountryRegion array of country
     * objects each having Name and Code. The name lists are created before parsing, so they exist
     * even when reading fails; any failure is only printed.
     */
    public void loadCountries(){
        countryNames = new ArrayList<>();
        stateNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        regionNames = new ArrayList<>();
        try {
            JSONObject json = readLocationJson();
            JSONObject locationJson = JsonUtil.getJSONObject(json, "Location");
            countries = JsonUtil.getJSONArray(locationJson, "CountryRegion");
            // An empty country array makes this get throw, which the catch below prints.
            JSONObject country = (JSONObject) countries.get(0);
            countryMap = JsonUtil.toMap(country);
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Appends rather than clears, so a second call would list every country twice.
     */
    public void readCountryNames(){
        try {
            for(int i=0; i<countries.length(); i++){
                JSONObject country = (JSONObject) countries.get(i);
                String countryName = JsonUtil.getString(country, "Name");
                countryNames.add(countryName);
            }
        }catch (JSONException err){
            err.printStackTrace();
        }

    }

    /**
     * Two shapes are accepted. If State is an array, its entries' names are listed and states
     * becomes that array. If State is a single object, its City array is listed in the state
     * spinner and states holds those city objects. For example, "State": {"City": [a, b]} gives
     * two entries at the state level. Any error empties the list.
     */
    public void loadStates(int countryIndex){
        stateNames.clear();
        try {
            JSONObject country = (JSONObject) countries.get(countryIndex);
            JSONArray stateArr = null;
            // If reading State as an array fails or gives null, the else branch tries State as a
            // single object.
            try {
                stateArr = JsonUtil.getJSONArray(country, "State");
            }catch (Exception err){
                err.printStackTrace();
            }

            if(stateArr != null){
                for(int i=0; i<stateArr.length(); i++){
                    JSONObject state = (JSONObject) stateArr.get(i);
                    String stateName = JsonUtil.getString(state, "Name");
                    stateNames.add(stateName);
                }
                this.states = stateArr;
            }else{
                JSONObject state = JsonUtil.getJSONObject(country, "State");
                if(state != null) {
                    JSONArray cityList = JsonUtil.getJSONArray(state, "City");
                    for(int i=0; i<cityList.length(); i++){
                        JSONObject city = (JSONObject) cityList.get(i);
                        String cityName = JsonUtil.getString(city, "Name");
                        stateNames.add(cityName);
                    }
                    this.states = cityList;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            stateNames.clear();
        }
    }

    private IndexListener countryListener = new IndexListener() {
        @Override
        public void onIndexSelected(int index) {
            countryIndex = index;
            loadStates(index);
            // Instead of notifying the old adapter, a new one is built over the refilled
            // stateNames and set. The three lower spinners are blanked and their indexes reset, so
            // getSelectedItems returns only the country until new picks are made.
            stateAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, stateNames);
            stateSpinner.setAdapter(stateAdapter);
            stateSpinner.setText("");
            citySpinner.setText("");
            regionSpinner.setText("");

            stateIndex = -1;
            cityIndex = -1;
            regionIndex = -1;
        }
    };

    private IndexListener stateListener = new IndexListener() {
        @Override
        public void onIndexSelected(int index) {
            // Same cascade one level down: the country choice is kept, and city and region are
            // blanked and reset.
            stateIndex = index;
            loadCities(index);
            cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cityNames);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setText("");
            regionSpinner.setText("");

            cityIndex = -1;
            regionIndex = -1;
        }
    };

    private IndexListener cityListener = new IndexListener() {
        @Override
        public void onIndexSelected(int index) {
            // Loads the chosen city's regions and resets only the region level.
            cityIndex = index;
            loadRegions(index);
            regionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, regionNames);
            regionSpinner.setAdapter(regionAdapter);
            regionSpinner.setText("");

            regionIndex = -1;
        }
    };

    private IndexListener regionListener = new IndexListener() {
        @Override
        public void onIndexSelected(int index) {
            // Region is the last level, so picking it only records the index.
            regionIndex = index;
        }
    };

    /**
     * Example: with three states, an index of 3 or -1 returns with an empty list (already cleared
     * above) and leaves cities as it was. A null states array also gives an empty list.
     */
    public void loadCities(int stateIndex){
        cityNames.clear();
        try{
            if(states != null) {
                if(stateIndex >= states.length() || stateIndex < 0){
                    return;
                }
                JSONObject state = states.getJSONObject(stateIndex);
                JSONArray cityList = JsonUtil.getJSONArray(state, "City");
                for (int i = 0; i < cityList.length(); i++) {
                    JSONObject city = (JSONObject) cityList.get(i);
                    String cityName = JsonUtil.getString(city, "Name");
                    cityNames.add(cityName);
                }
                this.cities = cityList;
            }else{
                cityNames.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
            cityNames.clear();
        }
    }

    /**
     * Reads the chosen city's Region array. An index outside cities makes get throw JSONException,
     * which the catch turns into an empty list.
     */
    public void loadRegions(int cityIndex){
        regionNames.clear();
        try{
            if(cities != null) {
                JSONObject city = (JSONObject) cities.get(cityIndex);
                JSONArray regionList = JsonUtil.getJSONArray(city, "Region");
                for (int i = 0; i < regionList.length(); i++) {
                    JSONObject region = (JSONObject) regionList.get(i);
                    String regionName = JsonUtil.getString(region, "Name");
                    regionNames.add(regionName);
                }
                this.regions = regionList;
            }else{
                regionNames.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
            regionNames.clear();
        }
    }

    /**
     * Returns one item per chosen level, in the order country, state, city, region, and skips
     * levels still at -1; choosing a country and a state gives two items. Each included level also
     * updates its code field. If an exception occurs partway, the items built so far are returned.
     */
    public ArrayList<LocationItem> getSelectedItems(){
        ArrayList<LocationItem> returns = new ArrayList<>();
        try {
            if (countryIndex != -1) {
                JSONObject country = (JSONObject) countries.get(countryIndex);
                countryCode = JsonUtil.getString(country, "Code");
                LocationItem item = new LocationItem(this);
                item.setName(JsonUtil.getString(country, "Name"));
                item.setCode(countryCode);
                returns.add(item);
            }
            if (stateIndex != -1) {
                JSONObject state = (JSONObject) states.get(stateIndex);
                stateCode = JsonUtil.getString(state, "Code");
                LocationItem item = new LocationItem(this);
                item.setName(JsonUtil.getString(state, "Name"));
                item.setCode(stateCode);
                returns.add(item);
            }
            if (cityIndex != -1) {
                JSONObject city = (JSONObject) cities.get(cityIndex);
                cityCode = JsonUtil.getString(city, "Code");
                LocationItem item = new LocationItem(this);
                item.setName(JsonUtil.getString(city, "Name"));
                item.setCode(cityCode);
                returns.add(item);
            }
            if (regionIndex != -1) {
                JSONObject region = (JSONObject) regions.get(regionIndex);
                regionCode = JsonUtil.getString(region, "Code");
                LocationItem item = new LocationItem(this);
                item.setName(JsonUtil.getString(region, "Name"));
                item.setCode(regionCode);
                returns.add(item);
            }
        }catch (Exception err){
            err.printStackTrace();
        }
        return returns;
    }

    /**
     * Parses the whole asset on the calling thread, so the constructor does file reading and JSON
     * parsing on the thread that creates the dialog. Read or parse errors are printed and null is
     * returned.
     */
    public JSONObject readLocationJson(){
        JSONObject location = null;
        try{
            InputStream is = context.getAssets().open("LocList-2052-zh-cn.json");

            // available() is taken as the asset's full size, and the buffer is filled by a single
            // read call before the bytes are decoded as UTF-8.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            String text = new String(buffer, "UTF-8");

            location = new JSONObject(text);
        }catch (IOException e){
            e.printStackTrace();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setNegativeText(String text){
        this.negativeButton.setText(text);
    }

    public void setPositiveText(String text){
        this.positiveButton.setText(text);
    }

    public void setNegativeListener(View.OnClickListener listener){
        this.negativeButton.setOnClickListener(listener);
    }

    /**
     * This replaces the default listener, so confirmed is no longer set and the dialog stays open
     * unless the new listener closes it.
     */
    public void setPositiveListener(View.OnClickListener listener){
        this.positiveButton.setOnClickListener(listener);
    }

    @Override
    public void cancel(){
        super.cancel();
    }

    /**
     * A String overload that writes into the layout's title view; a CharSequence argument still
     * goes to Dialog's window title.
     */
    public void setTitle(String title){
        this.titleView.setText(title);
    }
}
