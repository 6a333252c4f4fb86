/*
 * onCreate starts a cover-ad fetch whose results are ignored here. It also starts a background
 * image fetch for the first stored ad when that ad has an img, and then a CountdownThread.
 * openMainScreen can be called from any thread, because it does its work on the UI thread.
 */
package com.garrolix.androiddaydow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrolix.net.Callback;
import com.garrolix.net2.CollectApi;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;

import org.json.JSONArray;

/**
 * The launcher: counts down, fetches the stored splash ad ahead, then opens the main screen. A tap
 * skips the count.
 */
public class DDSplashScreen extends Activity {

    /**
     * volatile, so a write on one thread is seen by reads on another without locking.
     */
    volatile int secondsLeft = 3;

    TextView mTimeCount;

    private CountdownThread countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mTimeCount = (TextView) findViewById(R.id.splash_time_count);
        findViewById(R.id.splash_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countdown is assigned later in onCreate, before any click can be delivered. The
                // tap only clears the thread's running flag and does not open the main screen
                // itself.
                countdown.running = false;
            }
        });
        // The ads of cover/list, stored for the next start and for the ad overlay.
        new CollectApi().loadCoverAds(new Callback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Object result) {
            }
        });
        try {
            // A missing "ad" value, bad JSON or an empty array throws, and the exception is caught
            // below, so the splash continues without a prefetch.
            String img = JsonUtil.getString(new JSONArray(LevelDbStore.getString("ad")).getJSONObject(0), "img");
            if (!TextUtils.isEmpty(img)) {
                // The download runs on its own thread, so onCreate does not wait for the network.
                new Thread(new SplashTask(this, new DownloadTask(img))).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        countdown = new CountdownThread(this);
        countdown.start();
    }

    void openMainScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After a first call has finished the activity, a second call returns here instead
                // of starting DDMainActivity again.
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(DDSplashScreen.this, DDMainActivity.class));
                finish();
            }
        });
    }
}
