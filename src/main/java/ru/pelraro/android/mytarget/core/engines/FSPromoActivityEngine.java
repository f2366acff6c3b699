/*
 * Engine for a fullscreen promo ad, holding the ad next to the root view and context it shares
 * with every engine.
 */
package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.android.mytarget.core.facades.InterstitialPromoAd;

public class FSPromoActivityEngine extends ActivityAdEngine
{
	private InterstitialPromoAd ad;

	public FSPromoActivityEngine(InterstitialPromoAd ad, ViewGroup root, Context context)
	{
		super(root, context);
		this.ad = ad;
	}
}
