/*
 * Reaches the SingleQuote word screen the way a user does: a MainMenu button opens TOC, a row tap
 * records an intent, and that intent builds SingleQuote. Tests then read its text views and fetch
 * items from the framework-built options menu through reflection. They check the results of those
 * items: the bookmark flag in the database through DBHelper, clipboard text, toasts, and the share
 * intent held by the share provider.
 */
package com.valvitro.kamus.bahasamanado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SingleQuoteTest {

	// taps the row at position in the list that a MainMenu button opens
	private static SingleQuote openWord(int buttonId, int position) {
		TOC toc = TOCTest.open(buttonId);
		// In browse mode position 0 is bekeng, the first title in order, so the word tests below
		// expect id 7.
		TOCTest.list(toc).performItemClick(TOCTest.row(toc, position), position, 0);
		// The intent TOC recorded on the click carries the qId and mode extras that SingleQuote
		// reads, so it is handed to buildActivity as is.
		return Robolectric.buildActivity(SingleQuote.class, shadowOf(toc).getNextStartedActivity()).setup().get();
	}

	private static String text(SingleQuote word, int id) {
		return ((TextView) word.findViewById(id)).getText().toString();
	}

	// the options menu the framework built; the app's onCreateOptionsMenu does not call super
	private static Menu menu(SingleQuote word) {
		// The activity offers no getter for its menu, so this reads the options panel's menu field
		// through the window's hidden getPanelState method by reflection.
		Object panel = ReflectionHelpers.callInstanceMethod(word.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		return ReflectionHelpers.getField(panel, "menu");
	}

	private static int bookmarkOf(Context context, int id) {
		Cursor c = new DBHelper(context).getData(id);
		// moveToFirst puts the cursor on the row for the id before the qBookmark column is read.
		c.moveToFirst();
		return c.getInt(c.getColumnIndex("qBookmark"));
	}

	@Test
	public void openedWordShowsItsFieldsAndId() {
		SingleQuote word = openWord(R.id.btnBrowse, 0);
		assertEquals("bekeng", text(word, R.id.txtSTitle));
		assertEquals("membuat", text(word, R.id.txtSQuote));
		assertEquals("to make", text(word, R.id.txtSAuthor));
		// txtSID shows the database id, 7 for bekeng as in TOCTest.ALL. The txtWTitle bar is
		// hidden when a word is opened from the list, while random mode shows Random Word there.
		assertEquals("7", text(word, R.id.txtSID));
		assertEquals(View.GONE, word.findViewById(R.id.txtWTitle).getVisibility());
		assertNotNull(menu(word).findItem(R.id.menu_item_bookmark));
	}

	@Test
	public void bookmarkSetsTheFlag() {
		SingleQuote word = openWord(R.id.btnBrowse, 0);
		shadowOf(word).clickMenuItem(R.id.menu_item_bookmark);
		// The flag is read back from the database, not from the screen, so this proves the menu
		// action wrote through DBHelper.
		assertEquals(1, bookmarkOf(word, 7));
		assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteInBookmarkModeClearsTheFlag() {
		// The bookmark list is empty on a fresh database, so word 7 is bookmarked first; the
		// database persists across the activities in one test.
		shadowOf(openWord(R.id.btnBrowse, 0)).clickMenuItem(R.id.menu_item_bookmark);
		SingleQuote word = openWord(R.id.btnBookmark, 0);
		// A word opened from the bookmark list gets mode bookmark, and in that mode the menu
		// offers delete.
		assertNotNull(menu(word).findItem(R.id.menu_item_delete));
		shadowOf(word).clickMenuItem(R.id.menu_item_delete);
		assertEquals(0, bookmarkOf(word, 7));
		assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
		// A new bookmark list, opened from a fresh MainMenu, shows no rows, so the word has left
		// the list and not only lost its flag.
		assertEquals("", TOCTest.rows(TOCTest.open(R.id.btnBookmark)));
	}

	@Test
	public void randomShowsAWordAndRefreshStartsAnother() {
		MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
		main.findViewById(R.id.btnRandom).performClick();
		SingleQuote word = Robolectric.buildActivity(SingleQuote.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Random Word", text(word, R.id.txtWTitle));
		// The random word may be any of the eight. Wrapping it as ";title " matches only a whole
		// entry of ALL: for kita, ";kita " is found, and no title can match inside another.
		assertTrue((";" + TOCTest.ALL).contains(";" + text(word, R.id.txtSTitle) + " "));
		assertNotNull(menu(word).findItem(R.id.menu_item_refresh));
		shadowOf(word).clickMenuItem(R.id.menu_item_refresh);
		// Refresh does not reload in place: it starts a new SingleQuote with mode random and
		// finishes this one.
		Intent next = shadowOf(word).getNextStartedActivity();
		assertEquals(SingleQuote.class.getName(), next.getComponent().getClassName());
		assertEquals("random", next.getStringExtra("mode"));
		assertTrue(word.isFinishing());
	}

	@Test
	public void copyPutsShareTextOnClipboard() {
		SingleQuote word = openWord(R.id.btnBrowse, 0);
		shadowOf(word).clickMenuItem(R.id.menu_item_copy);
		ClipboardManager clipboard = (ClipboardManager) word.getSystemService(Context.CLIPBOARD_SERVICE);
		// Share text has the form title = txtSQuote (txtSAuthor), here bekeng = membuat (to make).
		assertEquals("bekeng = membuat (to make)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareItemSendsShareText() throws Exception {
		SingleQuote word = openWord(R.id.btnBrowse, 0);
		ShareActionProvider provider = (ShareActionProvider) menu(word).findItem(R.id.menu_item_share).getActionProvider();
		// ShareActionProvider does not expose its intent, so the test looks up the
		// ActivityChooserModel kept under the provider's history file name. Its getIntent returns
		// the intent that setShareIntent stored.
		Object model = ReflectionHelpers.callStaticMethod(Class.forName("android.widget.ActivityChooserModel"), "get",
				ClassParameter.from(Context.class, word),
				ClassParameter.from(String.class, ReflectionHelpers.getField(provider, "mShareHistoryFileName")));
		Intent intent = ReflectionHelpers.callInstanceMethod(model, "getIntent");
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals("bekeng = membuat (to make)", intent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
