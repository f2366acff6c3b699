/*
 * Engine for a fullscreen image ad, holding the ad next to the root view and context it shares
 * with every engine.
 */
package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.android.mytarget.core.facades.InterstitialImageAd;

public class FSImageActivityEngine extends ActivityAdEngine
{
	private InterstitialImageAd ad;

	public FSImageActivityEngine(InterstitialImageAd ad, ViewGroup root, Context context)
	{
		super(root, context);
		this.ad = ad;
	}
}
