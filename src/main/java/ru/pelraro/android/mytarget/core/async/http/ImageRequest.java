/*
 * Loads a bitmap for a URL, first from a disk image cache and otherwise by an HTTP request whose
 * body is written into that cache and then decoded from the cached file. Success is reported
 * through onExecute(true) only after a non-null bitmap was obtained, and every failure path
 * reports onExecute(false).
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.utils.DiskImageCache;

public class ImageRequest extends AbstractHttpRequest {

    /**
     * Filled by execute and read through getImage; stays null when neither the cache nor the
     * download gives a decodable bitmap.
     */
    private Bitmap image;
    
    public Bitmap getImage() {
        return image;
    }
    
    public ImageRequest(String url) {
        super(url);
    }
    
    @Override
    public void execute(final Context ctx) {
        super.execute(ctx);
        // A cache hit skips the network entirely.
        image = DiskImageCache.openCache(ctx).get(url);     
        if (image != null) {
            onExecute(true);
        } else {
            HttpURLConnection urlConnection = null;
            try {
                Tracer.d("send image request: " + url);
                URL uri = new URL(url);
                urlConnection = (HttpURLConnection) uri.openConnection();
                // Both timeouts are 20000 ms, so a stalled host fails after about 20 seconds per
                // phase.
                urlConnection.setReadTimeout(20000);
                urlConnection.setConnectTimeout(20000);
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setRequestProperty("connection", "close");
                urlConnection.connect();
            
                // Any status other than 200 counts as failure.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = urlConnection.getInputStream();
                    // The body goes to the cache first and is decoded from the returned file, so a
                    // null file fails the request without decoding.
                    File imgFile = DiskImageCache.openCache(ctx).put(is, url);
                    if (imgFile != null) {
                        image = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        if (image != null) {
                            onExecute(true);
                        } else {
                            onExecute(false);
                        }
                    } else {
                        onExecute(false);
                    }
                } else {
                    onExecute(false);
                }
                urlConnection.disconnect();
            } catch (Throwable th) {
                Tracer.d("Error: " + th.getMessage());
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                onExecute(false); 
            }
        }
    }
}
