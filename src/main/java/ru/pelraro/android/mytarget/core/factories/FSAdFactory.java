/*
 * Builds a fullscreen ad facade from parsed ad data by finding the first fullscreen section and
 * wrapping the first supported banner in it.
 */
package ru.pelraro.android.mytarget.core.factories;

import android.content.Context;

import ru.pelraro.android.mytarget.core.facades.FSMyTargetAd;
import ru.pelraro.android.mytarget.core.facades.InterstitialImageAd;
import ru.pelraro.android.mytarget.core.facades.InterstitialPromoAd;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.AbstractBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.sections.FullscreenSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.nativeads.banners.NativePromoBanner;

public class FSAdFactory
{
	
	public static FSMyTargetAd getFSAd(AdData data, Context context)
	{
		for(Section section: data.getSections())
		{
			// Both the type string and the class must agree; a section failing either test is
			// passed over.
			if(section.getType().equals("fullscreen") && section instanceof FullscreenSection)
			{
				FullscreenSection fsSection = (FullscreenSection) section;
				// Banners are walked in order, and the first one typed banner or promo decides the
				// result: banner gives an InterstitialImageAd, promo an InterstitialPromoAd, and
				// other types are skipped.
				for(AbstractBanner b: fsSection.getBanners())
				{
					if("banner".equals(b.getType()))
					{
						return new InterstitialImageAd((FSImageBanner) b, data, context);
					}
					else if("promo".equals(b.getType()))
					{
						return new InterstitialPromoAd((NativePromoBanner) b, data, context);
					}
				}
				// only the first fullscreen section is considered
				return null;
			}
		}
		return null;
	}
	
}
