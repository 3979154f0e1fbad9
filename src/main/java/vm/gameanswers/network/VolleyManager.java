/*
 * Lazily creates one process-wide Volley request queue and hands requests to it. getInstance
 * builds the single instance on first use under a class-level lock and stores the first Context it
 * receives in a static field. Later calls reuse that instance and ignore their argument.
 */
package vm.gameanswers.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
    private static Context appContext;

    private RequestQueue requestQueue;

    private static VolleyManager instance;

    private VolleyManager(Context context) {
        appContext = context;

        requestQueue = getRequestQueue();
        new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    // LRU cache with max of 20 images
                    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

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

    /**
     * Synchronized, so concurrent first calls cannot create two instances. Only the Context from
     * the first call is ever used.
     */
    public static synchronized VolleyManager getInstance(Context context) {

        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    /**
     * The queue is built from the application context, so its lifetime is not tied to the activity
     * that first asked for it.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

}
