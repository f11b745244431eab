/*
 * Watches the default accelerometer and calls a registered listener when a change in acceleration
 * is large enough to count as a shake. The constructor registers at once through start().
 * onSensorChanged keeps the last accepted reading and its time, and compares each new reading with
 * them. stop() unregisters this object.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener {

    /**
     * 震感侦听器
     */
    public interface OnShakeListener {
        public void onShake();
    }

    /**
     * 感应速度的阀值
     */
    private final int SPEED_SHRESHOLD = 5000;

    /**
     * 更新的间隔时间
     */
    private final int UPTATE_INTERVAL_TIME = 50;

    private Context context;

    private SensorManager sensorManager;

    private Sensor sensor;

    private long lastUpdateTime;

    // x, y, z三轴加速度值
    private float lastX;

    private float lastY;

    private float lastZ;

    private OnShakeListener onShakeListener;

    public SensorManagerHelper(Context context) {
        this.context = context;
        start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        long currentUpdateTime = System.currentTimeMillis();
        long timeInter = currentUpdateTime - lastUpdateTime;
        // Readings less than 50 ms after the last accepted one are dropped without updating the
        // stored values, so the next change is measured against that accepted reading.
        if (timeInter < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        // 三轴的加速度
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 三轴的加速度变化
        float delatX = x - lastX;
        float delatY = y - lastY;
        float delatZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // Magnitude of the change divided by elapsed ms, times 10000; e.g. a change of 30 over 50
        // ms gives 30/50*10000 = 6000, which reaches the threshold. On the first event the stored
        // values and time are zero, so the huge interval keeps the speed tiny.
        double speed = Math.sqrt(delatX * delatX + delatY * delatY + delatZ * delatZ) / timeInter * 10000;
        // 达到速度阀值，发出提示
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    /**
     * 监听sensor变化
     */
    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    /**
     * 开启监听
     */
    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获得加速传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // 注册传感器监听
        if (sensor != null) {
            // Runs only if both the service and an accelerometer were found; otherwise no events
            // arrive and the listener is never called.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 收起监听
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

}
