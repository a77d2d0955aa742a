// Stand-in for the Snowfish payment SDK (not available here): a user id for this install,
// made once and kept in the app's preferences.
package com.snowfish.android.ahelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class APaymentUnity {
	public static long getUserId(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("APaymentUnity", Context.MODE_PRIVATE);
		if (!prefs.contains("userId")) {
			prefs.edit().putLong("userId", new Random().nextLong() & Long.MAX_VALUE).commit();
		}
		return prefs.getLong("userId", 0);
	}
}
