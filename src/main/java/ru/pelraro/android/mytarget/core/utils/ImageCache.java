package ru.pelraro.android.mytarget.core.utils;

import android.graphics.Bitmap;

/**
 * The shared memory cache of loaded images by URL, sized to an eighth of the heap.
 */
public class ImageCache
{
	private static LruCache<String, Bitmap> cache;

	public static synchronized LruCache<String, Bitmap> getCache()
	{
		// Created lazily under the class lock, so every thread shares the same cache.
		if (cache == null)
		{
			// The limit is in bytes. For example, a 256 MB heap gives 32 MB; min keeps the value
			// within int range.
			cache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE))
			{
				protected int sizeOf(String key, Bitmap value)
				{
					// Counting bitmap bytes makes the limit a byte limit rather than an entry
					// count.
					return value.getByteCount();
				}
			};
		}
		return cache;
	}
}
