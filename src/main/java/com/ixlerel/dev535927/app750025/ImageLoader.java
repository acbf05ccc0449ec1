/*
 * Shared loader, rebuilt whenever the application context changes. loadDrawable answers from an
 * LruCache limited to an eighth of the heap. On a miss it queues a decode on one background thread
 * and posts the result back to the main looper. There the result is cached and handed to the
 * ImageTarget, so cache writes happen only on the main thread.
 */
package com.ixlerel.dev535927.app750025;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in a memory cache, one loader for the
 * app.
 */
public class ImageLoader {

    private static ImageLoader instance;
    private final Context context;
    /**
     * With a single worker thread, decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is in bytes. A 256 MB heap allows 32 MB of bitmaps, and sizeOf counts each
     * bitmap's bytes so that eviction follows that budget.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context, such as a fresh Application in tests, replaces the
        // instance, and the old cache goes with it.
        if (instance == null || instance.context != app) {
            instance = new ImageLoader(app);
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, or null after starting a load whose result goes to the
     * target on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageTarget target) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Requests are not deduplicated. Two calls for the same uncached path before the first
        // decode finishes decode it twice.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode delivers nothing and caches nothing. The view keeps its
                        // tag and stays empty, and a later call for that path tries again.
                        if (drawable != null) {
                            cache.put(assetPath, drawable);
                            target.onDrawableLoaded(drawable);
                        }
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        // try-with-resources closes the asset stream on both success and error. decodeStream
        // returns null for data it cannot decode.
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
