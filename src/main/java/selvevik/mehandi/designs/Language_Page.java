/*
 * Acts as the language picker. Each of three buttons stores its code ("1", "2" or "3") under
 * "languageSelect" in the default shared preferences, then opens MehandiCategory and finishes so
 * Back doesn't return here. Language_Pref writes an int under "language_id" to the separate
 * PREFS_NAMES file and updates language_state.
 */
package selvevik.mehandi.designs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class Language_Page extends Activity {
	
	public String lang_id;
    Context context;
    SharedPreferences my_prefs;
	public static final String PREFS_NAMES = "MyPrefsFile2";
	String language_state = "language_not_selected";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_page);
		
		Button btn_english=(Button)findViewById(R.id.btn_eng);
		Button btn_marathi=(Button)findViewById(R.id.btn_marathi);
		Button btn_hindi=(Button)findViewById(R.id.btn_hindi);
		
		my_prefs = PreferenceManager.getDefaultSharedPreferences(Language_Page.this);
		btn_english.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				 lang_id = "1";
				 
				    // commit is synchronous, so the choice is already saved when MehandiCategory
				    // is started.
				    SharedPreferences.Editor editor =   my_prefs.edit();
				    editor.putString("languageSelect", lang_id);
				    editor.commit();
				Intent i = new Intent(Language_Page.this, MehandiCategory.class);
				startActivity(i);
				finish();
			}
		});
		
		btn_marathi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				 lang_id = "2";
				 
				    SharedPreferences.Editor editor =   my_prefs.edit();
				    editor.putString("languageSelect", lang_id);
				    editor.commit();
				Intent i = new Intent(Language_Page.this, MehandiCategory.class);
				startActivity(i);
				finish();

			}
		});
		
		btn_hindi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				lang_id = "3";
				 
				    SharedPreferences.Editor editor =   my_prefs.edit();
				    editor.putString("languageSelect", lang_id);
				    editor.commit();
				Intent i = new Intent(Language_Page.this, MehandiCategory.class);
				startActivity(i);
				finish();

			}
		});
		 
	
	}
	/**
	 * Writes to the PREFS_NAMES file as an int, not to the default preferences as a string like
	 * the buttons. A reader must use this file and key. Calling it also closes the activity.
	 */
	void Language_Pref(int lang_id) {
		language_state = "language_is_selected";
		SharedPreferences settings = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("language_id", lang_id);
		editor.commit();
		finish();
	}
}
