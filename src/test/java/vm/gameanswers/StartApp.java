package vm.gameanswers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Starts the app in its host, Robolectric, with the backend stand-in: the application from the
 * manifest, then MainActivity created, started and resumed. Prints what the screen shows and writes
 * its picture to target/main-screen.png. The README's start command runs it; `mvn test` does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        backend.useAsProxy();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The first-run help shows a second after the start; the update check answers meanwhile.
            for (int i = 0; i < 20; i++) {
                // The real sleep gives the server thread time to answer; idleFor then moves the
                // main looper's clock on 50 ms and runs what has fallen due. Twenty rounds come to
                // 1000 ms, reaching the one-second mark.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            System.out.println("toolbar: " + toolbar.getTitle());
            print(activity.findViewById(R.id.main_layout));
            Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            for (int i = 0; i < menu.size(); i++)
                System.out.println("drawer: " + menu.getItem(i).getTitle());
            // getShownDialogs lists every dialog shown during this test, the first-run help among
            // them if it appeared.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView());
            }
            View screen = activity.getWindow().getDecorView();
            // Width and height come from the layout done in setup, sized by the w400dp-h720dp
            // qualifier; createBitmap throws if either is zero. NATIVE graphics mode lets draw
            // produce real pixels.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory, and opening it fails if target does
            // not exist.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/main-screen.png");
        } finally {
            // Stopping in finally frees the port even when an earlier step throws.
            backend.stop();
        }
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, with all its children.
     * EditText is tested before TextView because it extends TextView, so a field prints its hint
     * rather than its text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof EditText)
            System.out.println("  field: " + ((EditText) view).getHint());
        else if (view instanceof TextView)
            System.out.println("  text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
