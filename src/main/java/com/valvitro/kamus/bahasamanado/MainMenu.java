/*
 * Main menu that starts the other screens. Browse opens TOC with no extras, so every entry is
 * listed. Bookmark opens TOC in bookmark mode, and Random opens SingleQuote in random mode.
 * Integer resources decide whether the store link button and the database version label are shown.
 */
package com.valvitro.kamus.bahasamanado;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class MainMenu extends Activity {

	ImageButton btnBrowse;
	ImageButton btnRandom;
	ImageButton btnMore;
	ImageButton btnBookmark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		btnBrowse = findViewById(R.id.btnBrowse);
		btnRandom = findViewById(R.id.btnRandom);
		btnMore = findViewById(R.id.btnMore);
		btnBookmark = findViewById(R.id.btnBookmark);

		btnBrowse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainMenu.this, TOC.class);
				startActivity(intent);
			}
		});

		btnBookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainMenu.this, TOC.class);
				// TOC reads only the mode extra, so the empty qId it receives goes unused.
				intent.putExtra("qId", "");
				intent.putExtra("mode", "bookmark");
				startActivity(intent);
			}
		});

		btnRandom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainMenu.this, SingleQuote.class);
				intent.putExtra("qId", "");
				intent.putExtra("mode", "random");
				startActivity(intent);
			}
		});

		// Only the value 1 shows the button; any other value hides it and sets no click listener.
		int showPlayStoreLink = getResources().getInteger(R.integer.playstore_link);
		if (showPlayStoreLink == 1) {
			btnMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.playstore_id)));
					startActivity(intent);
				}
			});

		} else {
			btnMore.setVisibility(View.GONE);
		}

		TextView txtVersion = findViewById(R.id.txtVersion);
		if (getResources().getInteger(R.integer.show_db_version) == 1) {
			// Shows the DB_VER constant, the number DBHelper stores in preferences after copying
			// the asset database.
			txtVersion.setText("MasterDB v" + DBHelper.DB_VER);
		} else {
			txtVersion.setVisibility(View.GONE);
		}

	}

	public void keluar() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity and returns true, so the key is consumed and not passed on
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keluar();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
