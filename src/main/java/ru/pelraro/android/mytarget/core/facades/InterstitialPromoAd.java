/*
 * Wraps a promo banner and its AdData as an FSMyTargetAd. load downloads the banner's image and
 * icon through an ImageLoader. When the download completes, it copies the resulting bitmaps from
 * the shared ImageCache into the banner and then signals onLoad. Set the listener before load,
 * because an ad with no URLs reports onLoad during load itself.
 */
package ru.pelraro.android.mytarget.core.facades;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.net.ImageLoader;
import ru.pelraro.android.mytarget.core.utils.ImageCache;
import ru.pelraro.android.mytarget.core.utils.LruCache;
import ru.pelraro.android.mytarget.nativeads.banners.NativePromoBanner;

public class InterstitialPromoAd implements FSMyTargetAd
{
	private Context context;
	private AdData adData;
	private NativePromoBanner banner;

	private ImageLoader imageLoader;

	private FSAdListener listener;

	public InterstitialPromoAd(NativePromoBanner banner, AdData adData, Context context)
	{
		this.banner = banner;
		this.adData = adData;
		this.context = context;

		Tracer.i("InterstitialPromoAd created. Version: 4.0.4");
	}

	public boolean hasAds()
	{
		return true;
	}

	public void setListener(FSAdListener listener)
	{
		this.listener = listener;
	}

	public void handleShow()
	{
		if (adData != null)
			adData.adShowsHandler((Banner) banner, context);
	}

	/**
	 * The click is recorded through AdData first, then the listener is told, even when adData is
	 * null.
	 */
	public void handleClick()
	{
		if (adData != null)
			adData.handleClick((Banner) banner, context);

		if (listener != null)
			listener.onClick(this);
	}

	/**
	 * Null URLs are skipped, so a banner with neither image nor icon reaches onLoad at once
	 * without starting a download.
	 */
	public void load()
	{
		ArrayList<String> urls = new ArrayList<String>();

		if (banner.getImage().getUrl() != null)
			urls.add(banner.getImage().getUrl());

		if (banner.getIcon().getUrl() != null)
			urls.add(banner.getIcon().getUrl());

		imageLoader = new ImageLoader();
		imageLoader.setListener(imageListener);
		if (urls.size() > 0)
		{
			imageLoader.loadImages(urls, context);
		} else if (listener != null)
			listener.onLoad(this);
	}

	/**
	 * Evicts both URLs from the process-wide ImageCache; bitmaps already set on the banner during
	 * loading stay attached.
	 */
	public void destroy()
	{
		if (banner != null)
		{
			String iconUrl = banner.getIcon().getUrl();
			String imageUrl = banner.getImage().getUrl();

			LruCache<String, Bitmap> cache = ImageCache.getCache();

			if (iconUrl != null)
				cache.remove(iconUrl);

			if (imageUrl != null)
				cache.remove(imageUrl);
		}
	}

	public NativePromoBanner getBanner()
	{
		return banner;
	}

	/**
	 * A bitmap is set only for a URL found in the downloaded list, so a missing download leaves
	 * that slot empty while onLoad is still reported.
	 */
	private ImageLoader.LoaderListener imageListener = new ImageLoader.LoaderListener()
	{
		public void onComplete(List<String> downloadedImageIdsList)
		{
			String iconUrl = banner.getIcon().getUrl();
			String imageUrl = banner.getImage().getUrl();

			LruCache<String, Bitmap> cache = ImageCache.getCache();

			if (iconUrl != null && downloadedImageIdsList.contains(iconUrl))
				banner.getIcon().setBitmap(cache.get(iconUrl));

			if (imageUrl != null && downloadedImageIdsList.contains(imageUrl))
				banner.getImage().setBitmap(cache.get(imageUrl));

			if (listener != null)
				listener.onLoad(InterstitialPromoAd.this);
		}
	};
}
