/*
 * Tests DatabaseHelper's lookup and list methods, and the isEnglish check of both list fragments,
 * directly on the shipped dictionary, with no activity started. Before each test, the asset is
 * copied to the database path and a helper is opened on that copy. Each test then calls the
 * methods and compares their results with known words. Writes made through recent() go into that
 * same copy.
 */
package com.mimetia.englishtourdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The lookup and list rules that the jobs rest on, on the shipped dictionary. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private DatabaseHelper db;

    @Before
    public void installDictionary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("dictionary");
        file.getParentFile().mkdirs();
        // Files.copy throws if the target already exists, so this relies on each test starting
        // without a database file.
        Files.copy(context.getAssets().open("dictionary"), file.toPath());
        db = new DatabaseHelper(context);
    }

    @Test
    public void getMeaningsInBothDirections() {
        // English: a_Group's comma-separated words each count, and a quote in the word is doubled.
        assertEquals(Arrays.asList("جانا", "چلنا", "روانہ ہونا"), db.getMeanings("go", 'e'));
        assertEquals(Arrays.asList("مت"), db.getMeanings("don't", 'e'));
        // Urdu: every serial of the word, then a_Group rows that match the whole word.
        assertEquals(Arrays.asList("gold", "sleep"), db.getMeanings("سونا", 'u'));
        assertEquals(Arrays.asList("house", "home"), db.getMeanings("گھر", 'u'));
        // A word with no meanings gives an empty list rather than null.
        assertEquals(0, db.getMeanings("نہیں", 'u').size());
    }

    @Test
    public void checkDropsTheFirstEntryOnlyWhenTheLastContainsIt() {
        // "to run" contains "run", so the first entry is dropped. "walk" does not contain "run",
        // so both stay, and an empty list comes back empty.
        assertEquals(Arrays.asList("to run"), db.check(new ArrayList<>(Arrays.asList("run", "to run"))));
        assertEquals(Arrays.asList("run", "walk"), db.check(new ArrayList<>(Arrays.asList("run", "walk"))));
        assertEquals(0, db.check(new ArrayList<>()).size());
    }

    @Test
    public void getMatchesListsEachWordOnce() {
        List<String> english = db.Get_Matches("li", "eng");
        // Sorted first because the helper's order is not part of the check. The prefix "li"
        // matches three words.
        Collections.sort(english);
        assertEquals(Arrays.asList("life", "light", "lion"), english);
        assertEquals(Arrays.asList("زبان"), db.Get_Matches("زبان", "other"));
    }

    @Test
    public void isEnglishOnlyForBasicLatin() {
        // The apostrophe counts as basic Latin, but "é" does not.
        assertTrue(new Fav_Fragment().isEnglish("don't"));
        assertFalse(new Fav_Fragment().isEnglish("کتاب"));
        assertTrue(new Recent_Fragment().isEnglish("don't"));
        assertFalse(new Recent_Fragment().isEnglish("café"));
    }

    @Test
    public void recentKeepsOneRowPerWordNewestFirst() {
        db.recent("book", "new_history_other");
        db.recent("water", "new_history_other");
        // Adding "book" again moves it back to the front rather than duplicating it.
        db.recent("book", "new_history_other");
        assertEquals(Arrays.asList("book", "water"), db.get("new_history_other"));
    }

    @Test
    public void findAndGetOnMissingRows() {
        // Reading an empty table gives an empty list.
        assertEquals(0, db.get("new_fav").size());
        // Meaning compares find's answer with "" by reference, so it must be that same literal.
        assertSame("", db.find("book", "new_fav"));
        db.recent("to  run", "new_fav");
        // A word stored with a double space is found under the single-spaced form.
        assertEquals("to run", db.find("to  run", "new_fav"));
    }
}
