/*
 * Holds a place for storage with Gson and for the map. The coordinates live as a two-element array
 * and are turned into a LatLng, or back, on every get or set. Gson skips the two transient fields,
 * so they are lost when the entry is stored and read back.
 */
package com.garrolix.model;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * A place. LevelDbStore.putJson keeps it with Gson under the names that
 * LocationService.getCachedLocation reads back: location as "address", the coordinates as
 * "gps" [latitude, longitude].
 */
public class LocationEntry {

    private String name;
    @SerializedName("address")
    private String location;
    private double[] gps;
    @SerializedName("placeid")
    private String placeId;
    private String city;
    private String country;
    private String sublocality;
    private String political;
    @SerializedName("apitype")
    private int locationType;
    private transient LatLng currentLocation;
    /**
     * Being transient, it does not clash with location, which Gson writes under "address".
     */
    private transient String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public LatLng getLatLng() {
        // Builds a new LatLng on each call: gps {31.2, 121.5} gives latitude 31.2, longitude
        // 121.5; a null gps gives null.
        return gps == null ? null : new LatLng(gps[0], gps[1]);
    }

    public void setLatLng(LatLng latLng) {
        // A null LatLng clears gps, so getLatLng then returns null.
        this.gps = latLng == null ? null : new double[]{latLng.latitude, latLng.longitude};
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public void setPolitical(String political) {
        this.political = political;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
