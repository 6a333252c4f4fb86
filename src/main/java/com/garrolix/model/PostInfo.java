/*
 * Serializable holder of one post. It carries text, three long times, a statistics object, author
 * details, a cover, two row-keyed maps, contact and opening details, location names and three
 * per-user flags. Every field is private behind a getter and setter. The boolean setters are named
 * setIsLocal, setIsLike and setIsFavority, while their readers are isLocal, isLike and isFavority.
 * toString joins the title, content and description map into one space-separated string.
 */
package com.garrolix.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One post (widget). Times are in ms x 10^6. description maps "rowN" to {key, description, photo,
 * child}; labelsList maps "rowN" to {key, data}.
 */
public class PostInfo implements Serializable {

    private String widgetId;
    private String title;
    private String content;
    /**
     * In the unit stated above, 2 ms would be stored as 2,000,000. A long then tops out near 9.2 ×
     * 10^12 ms.
     */
    private long time;
    private long sortTime;
    private long premodifytime;
    /**
     * PostStatistics is Serializable too, so it is written together with the post. The setter
     * keeps the given reference, not a copy.
     */
    private PostStatistics postMenuEntry;
    private ArrayList<String> labels;
    private String sid;
    private String authorId;
    private String authorName;
    private String avatarPath;
    private String cover;
    /**
     * Both maps are declared as HashMap<String,Object>. Writing the post succeeds only if every
     * nested value is itself Serializable; otherwise it fails with NotSerializableException.
     */
    private HashMap<String,Object> description;
    private HashMap<String,Object> labelsList;
    private String address;
    private String phone;
    private String singlepay;
    private String openTime;
    /**
     * These three codes are primitive ints that read 0 until they are set.
     */
    private int identity;
    private int essence;
    private int integral;
    /**
     * Primitive booleans that read false until their setIs... setter runs; they are restored
     * normally after deserialization.
     */
    private boolean local;
    private boolean like;
    private boolean favority;
    // LatLng is not Serializable.
    private transient LatLng gps;
    /**
     * These five location names are plain strings, so they survive serialization even though gps
     * does not.
     */
    private String country;
    private String city;
    private String political;
    private String sublocality;
    private String placeid;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public long getPremodifytime() {
        return premodifytime;
    }

    public void setPremodifytime(long premodifytime) {
        this.premodifytime = premodifytime;
    }

    public PostStatistics getPostMenuEntry() {
        return postMenuEntry;
    }

    public void setPostMenuEntry(PostStatistics postMenuEntry) {
        this.postMenuEntry = postMenuEntry;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public HashMap<String,Object> getDescription() {
        return description;
    }

    public void setDescription(HashMap<String,Object> description) {
        this.description = description;
    }

    public HashMap<String,Object> getLabelsList() {
        return labelsList;
    }

    public void setLabelsList(HashMap<String,Object> labelsList) {
        this.labelsList = labelsList;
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

    public String getSinglepay() {
        return singlepay;
    }

    public void setSinglepay(String singlepay) {
        this.singlepay = singlepay;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getEssence() {
        return essence;
    }

    public void setEssence(int essence) {
        this.essence = essence;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public boolean isLocal() {
        return local;
    }

    public void setIsLocal(boolean local) {
        this.local = local;
    }

    public boolean isLike() {
        return like;
    }

    public void setIsLike(boolean like) {
        this.like = like;
    }

    public boolean isFavority() {
        return favority;
    }

    public void setIsFavority(boolean favority) {
        this.favority = favority;
    }

    /**
     * Returns null on a post read back from a stream, because the transient gps field is not
     * restored; check it before use.
     */
    public LatLng getGps() {
        return gps;
    }

    public void setGps(LatLng gps) {
        this.gps = gps;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPolitical() {
        return political;
    }

    public void setPolitical(String political) {
        this.political = political;
    }

    public String getSublocality() {
        return sublocality;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    /**
     * A null title, content or map prints as "null". The map part uses HashMap's own toString,
     * whose entry order is unspecified, so matching should not depend on where a word appears.
     */
    @Override
    public String toString() {
        // The detail screen matches its animation keywords against this text.
        return title + " " + content + " " + description;
    }
}
