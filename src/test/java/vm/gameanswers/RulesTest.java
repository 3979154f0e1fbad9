/*
 * Checks the rules in AdDisplayRules against the counters AppState stores, with no UI involved.
 * Sixty recorded searches fix when each item is due; the flags for visited ads, ranking and
 * removed ads each hold an item back. The last tests check how marked words are stored and what
 * reads back as premium.
 */
package vm.gameanswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vm.gameanswers.logic.AdDisplayRules;
import vm.gameanswers.logic.AppState;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void adsNotRemoved() {
        AdsConfig.adsEnabled = false;
    }

    @Test
    public void adsAndDialogsComeAtTheirSearchCounts() {
        // After each search: a video at multiples of 12 (12, 24, …, 60), a full banner at
        // multiples of 14 (14, 28, 42, 56), rating only at 8, and sharing only at 17, 32 and 58.
        // At 24 only the video is due; at 42 only the banner is due.
        for (int search = 1; search <= 60; search++) {
            AppState.recordSearch(context);
            String at = "after search " + search;
            assertEquals(at, search % 12 == 0, AdDisplayRules.shouldShowVideoAd(context));
            assertEquals(at, search % 14 == 0, AdDisplayRules.shouldShowFullBannerAd(context));
            assertEquals(at, search == 8, AdDisplayRules.shouldShowRateItDialog(context));
            assertEquals(at, search == 17 || search == 32 || search == 58, AdDisplayRules.shouldShowShareAppAd(context));
        }
    }

    @Test
    public void aVisitedOrRemovedAdWaitsForTheNextCount() {
        for (int search = 0; search < 12; search++)
            AppState.recordSearch(context);
        // At a count of 12 a video is due, but a visited flag holds it back, and so does
        // adsEnabled being true.
        AppState.setVideoAdsVisited(context, true);
        assertFalse(AdDisplayRules.shouldShowVideoAd(context));
        AppState.setVideoAdsVisited(context, false);
        AdsConfig.adsEnabled = true;
        assertFalse(AdDisplayRules.shouldShowVideoAd(context));

        // Brings the count to 17, when sharing is due; adsEnabled and then the visited flag each
        // hold it back.
        for (int search = 12; search < 17; search++)
            AppState.recordSearch(context);
        assertFalse(AdDisplayRules.shouldShowShareAppAd(context));
        AdsConfig.adsEnabled = false;
        AppState.setShareAppVisited(context, true);
        assertFalse(AdDisplayRules.shouldShowShareAppAd(context));
    }

    @Test
    public void ratingIsAskedUntilRankedOrAnswered() {
        for (int search = 0; search < 8; search++)
            AppState.recordSearch(context);
        // At a count of 8 the rating is held back either by a visited flag or by the user being
        // ranked.
        AppState.setRateItVisited(context, true);
        assertFalse(AdDisplayRules.shouldShowRateItDialog(context));
        AppState.setRateItVisited(context, false);
        AppState.setUserIsRanked(context, true);
        assertFalse(AdDisplayRules.shouldShowRateItDialog(context));
    }

    @Test
    public void markedWordsAreKeptInOrder() {
        AppState.appendMarkedWord(context, "آرام");
        AppState.appendMarkedWord(context, "نام");
        // Words are joined with ':' in the order they were added.
        assertEquals("آرام:نام", AppState.getMarkedWords(context));
    }

    @Test
    public void onlyAStoredPurchaseReadsBackAsPremium() {
        assertFalse(AppState.isPremium(context));
        AppState.setPremiumValue(context, false);
        assertFalse(AppState.isPremium(context));
        AppState.setPremiumValue(context, true);
        assertTrue(AppState.isPremium(context));
        // Writes a different string straight into the preference that setPremiumValue uses; it
        // reads back as not premium, so only the value that storing true writes counts.
        context.getSharedPreferences("state", Context.MODE_PRIVATE).edit().putString("PremValue", "[1, 2, 3]").commit();
        assertFalse(AppState.isPremium(context));
    }
}
