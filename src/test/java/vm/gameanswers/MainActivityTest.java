package vm.gameanswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static vm.gameanswers.AppDriver.idleFor;
import static vm.gameanswers.AppDriver.shownDialog;
import static vm.gameanswers.AppDriver.start;
import static vm.gameanswers.AppDriver.text;

import android.app.Dialog;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
