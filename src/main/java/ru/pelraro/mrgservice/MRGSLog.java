/*
 * Both methods write verbose lines under one tag, so all of the push client's output can be
 * filtered together.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSLog {
	public static final String LOG_TAG = "MRGService";

	public static void v(String message) {
		Log.v(LOG_TAG, message);
	}

	public static void vp(String message) {
		Log.v(LOG_TAG, message);
	}
}
