package com.garrolix.model;

/**
 * A user profile: title is the id, artist the user id, album the bound user id, durationMs the
 * time, trackNumber the status, coverUrl/genre the family and given name, rating the sex, timestamp
 * the phone, source the banner, lyricsUrl the hometown region codes, filePath the permanent address,
 * checksum the birthday, mimeType the mail, bitrate the integral.
 */
public class TrackInfo {

    private String title;
    private String artist;
    private String album;
    private long durationMs;
    private int trackNumber;
    private String coverUrl;
    private String genre;
    private int rating;
    private long timestamp;
    private String source;
    private String lyricsUrl;
    private String filePath;
    private String checksum;
    private String mimeType;
    private int bitrate;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLyricsUrl() {
        return lyricsUrl;
    }

    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
