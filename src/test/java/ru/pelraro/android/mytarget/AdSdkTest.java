package ru.pelraro.android.mytarget;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ru.pelraro.android.mytarget.core.async.http.ImageRequest;
import ru.pelraro.android.mytarget.core.facades.*;
import ru.pelraro.android.mytarget.core.factories.*;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.*;
import ru.pelraro.android.mytarget.core.models.sections.*;
import ru.pelraro.android.mytarget.core.utils.ImageCache;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest implements FSMyTargetAd.FSAdListener {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private int loads, clicks;

    public void onLoad(FSMyTargetAd ad) { loads++; }
    public void onError(String reason, FSMyTargetAd ad) { }
    public void onClick(FSMyTargetAd ad) { clicks++; }

    @After
    public void tearDown() {
        if (server != null) server.http.stop(0);
    }

    private static AdData data(String... types) {
        AdData data = new AdData();
        data.addSection(SectionsFactory.getSection("standard_320x50", 0));
        for (String type : types) {
            FullscreenSection section = (FullscreenSection) SectionsFactory.getSection("fullscreen", 1);
            if (type != null) section.addBanner((AbstractBanner) BannersFactory.getBanner("1", type, "fullscreen"));
            data.addSection(section);
        }
        return data;
    }

    private FSPromoBanner promo(FSMyTargetAd ad) {
        ad.setListener(this);
        return (FSPromoBanner) ((InterstitialPromoAd) ad).getBanner();
    }

    @Test
    public void fullscreenAdComesFromFirstFullscreenSection() {
        assertTrue(FSAdFactory.getFSAd(data("promo", "banner"), context) instanceof InterstitialPromoAd);
        assertTrue(FSAdFactory.getFSAd(data("banner"), context) instanceof InterstitialImageAd);
        assertNull(FSAdFactory.getFSAd(data(null, "promo"), context));
        assertNull(FSAdFactory.getFSAd(data(), context));
    }

    @Test
    public void factoriesGiveModels() {
        Object[][] sections = {{"standard_320x50", StandardSection.class}, {"showcaseApps", AppwallSection.class},
                {"fullscreen", FullscreenSection.class}, {"nativeads", NativeAdSection.class}};
        for (Object[] s : sections) assertEquals(s[1], SectionsFactory.getSection((String) s[0], 0).getClass());
        assertNull(SectionsFactory.getSection("video", 0));

        Object[][] banners = {{"nativeads", "teaser", NativeAdBanner.class}, {"fullscreen", "fullscreen", FSImageBanner.class},
                {"fullscreen", "promo", FSPromoBanner.class}, {"standard", "banner", StandardBanner.class},
                {"showcase", "showcase", AppwallBanner.class}, {"appwall", "teaser", AppwallBanner.class}};
        for (Object[] b : banners) assertEquals(b[2], BannersFactory.getBanner("1", (String) b[1], (String) b[0]).getClass());
        assertEquals("banner", BannersFactory.getBanner("1", "fullscreen", "fullscreen").getType());
        assertNull(BannersFactory.getBanner("1", "promo", "standard"));
        assertNull(BannersFactory.getBanner("1", "banner", "video"));
    }

    @Test
    public void loadPutsImagesIntoCacheAndBanner() throws Exception {
        server = new LocalServer();
        FSMyTargetAd ad = FSAdFactory.getFSAd(data("promo"), context);
        FSPromoBanner banner = promo(ad);
        String image = server.url("/image.png");
        banner.setImageLink(image);
        banner.setIconLink(server.url("/missing.png"));
        ((InterstitialPromoAd) ad).load();
        LocalServer.waitFor(() -> loads == 1);
        assertEquals(48, banner.getImage().getBitmap().getWidth());
        assertSame(banner.getImage().getBitmap(), ImageCache.getCache().get(image));
        assertNull(banner.getIcon().getBitmap());

        ImageRequest again = RequestsFactory.getImageRequest(image);
        again.execute(context);
        assertNotNull(again.getImage());
        assertEquals(2, server.requests.size());

        ad = FSAdFactory.getFSAd(data("promo"), context);
        promo(ad);
        ((InterstitialPromoAd) ad).load();
        assertEquals(2, loads);
    }

    @Test
    public void showAndClickSendStatistics() throws Exception {
        server = new LocalServer();
        FSMyTargetAd ad = FSAdFactory.getFSAd(data("promo"), context);
        FSPromoBanner banner = promo(ad);
        banner.addStat("playbackStarted", server.url("/show"));
        banner.addStat("click", server.url("/click?a=1"));
        ad.handleShow();
        ad.handleClick();
        LocalServer.waitFor(() -> server.requests.size() == 2);
        assertTrue(server.requests.containsAll(Arrays.asList("GET /show", "GET /click?a=1")));
        assertEquals(1, clicks);

        ad = new InterstitialPromoAd(banner, null, context);
        promo(ad);
        ad.handleShow();
        ad.handleClick();
        Thread.sleep(200);
        assertEquals(2, clicks);
        assertEquals(2, server.requests.size());
    }

    @Test
    public void destroyDropsImagesFromCache() {
        FSPromoBanner banner = new FSPromoBanner("1", "promo");
        banner.setImageLink("image");
        banner.setIconLink("icon");
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ImageCache.getCache().put("image", bitmap);
        ImageCache.getCache().put("icon", bitmap);
        new InterstitialPromoAd(banner, null, context).destroy();
        assertNull(ImageCache.getCache().get("image"));
        assertNull(ImageCache.getCache().get("icon"));
    }
}
