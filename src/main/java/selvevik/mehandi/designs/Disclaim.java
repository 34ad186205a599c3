/*
 * Shows the disclaimer layout when created and does nothing more in onCreate.
 */
package selvevik.mehandi.designs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

public class Disclaim extends Activity {
	
	public CheckBox dontShowAgain;
	
	public static final String PREFS_NAME = "MyPrefsFile1";

	
  Button ok,cancel;


	protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
	        setContentView(R.layout.disclaimer); 
	       
	}
	
}
