/*
 * Checks the ad SDK against a LocalServer started fresh for each test. It covers which models, ads
 * and engines the factories build, that loading fetches images into the shared cache, that show
 * and click call the banner's statistics URLs, that destroy evicts images, and how ad and log
 * requests are formed. The test class is itself the listener of the ads it builds; JUnit makes a
 * new instance per test, so the load and click counters start at zero each time.
 */
package ru.pelraro.android.mytarget;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.net.URLDecoder;
import java.util.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.ads.MyTargetView;
import ru.pelraro.android.mytarget.core.*;
import ru.pelraro.android.mytarget.core.engines.*;
import ru.pelraro.android.mytarget.core.facades.*;
import ru.pelraro.android.mytarget.core.factories.*;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.*;
import ru.pelraro.android.mytarget.core.models.sections.*;
import ru.pelraro.android.mytarget.core.net.Hosts;
import ru.pelraro.android.mytarget.core.utils.*;
import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;

import ru.pelraro.games.GameTest;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest implements FSMyTargetAd.FSAdListener
{
	private final Context context = RuntimeEnvironment.getApplication();
	private LocalServer server;
	private int loads, clicks;

	public void onLoad(FSMyTargetAd ad) { loads++; }
	public void onError(String reason, FSMyTargetAd ad) { }
	public void onClick(FSMyTargetAd ad) { clicks++; }

	@Before
	public void setUp() throws Exception
	{
		server = new LocalServer();
	}

	@After
	public void tearDown()
	{
		server.http.stop(0);
	}

	/**
	 * A standard section comes first, then one fullscreen section per type, and a null type leaves
	 * its section empty; for example, data(null, "promo") holds a standard section, an empty
	 * fullscreen section, and one with a promo banner.
	 */
	private AdData data(String... types)
	{
		AdData data = new AdData();
		data.addSection(SectionsFactory.getSection("standard_320x50", 0));
		for (String type : types)
		{
			FullscreenSection section = (FullscreenSection) SectionsFactory.getSection("fullscreen", 1);
			if (type != null) section.addBanner((AbstractBanner) BannersFactory.getBanner("1", type, "fullscreen"));
			data.addSection(section);
		}
		return data;
	}

	private FSMyTargetAd fs(String... types)
	{
		return FSAdFactory.getFSAd(data(types), context);
	}

	/**
	 * With both links null, load calls onLoad before it returns, as the last step of
	 * loadPutsImagesIntoCacheAndBanner shows.
	 */
	private InterstitialPromoAd promo(String image, String icon)
	{
		InterstitialPromoAd ad = (InterstitialPromoAd) fs("promo");
		((NativeAdBanner) ad.getBanner()).setImageLink(image);
		((NativeAdBanner) ad.getBanner()).setIconLink(icon);
		ad.setListener(this);
		return ad;
	}

	@Test
	public void fullscreenAdComesFromFirstFullscreenSection()
	{
		// Only the first fullscreen section counts: an empty first section gives null even when
		// the next one holds a promo, and so does having no fullscreen section at all.
		assertTrue(fs("promo", "banner") instanceof InterstitialPromoAd);
		assertTrue(fs("banner") instanceof InterstitialImageAd);
		assertNull(fs(null, "promo"));
		assertNull(fs());
	}

	@Test
	public void factoriesGiveModels()
	{
		// Each entry is "format Prefix"; for example, "fullscreen Fullscreen" expects
		// getSection("fullscreen", 0) to be a FullscreenSection.
		for (String s : "standard_320x50 Standard,showcaseApps Appwall,fullscreen Fullscreen,nativeads NativeAd".split(","))
			assertEquals(s.split(" ")[1] + "Section", SectionsFactory.getSection(s.split(" ")[0], 0).getClass().getSimpleName());
		assertNull(SectionsFactory.getSection("video", 0));
		// Entries are "format type Prefix" and are passed as getBanner("1", type, format); an
		// unknown type for a format, or an unknown format, gives null.
		for (String b : "nativeads teaser NativeAd,fullscreen fullscreen FSImage,fullscreen promo FSPromo,standard banner Standard,showcase showcase Appwall,appwall teaser Appwall".split(","))
		{
			String[] p = b.split(" ");
			assertEquals(p[2] + "Banner", BannersFactory.getBanner("1", p[1], p[0]).getClass().getSimpleName());
		}
		assertNull(BannersFactory.getBanner("1", "promo", "standard"));
		assertNull(BannersFactory.getBanner("1", "banner", "video"));
	}

	@Test
	public void loadPutsImagesIntoCacheAndBanner() throws Exception
	{
		String image = server.url("/image.png");
		// The icon URL contains "missing", so the server answers 404 for it while the image gets
		// the PNG.
		InterstitialPromoAd ad = promo(image, server.url("/missing.png"));
		var banner = ad.getBanner();
		ad.load();
		// onLoad still arrives although the icon failed.
		GameTest.waitFor(() -> loads == 1);
		// 48 is the width of the PNG the server sends.
		assertEquals(48, banner.getImage().getBitmap().getWidth());
		assertSame(banner.getImage().getBitmap(), ImageCache.getCache().get(image));
		assertNull(banner.getIcon().getBitmap());
		var again = RequestsFactory.getImageRequest(image);
		again.execute(context);
		assertNotNull(again.getImage());
		// Still two requests (the image and the missing icon), because the repeated image request
		// was answered from the cache, which is keyed by URL.
		assertEquals(2, server.requests.size());
		promo(null, null).load();
		assertEquals(2, loads);
	}

	@Test
	public void showAndClickSendStatistics() throws Exception
	{
		InterstitialPromoAd ad = promo(null, null);
		NativeAdBanner banner = (NativeAdBanner) ad.getBanner();
		// Each event name maps to a URL: playbackStarted is requested on handleShow and click on
		// handleClick, and the two may arrive in either order.
		banner.addStat("playbackStarted", server.url("/show"));
		banner.addStat("click", server.url("/click"));
		ad.handleShow();
		ad.handleClick();
		GameTest.waitFor(() -> server.requests.size() == 2);
		assertTrue(server.requests.containsAll(Arrays.asList("GET /show", "GET /click")));
		// The same banner, with null as the second constructor argument: the listener still hears
		// the click, bringing clicks to 2, but no request is sent.
		ad = new InterstitialPromoAd(banner, null, context);
		ad.setListener(this);
		ad.handleShow();
		ad.handleClick();
		// Gives any stray request time to arrive before asserting that none came.
		Thread.sleep(200);
		assertEquals(2, clicks);
		assertEquals(2, server.requests.size());
	}

	@Test
	public void destroyDropsImagesFromCache()
	{
		InterstitialPromoAd ad = promo("a", "b");
		LruCache<String, Bitmap> cache = ImageCache.getCache();
		// Both keys match the ad's links and share one bitmap; destroy must evict the entry for
		// each link.
		cache.put("a", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		cache.put("b", cache.get("a"));
		ad.destroy();
		assertNull(cache.get("a"));
		assertNull(cache.get("b"));
	}

	@Test
	public void adRequestAsksAdServer() throws Exception
	{
		System.setProperty("mytarget.ad_host", server.url("/ads/"));
		CustomParams custom = new CustomParams();
		custom.setCustomParam("lang", "ru");
		custom.setCustomParam("adman_ver", "1");
		RequestsFactory.getAdRequest(new AdParams(11401, Arrays.asList("fullscreen", "standard_320x50"), custom), false).execute(context);
		// Splitting the decoded request line at ? and & gives the path first and then each
		// parameter, compared as sets because order is free; the custom adman_ver of 1 is replaced
		// by 4.0.4.
		String[] query = URLDecoder.decode(server.requests.get(0), "UTF-8").split("[?&]");
		assertEquals(new HashSet<>(Arrays.asList("GET /ads/11401/", "adman_ver=4.0.4", "formats=fullscreen,standard_320x50", "lang=ru")),
				new HashSet<>(Arrays.asList(query)));
		AdParams none = new AdParams(11401, new ArrayList<>(), null);
		RequestsFactory.getAdRequest(none, false).execute(context);
		// A set finalAdUrl replaces the whole URL; it is static, so it is reset to avoid leaking
		// into later tests.
		Hosts.finalAdUrl = server.url("/final");
		RequestsFactory.getAdRequest(none, false).execute(context);
		Hosts.finalAdUrl = null;
		assertEquals(Arrays.asList("GET /ads/11401/?adman_ver=4.0.4", "GET /final?adman_ver=4.0.4"), server.requests.subList(1, 3));
	}

	@Test
	public void logRequestPostsSignedReport() throws Exception
	{
		System.setProperty("mytarget.sentry_url", server.url("/log"));
		System.setProperty("mytarget.sentry_public_key", "pub");
		System.setProperty("mytarget.sentry_secret_key", "key");
		RequestsFactory.getLogRequest("boom", "Ad", 40, "load", new IllegalStateException(), "u").execute(context);
		JSONObject body = new JSONObject(server.body);
		assertEquals("boom POST /log", body.getString("message") + " " + server.requests.get(0));
		// Splitting at each ", sentry_name=" leaves the signature at index 1, the timestamp at 2
		// and the public key at 3.
		String[] auth = server.auth.split(", sentry_\\w+=");
		assertEquals("pub", auth[3]);
		assertEquals(body.getString("timestamp"), LoggerUtils.getTimestampString(Long.parseLong(auth[2])));
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec("key".getBytes(), "HmacSHA1"));
		// The signature is the lowercase hex HMAC-SHA1, keyed by the secret key, of the timestamp,
		// a space and the exact body.
		byte[] sign = mac.doFinal((auth[2] + " " + server.body).getBytes("UTF-8"));
		assertEquals(HexFormat.of().formatHex(sign), auth[1]);
		// With no message, the exception's class name is used; with neither, the message is empty.
		RequestsFactory.getLogRequest(null, "Ad", 40, null, new IllegalStateException(), null).execute(context);
		assertEquals("java.lang.IllegalStateException", new JSONObject(server.body).getString("message"));
		RequestsFactory.getLogRequest(null, "Ad", 40, null, null, null).execute(context);
		assertEquals("", new JSONObject(server.body).getString("message"));
	}

	private ActivityAdEngine engine(MyTargetAd ad, ViewGroup root)
	{
		return EnginesFactory.getActivityAdEngine(ad, root, context);
	}

	@Test
	public void enginesFactoryPicksEngine()
	{
		FrameLayout root = new FrameLayout(context);
		// A StandardAd needs a MyTargetView as its root and gets null in a plain FrameLayout;
		// fullscreen ads get the image or promo engine according to their banner type.
		assertTrue(engine(new NativeAppwallAd(), root) instanceof AppwallAdEngine);
		assertTrue(engine(new StandardAd(), new MyTargetView(context)) instanceof StandardAdEngine);
		assertNull(engine(new StandardAd(), root));
		assertTrue(engine(fs("fullscreen"), root) instanceof FSImageActivityEngine);
		assertTrue(engine(fs("promo"), root) instanceof FSPromoActivityEngine);
	}
}
