/*
 * Shows one row of table master and lets the user share, copy, bookmark or unbookmark it. onCreate
 * picks the row by the qId extra or at random and copies its title, text and author into fields.
 * It then closes the cursor and the helper. Every later text, including the share and clipboard
 * text, is built from those fields through formatText.
 */
package com.valvitro.kamus.bahasamanado;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SingleQuote extends Activity {

	DBHelper dbhelper;
	String qId;
	String qText = "";
	String qAuthor = "";
	String qTitle = "";
	boolean isBookmark = false;
	boolean isRandom = false;
	boolean qBookmark;
	boolean showTitle;
	boolean showQuote;
	boolean showAuthor;
	TextView txtSTitle;
	TextView txtWTitle;
	TextView txtSQuote;
	TextView txtSID;
	TextView txtSAuthor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single);

		// Each flag is on only when its integer resource equals 1. A field whose flag is off stays
		// "", so its placeholder formats to nothing.
		showTitle = getResources().getInteger(R.integer.show_list_title) == 1;
		showQuote = getResources().getInteger(R.integer.show_list_quote) == 1;
		showAuthor = getResources().getInteger(R.integer.show_list_author) == 1;

		txtSTitle = findViewById(R.id.txtSTitle);
		txtWTitle = findViewById(R.id.txtWTitle);
		txtSQuote = findViewById(R.id.txtSQuote);
		txtSAuthor = findViewById(R.id.txtSAuthor);

		dbhelper = new DBHelper(this);
		try {
			dbhelper.createDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Cursor c;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			qId = bundle.getString("qId");
			String sMode = bundle.getString("mode");
			// The two flags exclude each other. Any other mode, such as the empty string TOC
			// sends, leaves both false, and the row is selected by qId.
			isBookmark = sMode.equalsIgnoreCase("bookmark");
			isRandom = sMode.equalsIgnoreCase("random");
		}

		if (isBookmark) {
			c = dbhelper.getData(Integer.parseInt(qId));
			txtWTitle.setVisibility(View.GONE);
		} else if (isRandom) {
			// Random mode ignores qId, which MainMenu and refresh pass as "", so the id label set
			// below stays empty.
			c = dbhelper.getRandomData();
			txtWTitle.setText(R.string.window_random);
			txtWTitle.setVisibility(View.VISIBLE);
		} else {
			c = dbhelper.getData(Integer.parseInt(qId));
			txtWTitle.setVisibility(View.GONE);
		}
		// Only the first row of the cursor is read; getRandomData returns at most one row because
		// of its LIMIT 1.
		c.moveToFirst();

		if (showTitle) {
			qTitle = c.getString(c.getColumnIndex("qTitle"));
		}
		if (showQuote) {
			qText = c.getString(c.getColumnIndex("qText"));
		}
		if (showAuthor) {
			qAuthor = c.getString(c.getColumnIndex("qAuthor"));
		}
		qBookmark = getBoolean(c, c.getColumnIndex("qBookmark"));
		// Every value used later is already in a field, so the cursor and the shared read-only
		// handle are released before the views are filled.
		c.close();
		dbhelper.close();

		if (showTitle) {
			txtSTitle.setText(formatText(getResources().getString(R.string.format_title)));
			txtSTitle.setVisibility(View.VISIBLE);
		} else {
			txtSTitle.setVisibility(View.GONE);
		}
		if (showQuote) {
			txtSQuote.setText(formatText(getResources().getString(R.string.format_quote)));
			txtSQuote.setVisibility(View.VISIBLE);
		} else {
			txtSQuote.setVisibility(View.GONE);
		}
		if (showAuthor) {
			txtSAuthor.setText(formatText(getResources().getString(R.string.format_author)));
			txtSAuthor.setVisibility(View.VISIBLE);
		} else {
			txtSAuthor.setVisibility(View.GONE);
		}

		txtSID = findViewById(R.id.txtSID);
		txtSID.setText(qId);

		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// fills the $TITLE$, $QUOTE$ and $AUTHOR$ placeholders of a format string
	public String formatText(String format) {
		// An empty format returns "". Otherwise each placeholder is replaced wherever it occurs.
		// For example, "$TITLE$ ($AUTHOR$)" with qTitle "abc" and qAuthor "" gives "abc ()".
		String st = "";
		if (format.isEmpty()) {
			st = "";
		} else {
			st = format.replace("$TITLE$", qTitle);
			st = st.replace("$QUOTE$", qText);
			st = st.replace("$AUTHOR$", qAuthor);
		}
		return st;
	}

	public boolean getBoolean(Cursor c, int col) {
		// A NULL cell counts as false; any nonzero value, such as 1 or -1, counts as true.
		return !c.isNull(col) && c.getShort(col) != 0;
	}

	public String sharedText() {
		return formatText(getResources().getString(R.string.format_share));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu follows the same mode flags as onCreate. Each of the three resources must
		// contain menu_item_share with a ShareActionProvider, because the lines below cast and use
		// it.
		if (isBookmark) {
			getMenuInflater().inflate(R.menu.action_bar_bookmark, menu);
		} else if (isRandom) {
			getMenuInflater().inflate(R.menu.action_bar_random, menu);
		} else {
			getMenuInflater().inflate(R.menu.action_bar_menu, menu);
		}

		MenuItem item = menu.findItem(R.id.menu_item_share);

		ShareActionProvider myShareActionProvider = (ShareActionProvider) item.getActionProvider();
		Intent myIntent = new Intent();
		myIntent.setAction(Intent.ACTION_SEND);
		// The share text is built once, here, from the fields filled in onCreate.
		myIntent.putExtra(Intent.EXTRA_TEXT, sharedText());

		myIntent.setType("text/plain");
		myShareActionProvider.setShareIntent(myIntent);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		switch (item.getItemId()) {

		case R.id.menu_item_copy:
			copyToClipboard();
			return true;

		case R.id.menu_item_delete:
			unbookmark();
			return true;

		case R.id.menu_item_bookmark:
			this.bookmark();
			return true;

		// Refresh starts a new random SingleQuote and finishes this one, so repeated refreshes do
		// not pile up on the back stack.
		case R.id.menu_item_refresh:
			intent = new Intent(this, SingleQuote.class);
			intent.putExtra("qId", "");
			intent.putExtra("mode", "random");
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}

	private void copyToClipboard() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Quote", sharedText());
		clipboard.setPrimaryClip(clip);

		Toast.makeText(getApplicationContext(), R.string.toast_copytoclipboard, Toast.LENGTH_SHORT).show();
	}

	private void bookmark() {
		// setBookmarkData opens its own read-write handle, so this still works after onCreate
		// closed the helper. It writes 1 to qBookmark of the row whose id equals qId.
		dbhelper.setBookmarkData(qId, 1);
		Toast.makeText(getApplicationContext(), R.string.toast_bookmark, Toast.LENGTH_SHORT).show();
	}

	private void unbookmark() {
		dbhelper.setBookmarkData(qId, 0);
		Toast.makeText(getApplicationContext(), R.string.toast_unbookmark, Toast.LENGTH_SHORT).show();
	}
}
