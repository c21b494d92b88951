/*
 * Tests the TOC list opened from MainMenu's browse and bookmark buttons, and provides helpers that
 * SingleQuoteTest reuses. open clicks a MainMenu button and builds TOC from the recorded intent.
 * rows renders every adapter row as "title id;" so a whole list compares as one string against
 * ALL. Further tests cover search filtering, bookmark mode, and replacing an older installed
 * database whose stored db_ver is below 2.
 */
package com.valvitro.kamus.bahasamanado;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TOCTest {

	/**
	 * Every word of the shipped database in title order, formatted the way rows() builds them:
	 * title, space, id, semicolon.
	 */
	static final String ALL = "bekeng 7;capat 8;dorang 4;kita 2;ngana 1;nyanda 5;pigi 6;torang 3;";

	static TOC open(int buttonId) {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(buttonId).performClick();
		return Robolectric.buildActivity(TOC.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	static String rows(TOC toc) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list(toc).getAdapter().getCount(); i++) {
			// Each row is inflated from the adapter with no recycled view, so every position is
			// rendered even if the ListView never created it.
			View row = row(toc, i);
			sb.append(((TextView) row.findViewById(R.id.txtQuote)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.txtID)).getText()).append(';');
		}
		return sb.toString();
	}

	static ListView list(TOC toc) {
		return toc.findViewById(R.id.lstQuote);
	}

	static View row(TOC toc, int position) {
		return list(toc).getAdapter().getView(position, null, list(toc));
	}

	private static String title(TOC toc) {
		return ((TextView) toc.findViewById(R.id.txtTOCTitle)).getText().toString();
	}

	@Test
	public void browseListsAllWordsSortedByTitle() {
		TOC toc = open(R.id.btnBrowse);
		assertEquals("Word List", title(toc));
		assertEquals(ALL, rows(toc));
		// first start installed the file and stored its version
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(toc).getInt("db_ver", 0));
	}

	@Test
	public void searchFiltersByTitleFromMinSearchOn() {
		TOC toc = open(R.id.btnBrowse);
		SearchView search = toc.findViewById(R.id.txtSearch);
		// One letter is below the minimum search length, so "r" still shows all rows; "ra" keeps
		// only dorang and torang.
		search.setQuery("r", false);
		assertEquals(ALL, rows(toc));
		search.setQuery("ra", false);
		assertEquals("dorang 4;torang 3;", rows(toc));
		// A query with no match leaves the previous filter in place, and an empty query restores
		// the full list.
		search.setQuery("xyz", false);
		assertEquals("dorang 4;torang 3;", rows(toc));
		search.setQuery("", false);
		assertEquals(ALL, rows(toc));
	}

	@Test
	public void bookmarksListHoldsBookmarkedWordsAndOpensThemInBookmarkMode() {
		Context context = RuntimeEnvironment.getApplication();
		open(R.id.btnBrowse); // installs the database
		// The id is passed as a string, 4 being dorang.
		new DBHelper(context).setBookmarkData("4", 1);
		TOC toc = open(R.id.btnBookmark);
		assertEquals("Bookmarks", title(toc));
		assertEquals("dorang 4;", rows(toc));
		list(toc).performItemClick(row(toc, 0), 0, 0);
		Intent intent = shadowOf(toc).getNextStartedActivity();
		assertEquals(SingleQuote.class.getName(), intent.getComponent().getClassName());
		// Each row opens SingleQuote with the word's id as a string extra and the list's mode,
		// which SingleQuoteTest relies on.
		assertEquals("4", intent.getStringExtra("qId"));
		assertEquals("bookmark", intent.getStringExtra("mode"));
	}

	@Test
	public void databaseFromOlderInstallIsReplaced() {
		Context context = RuntimeEnvironment.getApplication();
		// Plants a database holding one stale row at the app's path and stores version 1, so the
		// next start sees an older version and must put the shipped file in its place.
		File file = context.getDatabasePath("database");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE master(id INTEGER, qTitle TEXT, qText TEXT, qAuthor TEXT, qBookmark INTEGER)");
		old.execSQL("INSERT INTO master VALUES (1, 'lama', 'lama', 'old', 0)");
		old.close();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("db_ver", 1).commit();

		TOC toc = open(R.id.btnBrowse);
		assertEquals("Database upgrade IN PROGRESS...", ShadowToast.getTextOfLatestToast());
		// None of the old rows survive: lama is gone and exactly ALL is listed.
		assertEquals(ALL, rows(toc));
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("db_ver", 0));
	}
}
