/*
 * Chooses the engine that will display a loaded ad inside the given root view, based on the
 * runtime class of the ad, and returns null when no branch matches.
 */
package ru.pelraro.android.mytarget.core.factories;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.android.mytarget.ads.MyTargetView;
import ru.pelraro.android.mytarget.core.engines.ActivityAdEngine;
import ru.pelraro.android.mytarget.core.engines.AppwallAdEngine;
import ru.pelraro.android.mytarget.core.engines.FSImageActivityEngine;
import ru.pelraro.android.mytarget.core.engines.FSPromoActivityEngine;
import ru.pelraro.android.mytarget.core.engines.StandardAdEngine;
import ru.pelraro.android.mytarget.core.facades.InterstitialImageAd;
import ru.pelraro.android.mytarget.core.facades.InterstitialPromoAd;
import ru.pelraro.android.mytarget.core.facades.MyTargetAd;
import ru.pelraro.android.mytarget.core.facades.StandardAd;
import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;

public class EnginesFactory
{
	
	public static ActivityAdEngine getActivityAdEngine(MyTargetAd ad, ViewGroup root, Context context)
	{
		// The checks run in this order, so an ad that is a NativeAppwallAd gets an AppwallAdEngine
		// even if it also matches a later type.
		if(ad instanceof NativeAppwallAd)
		{
			return new AppwallAdEngine((NativeAppwallAd) ad, root, context);
		}
		else if(ad instanceof StandardAd && root instanceof MyTargetView)
		{
			return new StandardAdEngine((StandardAd) ad, (MyTargetView) root, context);
		}
		else if(ad instanceof InterstitialImageAd)
		{
			return new FSImageActivityEngine((InterstitialImageAd) ad, root, context);
		}
		else if(ad instanceof InterstitialPromoAd)
		{
			return new FSPromoActivityEngine((InterstitialPromoAd) ad, root, context);
		}
		
		return null;		
	}
}
