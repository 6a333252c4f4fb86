/*
 * Feeds three MediaStore image rows through a content provider registered for the media authority,
 * then checks how DataLoader builds its photo list and its albums. Photos keep the provider's
 * order. Albums group them by the third column, each with a count, and hold the same photo objects
 * as the list.
 */
package com.garrolix.util;

import android.app.Activity;
import android.provider.MediaStore;

import com.garrolix.TestSupport;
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

    @Test
    public void photosAreGroupedIntoAlbumsWithTheirCounts() {
        // The MediaStore's images, newest first.
        TestSupport.Media.ROWS.clear();
        // Each row is an id, a file path and an album name; two rows share an album, so both
        // grouping and counting are checked.
        TestSupport.Media.ROWS.add(new String[]{"3", "/sdcard/DCIM/Camera/c.jpg", "Camera"});
        TestSupport.Media.ROWS.add(new String[]{"2", "/sdcard/Pictures/Shots/b.png", "Screenshots"});
        TestSupport.Media.ROWS.add(new String[]{"1", "/sdcard/DCIM/Camera/a.jpg", "Camera"});
        // Registered before the loader is set up and queried, so its reads reach these rows.
        Robolectric.setupContentProvider(TestSupport.Media.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataLoader loader = DataLoader.getInstance();
        loader.init(activity);

        ArrayList<ConfigInfo> photos = loader.getPhotos(true);
        ArrayList<SelectionData> albums = loader.getAlbums(false);

        assertEquals(3, photos.size());
        assertEquals("/sdcard/DCIM/Camera/c.jpg", photos.get(0).getToken());
        assertEquals(2, albums.size());
        assertEquals("Camera", albums.get(0).name);
        assertEquals(2, albums.get(0).count);
        // Inside an album the rows keep their newest-first order, so a.jpg comes second, after
        // c.jpg.
        assertEquals("/sdcard/DCIM/Camera/a.jpg", albums.get(0).options.get(1).getToken());
        assertEquals("Screenshots", albums.get(1).name);
        assertEquals(1, albums.get(1).count);
        // An album holds the same items as the photo list, so a pick shows in both.
        assertSame(photos.get(1), albums.get(1).options.get(0));
    }
}
