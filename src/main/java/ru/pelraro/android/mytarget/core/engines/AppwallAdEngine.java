/*
 * Engine for an app wall ad, holding the ad next to the root view and context it shares with every
 * engine.
 */
package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;

public class AppwallAdEngine extends ActivityAdEngine
{
	private NativeAppwallAd ad;

	public AppwallAdEngine(NativeAppwallAd ad, ViewGroup root, Context context)
	{
		super(root, context);
		this.ad = ad;
	}
}
