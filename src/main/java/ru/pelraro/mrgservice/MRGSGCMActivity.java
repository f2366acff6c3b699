package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The push notification's tap target: tells the delegate the notification was opened and starts
 * the app.
 */
public class MRGSGCMActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate = MRGSPushNotificationHandler._delegate;
		if (delegate != null)
			delegate.receivedNotification(intent.getIntExtra("MRGSNotificationId", 0), intent.getStringExtra("MRGSNotificationTitle"), intent.getStringExtra("MRGSNotificationMessage"), true);
		// Starts the app's launch activity. This activity shows nothing and finishes at once.
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		finish();
	}
}
