/*
 * Holds one process-wide instance built from the first Context passed to init. Double-checked
 * locking on the volatile field makes later init calls do nothing.
 */
package com.garrolix.androidlib.util;

import android.content.Context;

public class AppContext {

	private static volatile AppContext instance;


    private Context context;
    public AppContext(Context context) {
        this.context = context;
    }

    public static  void init(Context context) {

        if (instance == null) {
            synchronized (AppContext.class){
                if (instance == null) {
                    instance = new AppContext(context);
                }
            }
        }

    }

}
