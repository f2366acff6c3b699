package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import ru.pelraro.android.mytarget.Tracer;

/**
 * Downloaded images as files in the app's cache folder, one per URL (named by the URL's MD5).
 */
public class DiskImageCache
{
	private File dir;

	private DiskImageCache(File dir)
	{
		this.dir = dir;
	}

	public static DiskImageCache openCache(Context context)
	{
		File dir = new File(context.getCacheDir(), "mytarget_images");
		// The result is ignored. If the folder cannot be made, put fails and returns null.
		dir.mkdirs();
		return new DiskImageCache(dir);
	}

	/**
	 * Null when the URL has no file or its file does not decode.
	 */
	public Bitmap get(String url)
	{
		File file = getFile(url);
		// decodeFile gives null for a file that does not decode.
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/**
	 * Writes the stream to the URL's file and closes it; null, and no file, when writing fails.
	 */
	public File put(InputStream is, String url)
	{
		File file = getFile(url);
		try
		{
			FileOutputStream os = new FileOutputStream(file);
			try
			{
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = is.read(buffer)) != -1;)
					os.write(buffer, 0, n);
			}
			finally
			{
				// Both streams close even when the copy throws, including the caller's input
				// stream.
				os.close();
				is.close();
			}
			return file;
		}
		catch (Exception e)
		{
			Tracer.d("Error: " + e.getMessage());
			// Deletes a partly written file so that a later get does not find a broken image.
			file.delete();
			return null;
		}
	}

	private File getFile(String url)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// %032x pads to 32 hex digits, so a digest that starts with zero bytes still gives a
			// 32-character name.
			return new File(dir, String.format("%032x", new BigInteger(1, digest)));
		}
		catch (Exception e)
		{
			// MD5 and UTF-8 are required on every Java platform, so this is not expected to
			// happen.
			throw new RuntimeException(e);
		}
	}
}
