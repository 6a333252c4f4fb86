package com.garrolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {
    /** Lock shared by the code that decodes into the bitmap caches. */
    public static final byte[] DECODE_LOCK = new byte[0];

    private static final int THUMBNAIL_SIZE = 256;

    /** Decodes the file sampled down to about the screen's size. */
    public static Bitmap decodeScaledFromFile(Context context, String path) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return decodeSampled(path, Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    /** Decodes the file sampled down to about 256 px. */
    public static Bitmap loadThumbnail(String path) {
        return decodeSampled(path, THUMBNAIL_SIZE);
    }

    private static Bitmap decodeSampled(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap to path; highQuality keeps full quality, otherwise it is compressed to 80. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean highQuality) {
        if (bitmap == null) return false;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, highQuality ? 100 : 80, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The id of the drawable called name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** What the view shows, drawn into a new bitmap. */
    public static Bitmap getViewBitmap(View view) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
