/*
 * Drives MainMenu under Robolectric and checks three things: its four image buttons and database
 * version label are shown, the more-apps button fires a store search intent, and the back key
 * finishes the activity.
 */
package com.valvitro.kamus.bahasamanado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * A new activity is built for each test, since JUnit creates a fresh instance per test method;
	 * setup() runs create, start and resume so the views exist before any lookup.
	 */
	private final MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

	@Test
	public void homeScreenShowsButtonsAndDatabaseVersion() {
		for (int id : new int[] { R.id.btnBrowse, R.id.btnRandom, R.id.btnBookmark, R.id.btnMore }) {
			ImageButton button = menu.findViewById(id);
			assertTrue(button.isShown() && button.getBackground() != null);
		}
		assertEquals("MasterDB v2", ((TextView) menu.findViewById(R.id.txtVersion)).getText().toString());
	}

	@Test
	public void moreAppsOpensStoreSearch() {
		menu.findViewById(R.id.btnMore).performClick();
		// The click starts no real activity; the shadow records the intent, and this reads that
		// recorded intent back.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Valvitro", intent.getDataString());
	}

	@Test
	public void backFinishes() {
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}
}
