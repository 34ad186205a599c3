/*
 * Screen that only inflates the about layout.
 */
package selvevik.mehandi.designs;

import android.app.Activity;
import android.os.Bundle;

public class About extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
