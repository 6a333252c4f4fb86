/*
 * Returns true only for the fully mounted state; read-only or any other state gives false.
 */
package com.garrolix.androidlib.util;

import android.os.Environment;

public class StorageUtils {
    //SD卡是否存在
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
