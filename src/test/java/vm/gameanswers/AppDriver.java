/*
 * Static helpers the Robolectric tests use to act on MainActivity as a person would. start builds
 * a resumed activity and then runs the main looper's pending work; idleFor advances the looper's
 * clock; and waitFor alternates sleeping with idling, so Volley's background threads can finish
 * and their results are delivered. rows, shownDialog and text read back what the screen shows.
 */
package vm.gameanswers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a person would under Robolectric; shared by the tests. */
final class AppDriver {

    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs only the tasks due now; work posted with a delay, such as the first-run help after
        // a second, needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void idleFor(long millis) {
        // Moves the looper's clock forward by millis and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, while Volley's threads work; at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms makes about 10 s. When time runs out it returns without failing, so
        // callers must assert the condition themselves.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void search(MainActivity activity, String input) {
        ((TextView) activity.findViewById(R.id.editTextSearchInput)).setText(input);
        activity.findViewById(R.id.buttonSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.listViewWords);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Builds each row with getView(i, null, list) instead of reading the list's children, so
        // rows that are not laid out on screen are counted too; a list with no adapter gives an
        // empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.list_textView)).getText().toString());
        return rows;
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is returned; a dismissed or closed latest dialog
        // reads as null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
