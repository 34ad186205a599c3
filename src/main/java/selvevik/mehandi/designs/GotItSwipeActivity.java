/*
 * Shows a one-time hint about swiping. On creation it stores "skipMessage" = "checked" in a
 * private preferences file separate from the download hint's. Tapping the background or the button
 * closes it.
 */
package selvevik.mehandi.designs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class GotItSwipeActivity extends Activity {

	private Button btnGotIt;

	// Shared Preferences
	public static final String PREFS_NAMES = "MyPrefsMehandiGotIt";
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.got_it_swipe_acitvity);

		RelativeLayout rt = (RelativeLayout) findViewById(R.id.rel_gotit);
		rt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View sv) {

				finish();

			}
		});

		String checkResult = "checked";

		// Saved on creation rather than on a click, so just seeing the hint once sets the flag,
		// however the screen is left.
		SharedPreferences settings = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("skipMessage", checkResult);
		editor.commit();

		btnGotIt = (Button) findViewById(R.id.btn_got);

		// Register Button Clicked Here
		btnGotIt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

	}


}
