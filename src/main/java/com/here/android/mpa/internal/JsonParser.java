/*
 * Holds one lazily created Gson, configured with instance creators for the media page and list
 * types, and routes the package's JSON conversions through it. getInstance builds the single
 * parser on first call; fromJson and toJson then delegate to the shared Gson while holding the
 * parser's lock.
 */
package com.here.android.mpa.internal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Provides unified access to JSON parse operations
 */
public final class JsonParser {

    /**
     * Volatile so that a parser assigned by one thread is fully visible to other threads that read
     * it.
     */
    private static volatile JsonParser instance;

    private Gson gson;

    public static synchronized JsonParser getInstance() {
        if (instance == null) {
            synchronized (JsonParser.class) {
                if (instance == null) {
                    instance = new JsonParser();
                }
            }

        }
        return instance;
    }

    private JsonParser() {
        // Each registration makes Gson obtain that class from the matching creator instead of
        // allocating it itself.
        gson = new GsonBuilder()
                .registerTypeAdapter(EditorialList.class, new EditorialMediaCreator())
                .registerTypeAdapter(ImageList.class, new ImageMediaCreator())
                .registerTypeAdapter(ReviewMediaPage.class, new ReviewMediaCreator())
                .registerTypeAdapter(GenericMediaPage.class, new GenericMediaCreator())
                .registerTypeAdapter(MediaListPage.class, new RatingMediaCreator())
                .registerTypeAdapter(PublicReviewMediaPage.class, new PublicReviewMediaCreator())
                .create();
    }

    public synchronized <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public synchronized String toJson(Object src) {
        return gson.toJson(src);
    }

}
