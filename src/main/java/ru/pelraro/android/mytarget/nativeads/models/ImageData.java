package ru.pelraro.android.mytarget.nativeads.models;

import android.graphics.Bitmap;

/**
 * An image's URL and size as the ad gives them, and its bitmap once loaded.
 */
public class ImageData
{
	private String url;
	private int width;
	private int height;
	/**
	 * Null until a loader sets it; the URL can be null for an ad with no image.
	 */
	private Bitmap bitmap;

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}
