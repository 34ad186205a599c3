/*
 * Decides at launch whether the app's content must be unpacked. A returning user has a stored
 * language_id above 0 and an existing mehandi_selvevik folder on external storage, and is sent to
 * MehandiCategory after a short delay. Otherwise the bundled asset files are copied into that
 * folder and WebService unpacks them on a background task while the progress bar shows.
 * Language_Page opens once unpacking finishes. A second task asks WebService whether images are
 * available and keeps the answer as 0 or 1 in the default shared preferences, where
 * GetImageAvailablePref reads it.
 */
package selvevik.mehandi.designs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Splashscreen extends Activity {

	/**
	 * Shown while either background task runs and hidden again in that task's onPostExecute.
	 */
	ProgressBar webservicePG;
	WebService ws;
	
	public static final String FIRST_PREFS_NAMES = "MyPrefsFirstSplash";

	boolean res=false;

	/**
	 * Read from FIRST_PREFS_NAMES; 0 is the default when nothing was stored, and it marks a first
	 * launch.
	 */
	int lang_id;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		// Created before any task starts, because both tasks call into it from their background
		// threads.
		ws = new WebService(this);

		webservicePG = (ProgressBar) findViewById(R.id.progressBar1);
		
		SharedPreferences prefs = getSharedPreferences(FIRST_PREFS_NAMES, Context.MODE_PRIVATE);
		lang_id = prefs.getInt("language_id", 0);
		
		// Returning users go straight to MehandiCategory after 2500 ms, unless their content folder
		// is gone: then it is unpacked again as on the first launch.
		if(lang_id>0 && new File(Environment.getExternalStorageDirectory() + "/mehandi_selvevik/").exists()){
			Handler handler = new Handler();
			// The Handler is bound to the main thread, so the runnable runs there 2500 ms later;
			// finish() drops the splash from the back stack so Back does not return to it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// This method will be executed once the timer is over
					// Start your app main activity

					Intent i = new Intent(Splashscreen.this,MehandiCategory.class);

					startActivity(i);
					finish();

				}
			}, 2500);
				
		}else{
			//This is first time to open app
			Toast.makeText(Splashscreen.this, "unzipping the content",Toast.LENGTH_LONG).show();
			// Copying runs synchronously on the main thread, so the files are in place before the
			// unpack task starts.
			CopyAssets();
			new UnzipFiles().execute();
			// The flag is committed right away rather than when unpacking finishes, so on the next
			// launch only the folder check decides whether to unpack again.
			SharedPreferences.Editor editor = this.getSharedPreferences(FIRST_PREFS_NAMES,MODE_PRIVATE).edit();
			editor.putInt("language_id",1);
			editor.commit();
		}
		
		
		String PATH = Environment.getExternalStorageDirectory() + "/mehandi_selvevik/";
		File folder = new File(PATH);
			
		// This check runs on both paths. If the folder is still missing, assets are copied and
		// unpacked again, and the task's completion opens Language_Page.
		if(!folder.exists()){
			CopyAssets();
			new UnzipFiles().execute();
		}
		
	}
	
	/**
	 * Copies every file under the "Files" asset folder into mehandi_selvevik on external storage,
	 * replacing files of the same name.
	 */
	private void CopyAssets() {
	    AssetManager assetManager = getAssets();
	    String[] files = null;
	    try {
	        files = assetManager.list("Files");
	        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mehandi_selvevik");
	        // mkdir creates only this last level and returns false when the folder already exists;
	        // the result is not checked.
	        dir.mkdir();
	        
	    } catch (IOException e) {
	        Log.e("tag", e.getMessage());
	    }
	    for(String filename : files) {
	    	System.out.println("File name => "+filename);
	        // try-with-resources closes both streams even when copying fails; a failure is logged
	        // and the loop goes on with the next file.
	        try (InputStream in = assetManager.open("Files/"+filename);
	             OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/mehandi_selvevik/"+filename)) {
	          copyFile(in, out);
	          out.flush();
	        } catch(Exception e) {
	            Log.e("tag", e.getMessage());
	        } 
	      
	    }
	}
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    // Copies in 1024-byte chunks and writes only the bytes each read returned: a 2500-byte
	    // file goes out as 1024, 1024 and 452.
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}

	/**
	 * Returns true only when a ConnectivityManager exists and its active network reports both
	 * connected and available; no active network gives false.
	 */
	public boolean isInternetConnected() {
		boolean ret = true;

		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr != null) {
			NetworkInfo i = conMgr.getActiveNetworkInfo();
			if (i != null) {
				if (!i.isConnected())
					ret = false;
				if (!i.isAvailable())
					ret = false;
			}
			if (i == null) {
				ret = false;
			}
		} else {
			ret = false;
		}

		return ret;
	}

	private class DeleteFiles extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			webservicePG.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			

			return ws.getImageAvilable();
		}

		private Context getBaseContext() {
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// The Boolean from doInBackground is turned into the 1 or 0 kept in preferences.
			int imgAvailable;
			
			
			if (result) {

				imgAvailable = 1;
				
				

			} else {

				imgAvailable = 0;

			}
			

			webservicePG.setVisibility(View.INVISIBLE);
			
			SetImageAvailablePref(imgAvailable);

			Intent intent = new Intent(Splashscreen.this, MehandiCategory.class);
			startActivity(intent);
			finish();

		}
	}
	
	/**
	 * Writes to the default shared preferences, not to FIRST_PREFS_NAMES; commit writes
	 * synchronously before returning.
	 */
	public void SetImageAvailablePref(int imgAvailable) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("new_available", imgAvailable);
		editor.commit();
	}
	
	/**
	 * Static so that any Context can read the flag; returns 0 when nothing has been stored yet.
	 */
	public static  int GetImageAvailablePref(Context ct) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ct);

		int data = sharedPreferences.getInt("new_available", 0);
		return data;
	}
	
	private class UnzipFiles extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			webservicePG.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			
			ws.UnzipFiles();	
					
			return null;
		}

		private Context getBaseContext() {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			webservicePG.setVisibility(View.INVISIBLE);
			
			// Only this task's completion opens Language_Page; finish() removes the splash.
			Intent intent = new Intent(Splashscreen.this, Language_Page.class);
			startActivity(intent);
			finish();

		}
	}

}
