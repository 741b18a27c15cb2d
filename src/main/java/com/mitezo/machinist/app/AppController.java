package com.mitezo.machinist.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

/**
 * The application: holds the Volley request queue and image loader the screens share.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    // Outside services the code names by fixed address; with the "machinist.server" setting
    // they are asked of that server too, so no run calls an outside host.
    private static final String[] OUTSIDE_HOSTS = {"https://www.googleapis.com", "https://secure2.procharge.com"};

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Firebase from the ids in the resources (the default app is kept once made)
        FirebaseApp.initializeApp(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    // Android's HTTP client sends a space in a URL as %20; the JVM's sends it raw
                    url = url.replace(" ", "%20");
                    if (System.getProperty("machinist.server") != null) {
                        for (String host : OUTSIDE_HOSTS) {
                            if (url.startsWith(host)) {
                                return AppConfig.SERVER + url.substring(host.length());
                            }
                        }
                    }
                    return url;
                }
            }));
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
