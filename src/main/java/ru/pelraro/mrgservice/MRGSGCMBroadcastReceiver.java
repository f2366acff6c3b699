/*
 * GCM broadcast receiver that syncs MRGService's app context and then tells the GCM library to
 * deliver messages to MRGSGCMIntentService. If looking up the class name ever threw, the error
 * would be logged and the empty string initialised here would be returned.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMBroadcastReceiver;

public class MRGSGCMBroadcastReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// sync context with MRGService if needed
		MRGService.setAppContext(context);

		String intentServiceName = "";
		try {
			intentServiceName = MRGSGCMIntentService.class.getName();
		}
		catch (RuntimeException e) {
			Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
		}
		catch (Exception e) {
			Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
		}
		return intentServiceName;
	}
}
