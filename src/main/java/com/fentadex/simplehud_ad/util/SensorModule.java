/*
 * Reads the orientation sensor and keeps its azimuth as the heading, plus accelerometer axes if
 * such events reach it. SensorStartRequest or onResume registers the listener at UI rate and
 * onPause unregisters it; every event calls the ChangeStatusCallback, so setCallback must come
 * first.
 */
package com.fentadex.simplehud_ad.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorModule implements SensorEventListener {
	private Context sensorContext;
		
	public static final int ACCELEROMETER_X = 0;
	public static final int ACCELEROMETER_Y = 1;
	public static final int ACCELEROMETER_Z = 2;
	
	float acc_X = 0;
	float acc_Y = 0;
	float acc_Z = 0;
	
	float heading;
	
	private SensorManager sensorM;
	
	ChangeStatusCallback sensorCallback;
	public void setCallback(ChangeStatusCallback callback) {
		sensorCallback = callback;
	}
	
	public SensorModule(Context context) {
		sensorContext = context;
		
		sensorM = (SensorManager) sensorContext.getSystemService(Context.SENSOR_SERVICE);
	}
	
	public void SensorStartRequest() {
		sensorM.registerListener(this, sensorM.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
	}
	
	public void onPause() {
		sensorM.unregisterListener(this);
	}
	
	public void onResume() {
		SensorStartRequest();
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int accuracy = event.accuracy;
		switch(event.sensor.getType()) {
			// SensorStartRequest registers only the orientation sensor, so these stay 0 unless
			// accelerometer events reach this listener.
			case Sensor.TYPE_ACCELEROMETER:	
				acc_X = event.values[0];
				acc_Y = event.values[1];
				acc_Z = event.values[2];	
				break;
			case Sensor.TYPE_ORIENTATION:
				// values[0] is the azimuth in degrees from magnetic north, 0 to 360.
				heading = event.values[0];
				break;
			default:
				break;
		}
		sensorCallback.UpDateUI();
	}
	
	public float GetHeading() {
		return heading;
	}
	
	/**
	 * Builds a new X, Y, Z array each call, so callers may change it freely.
	 */
	public float[] GetAccelerometer() {
		float[] acc = {0,0,0};
		acc[0] = acc_X;
		acc[1] = acc_Y;
		acc[2] = acc_Z;
		return acc;
	}
	
}
