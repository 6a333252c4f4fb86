package com.garrolix.util;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garrolix.model.ConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    /** The MediaStore's images: _id, path, album, newest first. */
    public static class FakeMediaProvider extends ContentProvider {
        static final String[][] ROWS = {
                {"3", "/sdcard/DCIM/Camera/c.jpg", "Camera"},
                {"2", "/sdcard/Pictures/Shots/b.png", "Screenshots"},
                {"1", "/sdcard/DCIM/Camera/a.jpg", "Camera"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    values[i] = column.equals(MediaStore.Images.Media._ID) ? row[0]
                            : column.equals(MediaStore.Images.Media.DATA) ? row[1]
                            : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[2] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photosAreGroupedIntoAlbumsWithTheirCounts() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataLoader loader = DataLoader.getInstance();
        loader.init(activity);

        ArrayList<ConfigInfo> photos = loader.getConfigInfos(true);
        ArrayList<SelectionData> albums = loader.getSelectionData(false);

        assertEquals(3, photos.size());
        assertEquals("/sdcard/DCIM/Camera/c.jpg", photos.get(0).getToken());
        assertEquals(2, albums.size());
        assertEquals("Camera", albums.get(0).hint);
        assertEquals(2, albums.get(0).selectedIndex);
        assertEquals("/sdcard/DCIM/Camera/a.jpg", albums.get(0).options.get(1).getToken());
        assertEquals("Screenshots", albums.get(1).hint);
        assertEquals(1, albums.get(1).selectedIndex);
        // An album holds the same items as the photo list, so a pick shows in both.
        assertSame(photos.get(1), albums.get(1).options.get(0));
    }
}
