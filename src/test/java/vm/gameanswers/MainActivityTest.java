/*
 * Drives MainActivity's navigation drawer and buttons, then checks the dialogs, toasts, stored
 * state and started intents that result: first-run help, help items, invitation, rating with its
 * web fallback, marked words, APK sharing, the remove-ads offer, the mark button of the build
 * without ads, and the dialogs tied to search counts. The activity field is shared by pick and
 * nextStarted, so each test assigns it before calling them. AdsConfig.adsTestMode is static and is
 * reset after each test.
 */
package vm.gameanswers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vm.gameanswers.AppDriver.idleFor;
import static vm.gameanswers.AppDriver.rows;
import static vm.gameanswers.AppDriver.search;
import static vm.gameanswers.AppDriver.shownDialog;
import static vm.gameanswers.AppDriver.start;
import static vm.gameanswers.AppDriver.text;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vm.gameanswers.logic.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheDrawerAndTheFirstRunHelpOnce() {
        MainActivity activity = start();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(7, drawer.size());
        assertEquals("ثبت لغت جدید", drawer.findItem(R.id.nav_new_word).getTitle().toString());
        assertNull(shownDialog());

        idleFor(1000);
        Dialog help = shownDialog();
        assertEquals("راهنمای جستجوی ساده", text(help, R.id.dialog_title));
        help.findViewById(R.id.dialog_ok_btn).performClick();
        assertFalse(help.isShowing());

        start();
        idleFor(1000);
        assertNull(shownDialog());
    }

    private MainActivity activity;

    @After
    public void buildWithAds() {
        // Static, so a test that sets it would otherwise change how the next test's activity is
        // built.
        AdsConfig.adsTestMode = false;
    }

    /** Opens the drawer, picks the item as a tap would, and checks that the drawer starts closing. */
    private void pick(int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation, so it is open before the item is picked and a close
        // can be seen as a state change.
        drawer.openDrawer(GravityCompat.START, false);
        final int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idleFor(1000);
        // Robolectric never ends the drawer's slide animation: the slide that closing starts is seen.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
    }

    private Intent nextStarted() {
        // Robolectric removes the intent it returns from its queue, so each call gets the next one
        // started, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpItemsShowTheirDialogUntilItsButtonIsPressed() {
        // Lets the first-run help appear and dismisses it first, so the dialog seen after each
        // pick is the one the item opened; items and titles are paired by index.
        start();
        idleFor(1000);
        shownDialog().dismiss();
        int[] items = {R.id.nav_simple_help, R.id.nav_regex_help};
        String[] titles = {"راهنمای جستجوی ساده", "راهنمای جستجوی با قاعده"};
        for (int i = 0; i < items.length; i++) {
            activity = start();
            pick(items[i]);
            Dialog help = shownDialog();
            assertEquals(titles[i], text(help, R.id.dialog_title));
            assertFalse(text(help, R.id.dialog_content).isEmpty());
            help.findViewById(R.id.dialog_ok_btn).performClick();
            assertFalse(help.isShowing());
        }
    }

    @Test
    public void invitationSendsTheInvitationText() {
        activity = start();
        pick(R.id.nav_invitation);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("«کمک حدس لغت»"));
    }

    @Test
    public void ratingOpensTheMarketOrElseTheWebPage() {
        activity = start();
        // With no activity checks the first intent, a market URL, is accepted as started.
        pick(R.id.nav_rating);
        assertEquals("market://details?id=vm.gameanswers", nextStarted().getDataString());

        String webPage = "http://play.google.com/store/apps/details?id=vm.gameanswers";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the web page only, and turns on activity checks so that only
        // intents some activity resolves can start; the market intent now has no handler, and the
        // app falls back to the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity = start();
        pick(R.id.nav_rating);
        assertEquals(webPage, nextStarted().getDataString());
    }

    @Test
    public void markedWordsOpenMainActivityWithTheTappedWordSearched() {
        // Words are kept in the order they were added, so position 1 is the second word; tapping
        // it hands that word back in the "txtData" extra and finishes MarkedActivity.
        AppState.appendMarkedWord(RuntimeEnvironment.getApplication(), "آرمانی");
        AppState.appendMarkedWord(RuntimeEnvironment.getApplication(), "امار");
        activity = start();
        pick(R.id.nav_marked_word);
        MarkedActivity marked = Robolectric.buildActivity(MarkedActivity.class, nextStarted()).setup().get();
        ListView list = marked.findViewById(R.id.listViewMarkedWords);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent back = shadowOf(marked).getNextStartedActivity();
        assertEquals("امار", back.getStringExtra("txtData"));
        assertTrue(marked.isFinishing());

        // Started with that intent, MainActivity puts the letters, spaced apart, into the input
        // and shows the same rows that SearchTest expects for these letters.
        activity = start(back);
        assertEquals("ا م ا ر", ((TextView) activity.findViewById(R.id.editTextSearchInput)).getText().toString());
        assertEquals(asList("آرام", "آمار، مار"), rows(activity));
    }

    @Test
    public void shareApkCopiesTheInstalledApkAndOpensTheChooser() {
        activity = start();
        pick(R.id.nav_share_apk);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream Uri points to the copy; the copy has the
        // same length as the installed APK at sourceDir.
        Uri apk = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File copy = new File(apk.getPath());
        assertEquals("Komak_Hads_3_0_0.apk", copy.getName());
        assertEquals(new File(activity.getApplicationInfo().sourceDir).length(), copy.length());

        activity.findViewById(R.id.btn_share_apk).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void shareApkToastsWhereTheCopyCannotBeWritten() {
        activity = start();
        // A directory made at the copy's path stops the file from being written there, so no
        // chooser is started and a toast is shown.
        assertTrue(new File(activity.getExternalCacheDir(), "ExtractedApk/Komak_Hads_3_0_0.apk").mkdirs());
        activity.findViewById(R.id.btn_share_apk).performClick();
        assertNull(nextStarted());
        assertEquals("متاسفانه امکان به اشتراک گذاری فایل نصبی برنامه وجود ندارد!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAdsDialogOpensThePaymentPageWithTheShortDeviceId() {
        activity = start();
        activity.findViewById(R.id.btn_remove_ads).performClick();
        Dialog offer = shownDialog();
        assertEquals("حذف کامل تبلیغات", text(offer, R.id.dialog_title));
        // Cancel closes the offer and starts nothing; only OK opens the payment page, with the
        // stored device id in the id parameter.
        offer.findViewById(R.id.dialog_cancel_btn).performClick();
        assertFalse(offer.isShowing());
        assertNull(nextStarted());

        activity.findViewById(R.id.btn_remove_ads).performClick();
        shownDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals("http://app.example/pay/startpay?id=" + AppUtils.getStoredDeviceId(activity, true),
                nextStarted().getDataString());
    }

    @Test
    public void markButtonOfTheBuildWithoutAdsKeepsTheTypedWord() {
        // Builds the activity in the mode without ads; a mark with an empty input toasts and
        // stores nothing.
        AdsConfig.adsTestMode = true;
        activity = start();
        activity.findViewById(R.id.buttonMark).performClick();
        assertEquals("هیچ حرفی وارد نشده است!", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppState.getMarkedWords(activity));

        ((TextView) activity.findViewById(R.id.editTextSearchInput)).setText("امار");
        activity.findViewById(R.id.buttonMark).performClick();
        // The typed letters are stored spaced apart, in the same form MainActivity shows when it
        // is opened from a marked word.
        assertEquals("ا م ا ر", AppState.getMarkedWords(activity));
    }

    @Test
    public void ratingDialogAtTheEighthSearchAndInviteDialogAtTheSeventeenth() {
        activity = start();
        // Eight stored searches put the rating dialog on this search: RulesTest shows it at a
        // count of 8. The dialog takes the place of the results, so no rows appear and this search
        // is not counted.
        for (int i = 0; i < 8; i++)
            AppState.recordSearch(activity);
        search(activity, "امار");
        Dialog rating = shownDialog();
        assertTrue(rows(activity).isEmpty());
        rating.findViewById(R.id.dialog_ok_btn).performClick();
        assertTrue(AppState.isUserRanked(activity));
        assertEquals("market://details?id=vm.gameanswers", nextStarted().getDataString());

        // Nine more searches, 8 + 9 = 17, make the next search bring the invite dialog. After
        // Cancel the search goes on and shows its rows, and it is counted, which makes the share
        // count 18.
        for (int i = 8; i < 17; i++)
            AppState.recordSearch(activity);
        search(activity, "امار");
        assertEquals("دعوت از دوستان", text(shownDialog(), R.id.dialog_title));
        shownDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        assertEquals(asList("آرام", "آمار، مار"), rows(activity));
        assertEquals(18, AppState.getShareAppSearchCount(activity));
    }
}
