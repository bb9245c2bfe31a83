/*
 * A lazily built singleton owns a Volley queue, disk-cached in "volley" under the app's cache
 * directory and started at once, plus an image loader over it. The loader keeps images in an
 * in-memory LRU keyed by URL.
 */
package br.com.evnotia.androidclient.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * One Volley request queue for the app, with an image loader that keeps images in memory.
 */
public class RequestCache {

    private static RequestCache sInstance;

    private final ImageLoader mImageLoader;

    private RequestCache(Context context) {
        RequestQueue requestQueue = new RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache counts each entry as 1 by default, so this holds at most 50 bitmaps
            // whatever their size in bytes.
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(50);

            @Override
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so two first calls cannot build two queues; the context only locates the cache
     * directory and is not kept, so later contexts are ignored.
     */
    public static synchronized RequestCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestCache(context);
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
