/*
 * Drives the app end to end under Robolectric, as a user would. Each test calls launch(), which
 * resolves the launcher activity from the package manager's launch intent and waits until the home
 * fragment's Urdu list is loaded. The test then acts through views, navigation menu items, the
 * back dispatcher and dialogs, idling the main looper after each action so that posted work
 * finishes before anything is asserted. Results are checked on screen and also in the database, by
 * reading the new_fav and new_history_other tables through DatabaseHelper. Every helper reads the
 * activity and home fields that launch() sets, so launch() must run first in each test.
 */
package com.mimetia.englishtourdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Each job of the app, through MainActivity as the launcher starts it, on the shipped dictionary. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Set by launch(); every view helper looks up its views through this activity.
     */
    private FragmentActivity activity;
    /**
     * The fragment found in R.id.container at launch; keypad() and the back test read its child
     * fragments.
     */
    private HomeFragment home;

    /** The first run copies the dictionary and shows its English words. */
    @Test
    public void start() throws Exception {
        launch();
        assertTrue(activity.getDatabasePath("dictionary").exists());
        assertEquals("Copy database succes", ShadowToast.getTextOfLatestToast());
        List<String> words = items(list());
        // The shipped dictionary lists 64 English words, and the first one in list order is
        // "mountain".
        assertEquals(64, words.size());
        assertEquals("mountain", words.get(0));
    }

    /** Starts the manifest's launcher activity as a phone does, and waits for the Urdu list. */
    private void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asking for the package's launch intent starts whichever activity the manifest marks as
        // launcher, so the test never names that class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume. The cast gives access to
        // the support fragment manager.
        activity = (FragmentActivity) Robolectric.buildActivity(launcher.asSubclass(FragmentActivity.class), launch).setup().get();
        // Runs the fragment transactions queued during setup, so R.id.container holds the home
        // fragment by the next line.
        idle();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Idling alone does not set urduList, so this polls every 10 ms. There is no timeout, so
        // the test hangs if the field never gets set.
        while (home.urduList == null) {
            Thread.sleep(10);
        }
    }

    @Test
    public void englishSearchNarrowsAndClearingRestores() throws Exception {
        launch();
        // setText fires the search box's listener. "bo" leaves seven words, and they are compared
        // as a set because their order is not part of the check.
        et().setText("bo");
        assertEquals(new HashSet<>(Arrays.asList("boat", "body", "bone", "book", "bottle", "box", "boy")),
                new HashSet<>(items(list())));
        // Clearing the box brings back the full list of 64 words.
        et().setText("");
        assertEquals(64, items(list()).size());
    }

    @Test
    public void urduKeypadTypesIntoSearchAndNarrowsList() throws Exception {
        launch();
        urdu();
        assertEquals("", et().getText().toString());
        assertEquals("تلاش کریں", et().getHint().toString());
        // The mask drops the vertical bits, so only right alignment is checked.
        assertEquals(Gravity.RIGHT, et().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("جوان", items(list()).get(0));
        assertTrue(keypadShown());
        // Each tap appends its key's label, so "ک" then "ت" gives "کت", and the list narrows to
        // the two words that start with it.
        key("ک");
        key("ت");
        assertEquals("کت", et().getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("کتاب", "کتا")), new HashSet<>(items(list())));
        // DELETE removes only the last character, and SPACE appends a plain space.
        key(Keyboard.DELETE);
        assertEquals("ک", et().getText().toString());
        key(Keyboard.SPACE);
        assertEquals("ک ", et().getText().toString());
        ((Switch) activity.findViewById(R.id.switch1)).setChecked(true);
        idle();
        // Turning the switch back to English hides the keypad.
        assertFalse(keypadShown());
    }

    @Test
    public void meaningOfEnglishAndUrduWordsGoesToHistory() throws Exception {
        launch();
        search("light");
        assertEquals("light", text(R.id.word));
        assertEquals("روشنی", text(R.id.mean));
        // For this English word the second meaning field starts with a space. For the Urdu lookup
        // below it starts with a newline.
        assertEquals(" ہلکا", text(R.id.mean2));
        back();
        urdu();
        tap(list(), "سونا");
        assertEquals("سونا", text(R.id.word));
        assertEquals("gold", text(R.id.mean));
        assertEquals("\nsleep", text(R.id.mean2));
        // Lookups in both directions go into the same history table, newest first, so the Urdu
        // word read last comes first.
        assertEquals(Arrays.asList("سونا", "light"), new DatabaseHelper(activity).get("new_history_other"));
    }

    @Test
    public void favoriteButtonSavesAndRemoves() throws Exception {
        launch();
        search("book");
        // The first click saves the word and swaps the button background to fav_added.
        click(R.id.favbutton);
        assertEquals(Arrays.asList("book"), new DatabaseHelper(activity).get("new_fav"));
        assertBackground(R.drawable.fav_added);
        back();
        // Opening the word again shows it is already saved. A second click then removes it and
        // restores the plain favorite background.
        search("book");
        assertBackground(R.drawable.fav_added);
        click(R.id.favbutton);
        assertEquals(0, new DatabaseHelper(activity).get("new_fav").size());
        assertBackground(R.drawable.favorite);
    }

    @Test
    public void shareSendsWordAndMeaningAsText() throws Exception {
        launch();
        search("water");
        click(R.id.sharemeaning);
        // The share button starts a chooser, and the plain-text send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Word: water\nMeaning: پانی", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speakReadsWordAndMeanings() throws Exception {
        launch();
        search("light");
        click(R.id.speak);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        String spoken = shadowOf(tts).getLastSpokenText();
        // Only the start and the end of the spoken text are pinned, so the separator before the
        // second meaning is left free.
        assertTrue(spoken, spoken.startsWith("light. روشنی") && spoken.endsWith("ہلکا"));
        back();
        // Leaving the meaning screen shuts down the speech engine.
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void favoritesScreenListsOpensAndDeletes() throws Exception {
        launch();
        DatabaseHelper db = new DatabaseHelper(activity);
        // Rows go straight into the table, with no UI involved. The word added last is listed
        // first.
        db.recent("book", "new_fav");
        db.recent("پانی", "new_fav");
        screen(R.id.nav_favorites);
        assertEquals("Favorites", activity.getTitle().toString());
        assertEquals(Arrays.asList("پانی", "book"), items(list()));
        tap(list(), "پانی");
        assertEquals("water", text(R.id.mean));
        back();
        // Back closes only the meaning child fragment and leaves the favorites screen in place.
        assertNull(screen().getChildFragmentManager().findFragmentById(R.id.meaning));
        // Delete Item removes the row both from the list and from new_fav.
        longPress("book", "Delete Item");
        assertEquals(Arrays.asList("پانی"), items(list()));
        assertEquals(Arrays.asList("پانی"), db.get("new_fav"));
        screen(R.id.nav_home);
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void historyScreenListsOpensAddsToFavoritesAndDeletes() throws Exception {
        launch();
        // Each lookup followed by back adds one history row, so "water", read last, is listed
        // first.
        search("book");
        back();
        search("water");
        back();
        screen(R.id.nav_history);
        assertEquals("History", activity.getTitle().toString());
        assertEquals(Arrays.asList("water", "book"), items(list()));
        tap(list(), "water");
        assertEquals("پانی", text(R.id.mean));
        back();
        // Add to Favorite copies the word into new_fav and keeps it in history, so "book" is still
        // listed after "water" is deleted.
        longPress("book", "Add to Favorite");
        assertEquals(Arrays.asList("book"), new DatabaseHelper(activity).get("new_fav"));
        longPress("water", "Delete Item");
        assertEquals(Arrays.asList("book"), items(list()));
    }

    @Test
    public void backClosesMeaningAndKeypadThenAsksToExit() throws Exception {
        launch();
        search("book");
        // Opening a meaning hides the list. Back brings back the list and the search box and
        // removes the meaning fragment.
        assertEquals(View.GONE, list().getVisibility());
        back();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.VISIBLE, et().getVisibility());
        assertNull(home.getChildFragmentManager().findFragmentById(R.id.meaning));
        urdu();
        // With the keypad up, back only hides it. Tapping the search box shows it again.
        back();
        assertFalse(keypadShown());
        et().performClick();
        idle();
        assertTrue(keypadShown());
        ((Switch) activity.findViewById(R.id.switch1)).setChecked(true);
        idle();
        // With nothing left to close, back asks whether to exit. The negative button keeps the
        // activity, and the positive one finishes it.
        back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to close the application ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderInstalledDatabaseIsReplacedByTheAssetCopy() throws Exception {
        // Before launch, this plants a database at the dictionary path with version 1000 and 150
        // stale rows. Launch must replace it with the asset copy, which puts "mountain" first and
        // reports version 1001.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("dictionary");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE eng(serial INTEGER, word TEXT)");
        for (int i = 0; i < 150; i++) {
            old.execSQL("INSERT INTO eng VALUES(?, ?)", new Object[]{i, "stale" + i});
        }
        old.setVersion(1000);
        old.close();
        launch();
        assertEquals("mountain", items(list()).get(0));
        SQLiteDatabase now = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1001, now.getVersion());
        now.close();
    }

    private void idle() {
        // Runs every task queued on the main looper, so work posted by a click or a text change
        // has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText et() {
        return activity.findViewById(R.id.et);
    }

    private ListView list() {
        return activity.findViewById(R.id.FLV);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void screen(int menuItem) {
        // Clicks an item of the activity's navigation menu, which switches the fragment in
        // R.id.container.
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
    }

    private Fragment keypad() {
        return home.getChildFragmentManager().findFragmentById(R.id.keypad);
    }

    private boolean keypadShown() {
        // Counts the keypad as shown only when it exists as a child of home and is visible.
        return keypad() != null && keypad().isVisible();
    }

    private void back() {
        // Goes through the back dispatcher, so the callbacks the app has registered handle the
        // press.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private void urdu() {
        ((Switch) activity.findViewById(R.id.switch1)).setChecked(false);
        idle();
    }

    private void key(String label) {
        ArrayList<View> keys = new ArrayList<>();
        // The text search is a case-insensitive contains match, and only the first hit is clicked.
        // A label therefore must not appear inside the text of a key found earlier.
        keypad().getView().findViewsWithText(keys, label, View.FIND_VIEWS_WITH_TEXT);
        keys.get(0).performClick();
    }

    /** Types the word into the home search box and taps it in the narrowed list. */
    private void search(String word) {
        et().setText(word);
        // The word must be in the list after narrowing, because tap() looks up its position by
        // name.
        tap(list(), word);
    }

    private void tap(ListView lv, String word) {
        // The position comes from the adapter's contents. The click passes a null view and id 0,
        // and a word that is not in the list gives position -1.
        lv.performItemClick(null, items(lv).indexOf(word), 0);
        idle();
    }

    private void longPress(String word, String action) {
        ListView lv = list();
        // getChildAt takes a visible-child index, which matches the adapter position only while
        // the list is scrolled to the top.
        lv.showContextMenuForChild(lv.getChildAt(items(lv).indexOf(word)));
        idle();
        // The context menu shows up as an alert dialog, and the entry whose text equals the action
        // is clicked.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (menu.getListView().getItemAtPosition(i).toString().equals(action)) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        idle();
    }

    private void assertBackground(int drawable) {
        // Constant states are compared because each getDrawable call returns a new Drawable
        // object.
        assertEquals(activity.getDrawable(drawable).getConstantState(),
                activity.findViewById(R.id.favbutton).getBackground().getConstantState());
    }

    private static List<String> items(ListView lv) {
        List<String> items = new ArrayList<>();
        // With no adapter set, the loop does not run and the list comes back empty.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            items.add((String) lv.getAdapter().getItem(i));
        }
        return items;
    }
}
