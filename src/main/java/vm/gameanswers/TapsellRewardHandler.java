/*
 * Handles the end of an ad shown through the legacy SDK, counting only ads whose zone ID matches
 * the video key string. A completed view records the video as visited and logs an analytics event,
 * while an incomplete one resets the activity's video button to idle. In both cases the search and
 * video layouts are then refreshed.
 */
package vm.gameanswers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellRewardListener;

import vm.gameanswers.logic.AppState;

class TapsellRewardHandler implements TapsellRewardListener {
    final MainActivity activity;

    TapsellRewardHandler(MainActivity a) {
        activity = a;
    }

    @Override
    public void onAdShowFinished(TapsellAd ad, boolean completed) {
        String videoAdZoneId = activity.getResources().getString(R.string.advertise_tapsell_video_key);
        if (ad.getZoneId().equals(videoAdZoneId)) {
            if (completed) {
                AppState.setVideoAdsVisited(activity.appContext, true);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tapsell");
                activity.analytics.logEvent("Ads_Video_Tapsell", params);
            } else {
                activity.updateVideoButton(1);
            }
            activity.updateSearchVisibility();
        }
    }
}
