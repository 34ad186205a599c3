package selvevik.mehandi.designs;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Download count and language settings. Its callers finish themselves, so Back opens the category
 * list again, which reads the new values.
 */
public class MyPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MehandiCategory.class));
		finish();
	}
}
