/*
 * Promo banner for fullscreen ads; it adds nothing to NativeAdBanner.
 */
package ru.pelraro.android.mytarget.core.models.banners;

public class FSPromoBanner extends NativeAdBanner
{
	public FSPromoBanner(String id, String type)
	{
		super(id, type);
	}
}
