/*
 * A bindable Android service that, when created, listens to the accelerometer and starts JPush
 * push delivery. When any axis reading exceeds 19 in magnitude, it posts a Session event on the
 * default EventBus. onStartCommand registers the same listener again, and onDestroy unregisters
 * it. Binding returns a LocalBinder that holds this instance, so bound callers can reach
 * refreshData to trigger a topic load.
 */
package com.garrolix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

import com.garrolix.event.Session;
import com.garrolix.net2.TopicApi;

import de.greenrobot.event.EventBus;

/**
 * 后台服务
 *
 */
public class DDBackgroundService extends Service {
    private static final String TAG = DDBackgroundService.class.getName();
    /**
     * Built once with this instance, so every bind returns the same binder and the same service
     * object.
     */
    private final LocalBinder binder = new LocalBinder(this);

    private SensorManager sensorManager;

    @Override
    public void onCreate() {
        // The service is being created
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Normal delay is enough for shake detection; the listener stays registered until
        // onDestroy.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // Passing false turns JPush debug output off before init, and setDebugMode is called
        // before init.
        initJPush(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sensorManager != null) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which runs the registration above again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            float ax = event.values[SensorManager.DATA_X];
            float ay = event.values[SensorManager.DATA_Y];
            float az = event.values[SensorManager.DATA_Z];
            // 任一轴加速度超过19即视为摇动
            if (Math.abs(ax) > 19 || Math.abs(ay) > 19 || Math.abs(az) > 19) {
                // Each reading past the threshold posts its own event, so one shake can post
                // several. For example, (2, -19.5, 9.8) posts because |-19.5| > 19, while gravity
                // alone (about 9.8) never does.
                EventBus.getDefault().post(new Session());
            }
        }
    };

    private void initJPush(boolean debugMode) {
        JPushInterface.setDebugMode(debugMode);
        JPushInterface.init(this);
    }

    public void refreshData() {
        // A new TopicApi is made per call; results go wherever loadTopics sends them, not back
        // through this method.
        new TopicApi().loadTopics();
    }

}
