// Stand-in for the DataEye analytics SDK (not available here): logs what it is told.
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {
	private static final String TAG = "DCAgent";

	public static void setReportMode(int mode) {
		Log.i(TAG, "reportMode " + mode);
	}

	public static void setDebugMode(boolean debug) {
		Log.i(TAG, "debugMode " + debug);
	}

	public static void onResume(Context ctx) {
		Log.i(TAG, "onResume " + ctx.getClass().getSimpleName());
	}

	public static void onPause(Context ctx) {
		Log.i(TAG, "onPause " + ctx.getClass().getSimpleName());
	}
}
