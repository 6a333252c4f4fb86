/*
 * Flat, mutable record of one widget with no logic of its own. It holds string fields, long
 * counters and times, boolean flags, int codes, two untyped maps, a Baidu map LatLng and a list of
 * tag strings. Each field sits behind plain accessors that store and return references unchanged.
 * The class does not implement Serializable, so it is not written to streams the way PostInfo is.
 */
package com.garrolix.model;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A widget as the server sends it: detailUrl is the id, address the title, phone the description,
 * startTime/endTime the write and sort times, expireTime the premodify time, district the author id,
 * distance/updateTime/radius/viewCount the likes, reads, favourites and comments, city the category
 * id, imageUrl the cover, visible islocal, selected islike, enabled isfavorite, level the integral,
 * score the author identity, priority essence, category the status (-1 unset), name the error
 * message, rank the total of a listing; extras, metadata, location, street, thumbnailUrl, postalCode
 * and province come from excontent (descriptions, labels, gps, address, phone, singlepay, opentime),
 * label, description, keyword, brand and hint from place (city, country, political, sublocality,
 * placeid), sourceId and shareUrl from authorinfo (photo, name).
 */
public class PlaceInfo2 {

    private String detailUrl;
    private String address;
    private String phone;
    /**
     * setTags stores the given list reference, and getTags hands out that same list. Edits made
     * through either side therefore change this object, and the field stays null until it is set.
     */
    private ArrayList<String> tags;
    /**
     * These three times are longs that default to 0, so a widget whose times were never set reads
     * as time 0 rather than as missing.
     */
    private long startTime;
    private long endTime;
    private long expireTime;
    private String district;
    /**
     * These four counters are long here, while PostStatistics keeps its counters as int. A value
     * above 2147483647 therefore cannot be carried into it unchanged.
     */
    private long distance;
    private long updateTime;
    private long radius;
    private long viewCount;
    private String city;
    private String imageUrl;
    /**
     * Primitive booleans default to false, so a flag that was never set cannot be told apart from
     * an explicit false.
     */
    private boolean visible;
    private boolean selected;
    private boolean enabled;
    /**
     * Like the other int codes, level defaults to 0 on a new object.
     */
    private int level;
    private int score;
    private int priority;
    /**
     * On a freshly built object this reads 0. The value -1 appears only when setCategory is called
     * with it, so code that tests for -1 needs the setter to have run.
     */
    private int category;
    private int rank;
    private String name;
    /**
     * Entries are typed Object, so each reader casts values itself. A wrong cast fails with
     * ClassCastException where the value is read, not when it is stored.
     */
    private HashMap<String,Object> extras;
    private HashMap<String,Object> metadata;
    /**
     * LatLng comes from the Baidu map SDK and is stored by reference; it stays null until set.
     */
    private LatLng location;
    /**
     * The strings from here to shareUrl pass through unchanged: empty or null values are neither
     * trimmed nor replaced.
     */
    private String label;
    private String description;
    private String keyword;
    private String brand;
    private String hint;
    private String street;
    private String thumbnailUrl;
    private String postalCode;
    private String province;
    private String sourceId;
    private String shareUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getRadius() {
        return radius;
    }

    public void setRadius(long radius) {
        this.radius = radius;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<String,Object> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String,Object> extras) {
        this.extras = extras;
    }

    public HashMap<String,Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap<String,Object> metadata) {
        this.metadata = metadata;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
