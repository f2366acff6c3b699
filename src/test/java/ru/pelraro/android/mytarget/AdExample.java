/*
 * Builds a fullscreen promo ad by hand from a banner whose image and icon links point at a local
 * server. It loads the ad and, once the listener reports the load, prints the banner's title and
 * the size of the loaded image. The banner goes into a fullscreen section, the section into
 * AdData, and FSAdFactory turns that data into the ad, which for a promo banner is an
 * InterstitialPromoAd.
 */
package ru.pelraro.android.mytarget;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.core.facades.*;
import ru.pelraro.android.mytarget.core.factories.*;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.sections.FullscreenSection;

import ru.pelraro.games.GameTest;

/** The ad SDK's example (the README's command; not in the test run). */
@RunWith(RobolectricTestRunner.class)
public class AdExample
{
	@Test
	public void run() throws Exception
	{
		LocalServer server = new LocalServer();
		FSPromoBanner banner = (FSPromoBanner) BannersFactory.getBanner("1", "promo", "fullscreen");
		banner.setTitle("Might and Glory");
		banner.setImageLink(server.url("/image.png"));
		banner.setIconLink(server.url("/icon.png"));
		FullscreenSection section = (FullscreenSection) SectionsFactory.getSection("fullscreen", 0);
		section.addBanner(banner);
		AdData data = new AdData();
		data.addSection(section);

		FSMyTargetAd ad = FSAdFactory.getFSAd(data, RuntimeEnvironment.getApplication());
		// A one-element array, so the anonymous listener can flip the flag that the waiting lambda
		// reads.
		boolean[] done = {false};
		ad.setListener(new FSMyTargetAd.FSAdListener()
		{
			public void onLoad(FSMyTargetAd loaded)
			{
				Bitmap image = banner.getImage().getBitmap();
				System.out.println(banner.getTitle() + ": image " + image.getWidth() + "x" + image.getHeight());
				done[0] = true;
			}
			public void onError(String reason, FSMyTargetAd failed) { }
			public void onClick(FSMyTargetAd clicked) { }
		});
		((InterstitialPromoAd) ad).load();
		GameTest.waitFor(() -> done[0]);
		// Stops at once, without waiting for open exchanges, so the server thread doesn't outlive
		// the run.
		server.http.stop(0);
	}
}
