package ru.pelraro.android.mytarget;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Tracer
{
	/**
	 * Every SDK message is logged under this one tag, so a single logcat filter shows them all.
	 */
	private static final String TAG = "myTarget";

	public static void i(String message)
	{
		Log.i(TAG, message);
	}

	public static void d(String message)
	{
		Log.d(TAG, message);
	}
}
