/*
 * Robolectric tests of the ad gates and banners, driven through MainActivity's views. Eleven
 * searches are stored first, so the first search in the activity is the twelfth: the search layout
 * gives way to the video layout, and a click on the video button, followed by an idle of the main
 * looper, brings searching back. The tests also check that a network that is missing or not yet
 * connected keeps the gate closed. The native banner in adParent1 reloads every 45 s only while
 * the activity is resumed, and a stored purchase removes the gate, the banners and the remove-ads
 * button.
 */
package vm.gameanswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vm.gameanswers.AppDriver.idleFor;
import static vm.gameanswers.AppDriver.rows;
import static vm.gameanswers.AppDriver.start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import vm.gameanswers.logic.AppState;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The Robolectric application; AppState keeps the search counters through it, and the test at
     * the end of everyWelfthSearch… relies on them starting from the eleven searches recorded
     * here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * AdsConfig.adsEnabled is a static field and outlives a single test; a test that stores a
     * purchase can leave it true, so it is put back to false after each one.
     */
    @After
    public void adsNotRemoved() {
        AdsConfig.adsEnabled = false;
    }

    /** Types the letters and presses the keyboard's search key, as after the twelfth search. */
    private static void searchFromKeyboard(MainActivity activity, String letters) {
        // Goes through the editor's search action and not through buttonSearch, so the keyboard
        // path into the search is what gets tested.
        TextView input = activity.findViewById(R.id.editTextSearchInput);
        input.setText(letters);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Records eleven searches before start, so the search made here is the twelfth; 12 % 12 == 0
     * is when the video gate opens, as RulesTest checks, and the activity is returned with the
     * gate already shown.
     */
    private MainActivity startAfterElevenSearches() {
        for (int i = 0; i < 11; i++)
            AppState.recordSearch(context);
        MainActivity activity = start();
        searchFromKeyboard(activity, "امار");
        // Runs the work the search posted to the main looper, so the layout change can be seen
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void everyTwelfthSearchWaitsForAWatchedVideo() {
        MainActivity activity = startAfterElevenSearches();
        assertEquals(View.GONE, visibility(activity, R.id.time_to_search_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.time_to_show_video_layout));

        // A search attempted while the gate is up does not search; it leaves the video button in
        // its waiting text and background.
        searchFromKeyboard(activity, "آرمانی");
        Button video = activity.findViewById(R.id.buttonShowVideo);
        assertEquals(activity.getString(R.string.search_button_text_please_wait), video.getText().toString());
        assertEquals(R.drawable.bg_button_show_video_waiting, shadowOf(video.getBackground()).getCreatedFromResId());
        video.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("لطفا خارج نشوید", ShadowToast.getTextOfLatestToast());
        // A single toast in all shows that a click made while the button is waiting starts one
        // video and no second one.
        assertEquals("a click while waiting shows no second video", 1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, visibility(activity, R.id.time_to_search_layout));
        assertEquals(View.GONE, visibility(activity, R.id.time_to_show_video_layout));
        assertEquals(activity.getString(R.string.button_show_video), video.getText().toString());

        // With the gate open again the search goes through: seven rows, the same as SearchTest's
        // list for these letters. The count is 11 recorded, plus the twelfth search, plus this
        // one, which makes 13; the search made while the gate was up is not counted.
        searchFromKeyboard(activity, "آرمانی");
        assertEquals(7, rows(activity).size());
        assertEquals(13, AppState.getVideoSearchCount(context));
    }

    @Test
    public void aFailedOrImpossibleVideoRequestLeavesTheGateClosed() {
        MainActivity activity = startAfterElevenSearches();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is present but still in the CONNECTING state; the click reaches the video
        // request, which fails with error_show_video and leaves the gate shown.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        Button video = activity.findViewById(R.id.buttonShowVideo);
        video.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_show_video), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.button_show_video), video.getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.time_to_show_video_layout));

        shadowOf(connectivity).clearAllNetworks();
        // With no active network at all, the click toasts at once, without an idle, and the button
        // keeps its normal text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        video.performClick();
        assertEquals("برای نمایش ویدیو شما باید به اینترنت متصل باشید!", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.button_show_video), video.getText().toString());
    }

    @Test
    public void aNativeBannerIsLoadedEveryFortyFiveSecondsWhileResumed() {
        // setup() creates, starts and resumes the activity, so the first native banner is already
        // in adParent1; adParent2 stays empty.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LinearLayout top = controller.get().findViewById(R.id.adParent1);
        assertEquals(1, top.getChildCount());
        assertTrue(top.getChildAt(0).findViewById(R.id.tapsell_nativead_title).isShown());
        assertEquals(0, ((LinearLayout) controller.get().findViewById(R.id.adParent2)).getChildCount());

        // Clears the banner, then advances the clock by 45 s; a new banner must appear without any
        // user action.
        top.removeAllViews();
        idleFor(45000);
        assertEquals(1, top.getChildCount());

        // Once the activity is paused, the same 45 s bring no banner, so the reload runs only
        // while the activity is resumed.
        controller.pause();
        top.removeAllViews();
        idleFor(45000);
        assertEquals(0, top.getChildCount());
    }

    @Test
    public void testActivityShowsOneNativeBanner() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout banner = activity.findViewById(R.id.adParent);
        assertEquals(1, banner.getChildCount());
        // Both text views of the loaded native ad are set as selected.
        assertTrue(banner.findViewById(R.id.tapsell_nativead_title).isSelected());
        assertTrue(banner.findViewById(R.id.tapsell_nativead_description).isSelected());
        assertEquals("onRequestFilled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredPurchaseRemovesTheGateAndTheBanners() {
        // Stores the purchase, then runs the application's onCreate again so that app-level
        // startup reads it before the activity is built.
        AppState.setPremiumValue(context, true);
        ((BaseApplication) context).onCreate();
        MainActivity activity = startAfterElevenSearches();
        // Even at the twelfth search the search layout stays and the video layout stays gone, and
        // no banner, ad container or remove-ads button is shown.
        assertEquals(View.VISIBLE, visibility(activity, R.id.time_to_search_layout));
        assertEquals(View.GONE, visibility(activity, R.id.time_to_show_video_layout));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adParent1)).getChildCount());
        assertEquals(View.GONE, visibility(activity, R.id.adsBaseParent));
        assertEquals(View.GONE, visibility(activity, R.id.btn_remove_ads));
    }
}
