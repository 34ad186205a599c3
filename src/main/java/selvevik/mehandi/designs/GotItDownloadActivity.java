/*
 * Shows a one-time hint about downloads. As soon as it is created, it saves "skipMessage" =
 * "checked" in its own private preferences file. A tap on either the background layout or the
 * button closes it.
 */
package selvevik.mehandi.designs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class GotItDownloadActivity extends Activity {

	private Button btnGotIt;

	// Shared Preferences
	public static final String DOWNLOAD_GOTIT_PREFS_NAMES = "MyPrefsMehandiGotItDownload";
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.got_it_download_activity);

		RelativeLayout rt = (RelativeLayout) findViewById(R.id.rel_gotit);
		rt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View sv) {

				finish();

			}
		});

		String checkResult = "checked";

		// The flag is written in onCreate rather than on a click, so it is stored even if the user
		// leaves with Back. commit writes synchronously before onCreate goes on.
		SharedPreferences settings = getSharedPreferences(
				DOWNLOAD_GOTIT_PREFS_NAMES, MODE_PRIVATE);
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
