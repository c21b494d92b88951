/*
 * Lists the rows of table master, either all of them or only those with qBookmark=1, and narrows
 * the list as the user types in a SearchView. The cursor field c feeds a SimpleCursorAdapter that
 * binds qTitle and id into each row. A search that finds matches replaces the adapter and closes
 * the cursor it replaced. Tapping a row opens SingleQuote with that row's id and the current mode.
 */
package com.valvitro.kamus.bahasamanado;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TOC extends Activity implements SearchView.OnQueryTextListener {

	private DBHelper dbhelper;
	/**
	 * The two arrays pair by position: qTitle goes to txtQuote and id goes to txtID. The click
	 * handler reads the id back from txtID.
	 */
	private String from[] = { "qTitle", "id" };
	private int to[] = { R.id.txtQuote, R.id.txtID };
	private Cursor c;
	private SearchView sv;
	private ListView list;
	boolean isBookmark = false;
	int textlength = 0;
	String orderBy;
	String searchBy;
	boolean showTitle;
	boolean showQuote;
	boolean showAuthor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.toc);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Without extras, as when opened from the Browse button, isBookmark stays false and
			// every row is listed.
			isBookmark = bundle.getString("mode").equalsIgnoreCase("bookmark");
		}

		TextView txtTOCTitle = findViewById(R.id.txtTOCTitle);

		// Both values are column names from convertBy. An unknown option gives "", which makes the
		// DBHelper queries leave out the ORDER BY clause.
		orderBy = convertBy(getResources().getString(R.string.list_sort_by));
		searchBy = convertBy(getResources().getString(R.string.list_search_by));

		dbhelper = new DBHelper(this);
		try {
			dbhelper.createDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		getData();

		if (isBookmark) {
			txtTOCTitle.setText(R.string.window_bookmark);
		} else {
			txtTOCTitle.setText(R.string.window_list);
		}

		SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.list, c, from, to, 0);

		list = findViewById(R.id.lstQuote);
		list.setAdapter(adapter);
		list.setTextFilterEnabled(true);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemClicked, int position, long id) {
				TextView txtID = itemClicked.findViewById(R.id.txtID);
				// The id is taken from the visible txtID text, not from the listener's id
				// argument, which holds rowid.
				String qId = txtID.getText().toString();

				Intent intent = new Intent(TOC.this, SingleQuote.class);
				intent.putExtra("qId", qId);
				if (isBookmark) {
					intent.putExtra("mode", "bookmark");
				} else {
					// An empty mode makes SingleQuote load the row by qId and use its default
					// menu.
					intent.putExtra("mode", "");
				}
				startActivity(intent);
			}
		});

		sv = findViewById(R.id.txtSearch);
		sv.setIconifiedByDefault(false);
		sv.setOnQueryTextListener(this);
		sv.setSubmitButtonEnabled(true);
		sv.setQueryHint("Search Here");

		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	// maps a configured option name to its column name
	private String convertBy(String option) {
		String result = "";
		if (option.equalsIgnoreCase("title")) {
			result = "qTitle";
		} else if (option.equalsIgnoreCase("quote")) {
			result = "qText";
		} else if (option.equalsIgnoreCase("author")) {
			result = "qAuthor";
		}
		return result;
	}

	private void getData() {
		if (isBookmark) {
			c = dbhelper.getBookmarkData(orderBy);
		} else {
			c = dbhelper.getData(orderBy);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		boolean refreshList = false;

		// Clearing the query restores the full list or the bookmark list. Text shorter than
		// min_search changes nothing.
		if (newText.isEmpty()) {
			getData();
			refreshList = true;
		} else {
			if (newText.length() >= getResources().getInteger(R.integer.min_search)) {
				// The search covers all rows of master, in bookmark mode too, and matches the text
				// anywhere in the searchBy column.
				c = dbhelper.getSomeData(searchBy, newText, orderBy);
				if (c.getCount() > 0) {
					refreshList = true;
				} else {
					// With no matches, the cursor is closed and the list keeps showing the
					// previous results.
					c.close();
					refreshList = false;
				}
			}
		}

		if (refreshList) {
			// The new adapter is set before the old cursor is closed, so the list is never bound
			// to a closed cursor.
			Cursor shown = ((SimpleCursorAdapter) list.getAdapter()).getCursor();
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.list, c, from, to, 0);
			list.setAdapter(adapter);
			shown.close();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbhelper.close();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets SearchView run its default submit action; the list has already been
		// filtered by onQueryTextChange.
		return false;
	}
}
