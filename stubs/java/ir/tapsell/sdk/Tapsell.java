// Stand-in for the Tapsell ad SDK, which no registry here serves: it makes no network call.
package ir.tapsell.sdk;

import android.app.Application;

public class Tapsell {
    private static String appKey;

    public static void initialize(Application application, String key) {
        appKey = key;
    }
}
