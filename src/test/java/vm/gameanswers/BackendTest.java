/*
 * Runs the app against a local BackendServer that is set up as the HTTP proxy, so the app's
 * requests reach it. A listener on Volley's request queue counts every finished request,
 * successful or not. waitForRequests waits for an exact count and asserts it, so both a missing
 * request and an extra one fail the test. The tests cover the update offer, the new-word form, the
 * purchase check on return from the payment page, a backend that is down, and a request to an
 * unknown path.
 */
package vm.gameanswers;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vm.gameanswers.AppDriver.shownDialog;
import static vm.gameanswers.AppDriver.start;
import static vm.gameanswers.AppDriver.text;
import static vm.gameanswers.AppDriver.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import vm.gameanswers.logic.AppState;
import vm.gameanswers.network.VolleyManager;
import vm.gameanswers.network.WordFinderRequest;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    /**
     * Starting MainActivity with this intent adds a purchase check to the startup request, so such
     * starts finish two requests where a plain start finishes one.
     */
    private static final Intent RETURN_FROM_PAYMENT = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/pay/return"));
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Incremented by the queue's finish listener and read by the test's polling loop.
     */
    private final AtomicInteger finishedRequests = new AtomicInteger();
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.useAsProxy();
        VolleyManager.getInstance(context).getRequestQueue().addRequestFinishedListener(request -> finishedRequests.incrementAndGet());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The proxy settings are JVM-wide system properties, so they are cleared here to keep them
        // from reaching other tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AdsConfig.adsEnabled = false;
    }

    /**
     * waitFor can return after its time runs out with fewer requests finished; the exact assert
     * then reports the shortfall, or any extra request.
     */
    private void waitForRequests(int count) throws InterruptedException {
        waitFor(() -> finishedRequests.get() >= count);
        assertEquals(count, finishedRequests.get());
    }

    @Test
    public void aNewerVersionOffersTheUpdateWithItsChanges() throws Exception {
        // The changes arrive joined by "==="; the dialog shows each one on its own line, so
        // "a===b" ends the content as "\na\nb\n".
        backend.setLatestVersion(301, "جستجوی سریع‌تر===لغات بیشتر");
        MainActivity activity = start();
        waitForRequests(1);
        Dialog update = shownDialog();
        assertEquals("بروزرسانی برنامه", text(update, R.id.dialog_title));
        assertTrue(text(update, R.id.dialog_content).endsWith("\nجستجوی سریع‌تر\nلغات بیشتر\n"));
        update.findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals("market://details?id=vm.gameanswers", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theCurrentVersionOffersNoUpdate() throws Exception {
        // With the backend's default version there is one request and no dialog.
        start();
        waitForRequests(1);
        assertNull(shownDialog());
    }

    @Test
    public void aWordSentFromTheNewWordFormReachesTheBackend() throws Exception {
        MainActivity activity = start();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_new_word, 0);
        Dialog form = shownDialog();
        ((TextView) form.findViewById(R.id.dialog_edittext)).setText("واژه");
        form.findViewById(R.id.dialog_ok_btn).performClick();
        // The form closes and the thanks toast appears before the request finishes. The two
        // requests are the startup check and the word submission, and the backend receives exactly
        // that one word.
        assertFalse(form.isShowing());
        assertEquals("با تشکر از شما برای ثبت لغت جدید", ShadowToast.getTextOfLatestToast());
        waitForRequests(2);
        assertEquals(singletonList("واژه"), backend.receivedWords());
    }

    @Test
    public void theReturnFromThePaymentPageRemovesTheAdsOnlyOnceTheBackendHasThePurchase() throws Exception {
        MainActivity activity = start(RETURN_FROM_PAYMENT);
        // The backend does not yet have this device's purchase, so nothing changes: the app is not
        // premium and the ads stay.
        waitForRequests(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        assertFalse(AppState.isPremium(context));
        assertFalse(AdsConfig.adsEnabled);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adsBaseParent).getVisibility());

        // Registers the purchase under the same device id that the app sends; the true argument is
        // used as in MainActivityTest's payment URL.
        backend.markPaid(AppUtils.getStoredDeviceId(context, true));
        activity = start(RETURN_FROM_PAYMENT);
        // The second start finishes two more requests, 2 + 2 = 4, and only then are the purchase
        // stored, adsEnabled set true and the ad container and remove-ads button hidden.
        waitForRequests(4);
        assertTrue(AppState.isPremium(context));
        assertTrue(AdsConfig.adsEnabled);
        assertEquals(View.GONE, activity.findViewById(R.id.adsBaseParent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_remove_ads).getVisibility());
    }

    @Test
    public void withTheBackendDownNothingIsOfferedOrStored() throws Exception {
        backend.stop();
        MainActivity activity = start(RETURN_FROM_PAYMENT);
        // With the server stopped, both requests still finish as failures, so the count is
        // reached; there is no update dialog and no purchase is stored.
        waitForRequests(2);
        assertNull(shownDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        assertFalse(AppState.isPremium(context));
    }

    @Test
    public void aFailedRequestReachesItsListenerAsUnsuccessful() throws Exception {
        // An unknown path gets an error from the backend; the listener still gets called, with
        // success false and no data.
        WordFinderRequest request = new WordFinderRequest("api/unknown", context);
        WordFinderRequest.ApiResponse[] result = new WordFinderRequest.ApiResponse[1];
        request.setListener(response -> result[0] = response);
        request.sendGet();
        waitFor(() -> result[0] != null);
        assertFalse(result[0].success);
        assertNull(result[0].data);
    }
}
