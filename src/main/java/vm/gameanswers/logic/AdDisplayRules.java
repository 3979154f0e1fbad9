/*
 * Decides, from the search counters and visited flags that AppState keeps in shared preferences,
 * whether each prompt should appear. The counters grow with each AppState.recordSearch and are not
 * reset here, so the rules test for exact counts or multiples. That same call clears every visited
 * flag, so a flag only blocks a prompt until the next search.
 */
package vm.gameanswers.logic;

import android.content.Context;

import vm.gameanswers.AdsConfig;

public class AdDisplayRules {


    /**
     * Returns false whenever AdsConfig.adsEnabled is true. Otherwise it fires on each positive
     * multiple of 14 that is not yet visited: counts 14 and 28 qualify, but 0 and 15 do not.
     */
    public static boolean shouldShowFullBannerAd(Context context) {
        int fullBannerSearchCount = AppState.getFullBannerSearchCount(context);
        Boolean fullBannerVisited = AppState.isFullBannerAdsVisited(context);
        if(AdsConfig.adsEnabled){
            return false;
        }

        return fullBannerSearchCount >= 14 && fullBannerSearchCount % 14 == 0 && !fullBannerVisited;
    }

    public static boolean showJadvalYabAd(Context context) {
        if(AdsConfig.adsEnabled){
            return false;
        }

        return false;
    }

    public static boolean showPrimeAd(Context context) {
        if(AdsConfig.adsEnabled){
            return false;
        }
        return false;
    }

    /**
     * Unlike the modulo rules, this fires only at the three counts 17, 32 and 58, and never again
     * after 58.
     */
    public static Boolean shouldShowShareAppAd(Context context) {
        int shareAppSearchCount = AppState.getShareAppSearchCount(context);
        Boolean shareAppVisited = AppState.isShareAppVisited(context);
        if(AdsConfig.adsEnabled){
            return false;
        }
        return (shareAppSearchCount == 17 || shareAppSearchCount == 32 || shareAppSearchCount == 58) && !shareAppVisited;
    }

    /**
     * Does not consult AdsConfig.adsEnabled. It fires only while the count is exactly 8 and the
     * user has not ranked the app, so the next search (count 9) ends the chance.
     */
    public static boolean shouldShowRateItDialog(Context context) {
        int rateItSearchCount = AppState.getRateItSearchCount(context);
        Boolean isRateItVisited = AppState.isRateItVisited(context);
        Boolean isUserRankedTheApp = AppState.isUserRanked(context);
        return !isUserRankedTheApp && !isRateItVisited && rateItSearchCount == 8;
    }

    public static boolean shouldShowVideoAd(Context context) {
        int videoSearchCount = AppState.getVideoSearchCount(context);
        Boolean videoAdsVisited = AppState.isVideoAdsVisited(context);
        if(AdsConfig.adsEnabled){
            return false;
        }
        // Same pattern as the full-banner rule with a period of 12: counts 12, 24 and 36 qualify.
        return videoSearchCount >= 12 && videoSearchCount % 12 == 0 && !videoAdsVisited;
    }
}
