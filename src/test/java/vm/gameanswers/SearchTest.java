/*
 * Checks searching against the bundled 30-word database, both through MainActivity and by calling
 * SearchEngine and WordbookHelper directly. A letter search lists its word rows, then a names
 * header, then the names. Patterns use ? for a single letter and + for more letters. The tests
 * also cover empty input, how often each letter may be used, the alef rule, and the first-start
 * copy of the database.
 */
package vm.gameanswers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vm.gameanswers.AppDriver.rows;
import static vm.gameanswers.AppDriver.search;
import static vm.gameanswers.AppDriver.start;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vm.gameanswers.database.WordbookHelper;
import vm.gameanswers.logic.AppState;
import vm.gameanswers.logic.SearchEngine;
import vm.gameanswers.model.WordEntry;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The row that separates words from names; every row after it is a name.
     */
    private static final String NAMES_HEADER = "اسامی ساخته شده با این حروف";

    @Test
    public void lettersListAnswerRowsThenWordsWithWhatTheyContainThenNames() {
        MainActivity activity = start();
        search(activity, "آرمانی");
        assertEquals(asList("انار، آرام، رمان، ایمان، امان", "میان، نام", "آرمان، مان", "آمار، مار",
                NAMES_HEADER, "رامین", "نیما"), rows(activity));
    }

    @Test
    public void patternsMatchWordsAndNames() {
        MainActivity activity = start();
        // "?و?" matches three letters with و in the middle, names included (نوا). "دان+" matches
        // words and names that begin with دان and go on, such as دانا and دانیال.
        search(activity, "?و?");
        assertEquals(asList("موش", "کوه", "سوت", "روز", NAMES_HEADER, "نوا"), rows(activity));
        search(activity, "دان+");
        assertEquals(asList("دانا", "دانشگاه", "دانش", NAMES_HEADER, "دانیال"), rows(activity));
    }

    @Test
    public void emptyFieldToastsAndDoesNotSearch() {
        MainActivity activity = start();
        // An empty field toasts and returns before any search: no rows, and neither the video
        // counter nor the rating counter moves.
        search(activity, "");
        assertEquals("هیچ حرفی وارد نشده است!", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(activity).isEmpty());
        assertEquals(0, AppState.getVideoSearchCount(activity));
        assertEquals(0, AppState.getRateItSearchCount(activity));
    }

    @Test
    public void lettersAreUsedNoMoreOftenThanGivenAndAlefStandsForAlefWithMadda() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The database must be in place before SearchEngine reads it. آرام is found from an input
        // with a plain ا, so ا in the input also stands for آ.
        new WordbookHelper(context).ensureDatabase();
        List<String> words = new ArrayList<>();
        for (WordEntry entry : new SearchEngine(context).findMyWords("امار", false, false))
            words.add(entry.getWord());
        // مرمر has only these letters but uses م and ر twice: it is dropped.
        assertEquals(asList("آرام", "آمار، مار"), words);
    }

    @Test
    public void databaseIsCopiedOnTheFirstStartAndFoundByTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File database = context.getDatabasePath("wordbook");
        // The database file does not exist before the first ensureDatabase, which puts it in place
        // with its 30 words.
        assertFalse(database.exists());
        new WordbookHelper(context).ensureDatabase();
        assertTrue(database.exists());
        assertEquals(30, new WordbookHelper(context).getWordCount());

        // A second call finds the existing file and leaves the count at 30, and a name search
        // returns رامین as its first result.
        new WordbookHelper(context).ensureDatabase();
        assertEquals(30, new WordbookHelper(context).getWordCount());
        assertEquals("رامین", new WordbookHelper(context).searchNames("رامین", false).get(0).getWord());
    }
}
