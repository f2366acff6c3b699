/*
 * Game-specific subclass of BattleCoreActivity that supplies the loader layout and notification
 * icon, and fills the static Configuration fields with store prices, service keys, ad slot ids and
 * the preferences name. It also hooks modules onto SharedMessageDispatcher: a SponsorPay receiver
 * in onCreate and the social helper in initSocialHelper. It names JHNotificationsReceiver as the
 * class that turns scheduled broadcasts into notifications.
 */
package ru.pelraro.games.MightAndGlory;

import android.os.Build;
import android.os.Bundle;

import com.my.might.glory.fantasy.strategy.R;

import java.util.HashMap;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.social.FacebookConnector;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;
import ru.pelraro.games.BattleCore.social.SocialHelper;
import ru.pelraro.games.BattleCore.social.VkConnector;
import ru.pelraro.games.MightAndGlory.modules.SponsorPayModule;

public class MightAndGloryActivity extends BattleCoreActivity {
	
	public MightAndGloryActivity() {
		// Overrides the inherited TAG value so this subclass reports under its own name.
		TAG = "MightAndGloryActivity";
	}

	@Override
	public int getLoaderView() {
		return R.layout.loader;
	}

	@Override
	public int getNotificationIcon() {
		return R.drawable.ic_launcher;
	}

    @Override
    protected void initConfiguration() {
    	// The double-brace initializer builds an anonymous HashMap subclass. Each store SKU maps
    	// to its price, for example diamonds550 to 4.99.
    	HashMap <String, Double> skuToPrice = new HashMap <String, Double> () {{ 
    		  put("com.my.mightandglory.diamonds100", 0.99);
    		  put("com.my.mightandglory.diamonds550", 4.99);
    		  put("com.my.mightandglory.diamonds1300", 9.99);
    		  put("com.my.mightandglory.diamonds2700", 19.99);
    		  put("com.my.mightandglory.diamonds7000", 49.99);
    		  put("com.my.mightandglory.diamonds14500", 99.99);
    	}};
		Configuration.setSkuToPrice(skuToPrice);

        Configuration.MRGS_APP_ID = "YOUR_MRGS_APP_ID";
        Configuration.MRGS_SECRET = "YOUR_MRGS_SECRET";

        Configuration.FB_CLIENT_TOKEN = "YOUR_FB_CLIENT_TOKEN";

        // Name of the shared preferences file this game uses.
        Configuration.PREFS_NAME = "MightAndGloryPrefs";

        Configuration.ADMAN_SHOWCASE_SLOT_ID = 11397;
        Configuration.ADMAN_OFFERWALL_SLOT_ID = 11398;
        Configuration.ADMAN_FULLSCREEN_SLOT_ID = 11401;

		Configuration.SUPPORT_APP_KEY = "YOUR_SUPPORT_APP_KEY";
		Configuration.SUPERSONIC_APP_KEY = "YOUR_SUPERSONIC_APP_KEY";
		Configuration.SPONSORPAY_APP_ID = "YOUR_SPONSORPAY_APP_ID";
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the first resume, the message it starts SponsorPay on.
		SharedMessageDispatcher.getInstance().addReceiver(new SponsorPayModule(Configuration.SPONSORPAY_APP_ID));
	}

	@Override
	protected void initSocialHelper(Bundle savedInstanceState) {
		// Create social connectors
		SocialHelper socialHelper = new SocialHelper(this);
		// FROYO is API level 8, so the Facebook connector is added only on API 9 and above. VK and
		// Google Plus are added on every version.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			socialHelper.addConnector(new FacebookConnector("mightandglory"));
		}
		socialHelper.addConnector(new VkConnector("YOUR_VK_APP_ID"));
		socialHelper.addConnector(new GooglePlusConnector("YOUR_GOOGLE_PLAY_ID", ""));
		
	    // All connectors are added before the saved state is forwarded to the helper. The helper
	    // is then registered with the dispatcher so it receives shared messages.
	    socialHelper.onCreate(savedInstanceState);
	    SharedMessageDispatcher.getInstance().addReceiver(socialHelper);
	}

	@Override
	public Class getNotificationsReceiverClass() {
		// Lets the base activity target JHNotificationsReceiver when it schedules notification
		// broadcasts.
		return JHNotificationsReceiver.class;
	}
}
