/*
 * Engine for a standard ad, whose root must be a MyTargetView rather than any view group.
 */
package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;

import ru.pelraro.android.mytarget.ads.MyTargetView;
import ru.pelraro.android.mytarget.core.facades.StandardAd;

public class StandardAdEngine extends ActivityAdEngine
{
	private StandardAd ad;

	public StandardAdEngine(StandardAd ad, MyTargetView root, Context context)
	{
		super(root, context);
		this.ad = ad;
	}
}
