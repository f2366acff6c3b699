/*
 * Fullscreen ad built from one image banner and its response data. load fetches the image through
 * ImageLoader, puts the bitmap on the banner and calls the listener's onLoad. handleShow and
 * handleClick send the banner's statistics through AdData. destroy evicts the image from the
 * shared memory cache.
 */
package ru.pelraro.android.mytarget.core.facades;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.net.ImageLoader;
import ru.pelraro.android.mytarget.core.utils.ImageCache;

/**
 * Fullscreen image ad that preloads the banner's image before reporting onLoad.
 */
public class InterstitialImageAd implements FSMyTargetAd
{
	private Context context;
	private AdData adData;
	private FSImageBanner banner;

	private FSAdListener listener;

	public InterstitialImageAd(FSImageBanner banner, AdData adData, Context context)
	{
		this.banner = banner;
		this.adData = adData;
		this.context = context;

		Tracer.i("InterstitialImageAd created. Version: 4.0.4");
	}

	public boolean hasAds()
	{
		return true;
	}

	public void setListener(FSAdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * With no response data, nothing is sent.
	 */
	public void handleShow()
	{
		if (adData != null)
			adData.adShowsHandler(banner, context);
	}

	/**
	 * Statistics go out before the listener hears of the click.
	 */
	public void handleClick()
	{
		if (adData != null)
			adData.handleClick(banner, context);

		if (listener != null)
			listener.onClick(this);
	}

	public void load()
	{
		final String url = banner.getImage().getUrl();
		// With no image URL there is nothing to fetch, so onLoad fires at once and the banner's
		// bitmap stays null.
		if (url == null)
		{
			if (listener != null)
				listener.onLoad(this);
			return;
		}

		ArrayList<String> urls = new ArrayList<String>();
		urls.add(url);
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.setListener(new ImageLoader.LoaderListener()
		{
			public void onComplete(List<String> downloadedImageIdsList)
			{
				// A failed download leaves the URL out of the list, so onLoad still fires but the
				// banner keeps no bitmap. The bitmap is read back from ImageCache and can be null
				// if that entry has been evicted since it was put.
				if (downloadedImageIdsList.contains(url))
					banner.getImage().setBitmap(ImageCache.getCache().get(url));

				if (listener != null)
					listener.onLoad(InterstitialImageAd.this);
			}
		});
		imageLoader.loadImages(urls, context);
	}

	/**
	 * Only the memory cache entry is removed; the banner's own bitmap field keeps its value.
	 */
	public void destroy()
	{
		if (banner != null && banner.getImage().getUrl() != null)
			ImageCache.getCache().remove(banner.getImage().getUrl());
	}

	public FSImageBanner getBanner()
	{
		return banner;
	}
}
