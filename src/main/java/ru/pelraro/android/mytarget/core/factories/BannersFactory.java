/*
 * Turns a banner id, its type and the name of its section into the matching banner model, or null
 * when the pair is not supported. Each section accepts its own set of types, so the same type
 * (teaser, for example) yields a NativeAdBanner, StandardBanner or AppwallBanner depending on the
 * section.
 */
package ru.pelraro.android.mytarget.core.factories;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;
import ru.pelraro.android.mytarget.core.models.banners.StandardBanner;

public class BannersFactory
{
	
	public static Banner getBanner(String id, String type, String section)
	{
		if(Sections.NATIVE.equals(section))
		{
			if("promo".equals(type) || "banner".equals(type) || "teaser".equals(type))
			{
				return new NativeAdBanner(id, type);
			}
		}
		else if(Sections.FULLSCREEN.equals(section))
		{
			// Both fullscreen and banner become an FSImageBanner built with type banner, which is
			// the value FSAdFactory matches on when it picks an image interstitial.
			if("fullscreen".equals(type) || "banner".equals(type))
			{
				return new FSImageBanner(id, "banner");
			}
			else if("promo".equals(type))
			{
				return new FSPromoBanner(id, type);
			}
		}
		else if(Sections.STANDARD.equals(section))
		{
			if("banner".equals(type) || "teaser".equals(type))
			{
				return new StandardBanner(id, type);
			}
		}
		else if(Sections.SHOWCASE.equals(section) || Sections.APPWALL.equals(section))
		{
			if("showcase".equals(type) || "teaser".equals(type))
			{
				return new AppwallBanner(id, type);
			}
		}
		
		return null;
	}
	
}
