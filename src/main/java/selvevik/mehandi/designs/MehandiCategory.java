/*
 * Shows the mehandi design categories in the language picked in the default shared preferences,
 * each with its design count, read from the local database through TestAdapter, and offers a menu
 * for downloading new images, about, rating, sharing, disclaimer and settings. A download asks a
 * SOAP web method for new records after the newest stored image date, parses its JSON array reply,
 * saves each unknown image into a per-category folder on external storage, records it in the
 * database, recomputes category totals and then restarts this activity so the list is rebuilt. The
 * back key goes through an exit dialog whose "don't show again" choice is kept in its own
 * preferences file. Several fields (arrJsonArray, targetFileName and the per-record strings) are
 * written by the background download and read by its progress callback.
 */
package selvevik.mehandi.designs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class MehandiCategory extends Activity {

	ListView lv;
	private String packageName = "selvevik.mehandi_designs";
	int isAvailable;
	WebService ws;
	String NAMESPACE, WS_NAME, WEB_METHOD_NAME;
	/**
	 * Hold the JSON record currently handled by DownloadFile; targetFileName is also shown by
	 * onProgressUpdate, so it may already name a later record than the one being reported.
	 */
	String design_id, n_image_url, n_cat_id, img_date_time,
			update_flag, targetFileName, maxdate;
	/**
	 * Set from the web service reply in doInBackground and read in onProgressUpdate to compare
	 * progress against the record count.
	 */
	JSONArray arrJsonArray;
	Context context;

	String app_hindi, abt_hindi, disc_hindi, rate_hindi, share_hindi,
			feedbk_hindi, setting_hindi;

	String app_mar, abt_mar, disc_mar, rate_mar, share_mar, feebk_mar,
			setting_mar;

	/**
	 * Keys read from each JSON object of the reply: design id, image URL, date, category id and an
	 * update flag.
	 */
	private static final String TAG_DATA3 = "db_date_time";
	private static final String TAG_HEAD = "design_id", TAG_DATA4 = "image_url_1";
	private static final String TAG_DATA5 = "category_id";
	private static final String TAG_DATA6 = "update_flag";

	String app_name;
	/**
	 * Parallel arrays for the adapter: category names in the chosen language and their design
	 * counts, both indexed by list position.
	 */
	String[] languageCode;
	Integer[] totalMehandi;

	/**
	 * languagePrefs is 1 for English, 2 for Marathi and 3 for Hindi, going by the branches below;
	 * countPrefs is sent to the server with each download request.
	 */
	int language_id, languagePrefs, countPrefs;
	TestAdapter myTestAdapter;
	Intent intent;

	int nId;
	public static final String EXIT_PREFS_NAME = "MyPrefsFile1";
	public CheckBox dontShowAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_listview);

		isAvailable = Splashscreen.GetImageAvailablePref(this);
		ws = new WebService(getApplicationContext());

		app_name = getResources().getString(R.string.app_name);
		app_mar = getResources().getString(R.string.app_name_marathi);

		abt_mar = getResources().getString(R.string.About_marathi);
		rate_mar = getResources().getString(R.string.Rate_Us_marathi);
		share_mar = getResources().getString(R.string.Share_marathi);
		disc_mar = getResources().getString(R.string.Diss_marathi);
		feebk_mar = getResources().getString(R.string.feedback_marathi);
		setting_mar = getResources().getString(R.string.setting_marathi);

		app_hindi = getResources().getString(R.string.app_name_hindi);

		abt_hindi = getResources().getString(R.string.About_hindi);
		rate_hindi = getResources().getString(R.string.Rate_Us_hindi);
		share_hindi = getResources().getString(R.string.Share_hindi);
		disc_hindi = getResources().getString(R.string.Diss_hindi);

		setting_hindi = getResources().getString(R.string.setting_hindi);

		context = this;

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Both preferences are stored as strings and parsed here, so defaults are 20 images and
		// English; a non-numeric stored value throws NumberFormatException.
		countPrefs = Integer.parseInt((prefs.getString("downloadCount", "20")));
		languagePrefs = Integer
				.parseInt((prefs.getString("languageSelect", "1")));

		// Row images in category order; the 11th entry is the videos row, which the adapter
		// handles specially at position 10.
		final int[] images = { R.drawable.arabic, R.drawable.bridal,
				R.drawable.rounded, R.drawable.fancy, R.drawable.beatiful,
				R.drawable.rajasthani, R.drawable.simple, R.drawable.tatto,
				R.drawable.legs, R.drawable.eid, R.drawable.videos };

		lv = (ListView) findViewById(R.id.cat_list_listview);

		myTestAdapter = new TestAdapter(getApplicationContext());
		// The database is created if needed before opening, and the same open adapter is later
		// used by the download task.
		myTestAdapter.createDatabase();
		myTestAdapter.open();

		// Only values 1, 2 and 3 fill languageCode and set the title.
		if (languagePrefs == 1) {
			setTitle(app_name);
			ArrayList<String> LanguageCode = myTestAdapter
					.GetMehandiCategoriesInEnglish();
			languageCode = LanguageCode.toArray(new String[0]);

		} else if (languagePrefs == 2) {
			setTitle(app_mar);
			ArrayList<String> LanguageCode = myTestAdapter
					.GetMehandiCategoriesInMarathi();
			languageCode = LanguageCode.toArray(new String[0]);
		} else if (languagePrefs == 3) {
			setTitle(app_hindi);
			ArrayList<String> LanguageCode = myTestAdapter
					.GetMehandiCategoriesInHindi();
			languageCode = LanguageCode.toArray(new String[0]);
		}

		// Counts must line up with the names by index, because the adapter reads
		// totalMehandi[position] for every row.
		ArrayList<Integer> TotalQues = myTestAdapter.GetEachCatCount();
		totalMehandi = TotalQues.toArray(new Integer[0]);

		lv.setAdapter(new MehandiCategoryListAdapter(MehandiCategory.this,
				images, languageCode, totalMehandi));

		SharedPreferences settings = getSharedPreferences(
				"MyPrefsMehandiGotItDownload", MODE_PRIVATE);
		String skipMessageName = settings
				.getString("skipMessage", "NOT checked");

		// Unless the stored value is exactly "checked", the GotItDownloadActivity screen is opened
		// on top each time this activity is created.
		if (skipMessageName.equals("checked")) {
		} else {
			Intent i = new Intent(this, GotItDownloadActivity.class);
			startActivity(i);

		}

	}

	/**
	 * Back is always consumed (returns true) and routed to the exit dialog; other keys get the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApp();
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	/**
	 * Passed as the "is_available" extra when the activity restarts after a download.
	 */
	boolean res = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main, menu);

		// English keeps the titles from the menu XML; Marathi and Hindi replace them with the
		// strings loaded in onCreate.
		if (languagePrefs == 2) {
			menu.findItem(R.id.about).setTitle(abt_mar);
			menu.findItem(R.id.rateUs).setTitle(rate_mar);
			menu.findItem(R.id.share).setTitle(share_mar);
			menu.findItem(R.id.Diss).setTitle(disc_mar);
			menu.findItem(R.id.setting).setTitle(setting_mar);
		} else if (languagePrefs == 3) {
			menu.findItem(R.id.about).setTitle(abt_hindi);
			menu.findItem(R.id.rateUs).setTitle(rate_hindi);
			menu.findItem(R.id.share).setTitle(share_hindi);
			menu.findItem(R.id.Diss).setTitle(disc_hindi);
			menu.findItem(R.id.setting).setTitle(setting_hindi);
		}

		menu.findItem(R.id.download).setIcon(R.drawable.download);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.download:
			// The connection is checked here and again when the dialog is confirmed, since it can
			// drop while the dialog is open.
			if (isInternetConnected())
				DownloadDialog();
			else {
				Toast.makeText(this,
						"No Internet Connection For Downloading Images.",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.about:
			Intent intent = new Intent(MehandiCategory.this, About.class);
			startActivity(intent);
			break;

		case R.id.rateUs:
			RateUs();
			break;

		case R.id.share:
			ShareThisApp();
			break;

		case R.id.Diss:
			Intent intent1 = new Intent(MehandiCategory.this, Disclaim.class);
			startActivity(intent1);
			break;

		case R.id.setting:
			Intent i = new Intent(MehandiCategory.this,
					MyPreferenceActivity.class);
			startActivity(i);
			// Language and download count are read only in onCreate, so a new instance must be
			// created for changed settings to take effect.
			finish();
			break;

		default:
			break;
		}
		// Every item, including unknown ones, is reported as handled.
		return true;
	}

	public void DownloadDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(MehandiCategory.this);

		adb.setTitle("Download Images");

		adb.setMessage(Html.fromHtml(getString(R.string.download_msg)));

		// The positive button is labelled Cancel and only dismisses; the negative "Download Now"
		// button starts the task.
		adb.setPositiveButton("Cancel", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		});

		adb.setNegativeButton("Download Now", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (isInternetConnected()) {

					new DownloadFile().execute();
				} else {
					Toast.makeText(MehandiCategory.this,
							"No Internet Connection For Downloading Images.",
							Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();

			}
		});
		adb.show();
	}

	/**
	 * Result is null when any step throws, true when at least one new image was stored, and false
	 * when every returned record already existed.
	 */
	class DownloadFile extends AsyncTask<String, Integer, Boolean> {

		ProgressDialog mProgressDialog;
		String strFolderName;

		public DownloadFile() {
			mProgressDialog = new ProgressDialog(MehandiCategory.this);
		}

		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog.setMessage("Downloading");

			mProgressDialog.setIndeterminate(false);

			// Max stays 0 until the reply's record count is known in doInBackground.
			mProgressDialog.setMax(0);
			mProgressDialog.setCancelable(false);

			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			mProgressDialog.show();
		}

		@SuppressWarnings("deprecation")
		protected Boolean doInBackground(String... params) {

			// The request value joins the newest stored date and the count with a bar: a date D
			// and countPrefs 20 give "D|20".
			maxdate = myTestAdapter.GetImageMaxDate();

			String inputValue = maxdate + "|" + countPrefs;
			boolean isNew = false;

			boolean isUpdateToOld = false;

			NAMESPACE = getResources().getString(R.string.namespace_name);
			WS_NAME = getResources().getString(R.string.ws_name);
			WEB_METHOD_NAME = getResources().getString(R.string.method_name);
			SimpleDateFormat dateFormatLocal = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");

			Calendar cal = Calendar.getInstance();
			SoapObject request = new SoapObject(NAMESPACE, WEB_METHOD_NAME);

			PropertyInfo dateTime = new PropertyInfo();

			dateTime.setName("input_values");
			dateTime.setValue(inputValue);
			dateTime.setType(String.class);
			request.addProperty(dateTime);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 encode the request the way .NET services expect.
			envelope.dotNet = true;

			// Endpoint is NAMESPACE + WS_NAME, while the SOAP action is NAMESPACE +
			// WEB_METHOD_NAME.
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					NAMESPACE + WS_NAME);
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(NAMESPACE + WEB_METHOD_NAME, envelope);
				// The reply must be a primitive string holding a JSON array; any other response
				// type throws and is caught below as a failure.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				String result_data = response.toString();

				arrJsonArray = new JSONArray(result_data);
				// Max becomes the record count so that progress value i maps to record i.
				if (arrJsonArray.length() > 0)
					mProgressDialog.setMax(arrJsonArray.length());

				for (int i = 0; i < arrJsonArray.length(); i++) {

					JSONObject object1 = arrJsonArray.getJSONObject(i);
					design_id = object1.getString(TAG_HEAD);
					int n_id = Integer.parseInt(design_id);

					img_date_time = object1.getString(TAG_DATA3);
					n_image_url = object1.getString(TAG_DATA4);
					// Takes the text after the last '/', so ".../abc.jpg" gives "abc.jpg"; the
					// step below swaps the last three characters, giving "abc.np2".
					int index = n_image_url.lastIndexOf('/');
					String image_name = n_image_url.substring(index + 1,
							n_image_url.length());
					n_cat_id = object1.getString(TAG_DATA5);
					int n_cat = Integer.parseInt(n_cat_id);
					update_flag = object1.getString(TAG_DATA6);
					URL url = new URL(n_image_url);
					URLConnection conexion = url.openConnection();
					conexion.connect();
					image_name = image_name.substring(0,
							image_name.length() - 3)
							+ "np2";
					targetFileName = image_name;
					int lenghtOfFile = conexion.getContentLength();

					String yes = "Y";
					// A flag of "Y" in any case deletes the stored record first, so the existence
					// check below treats it as new and downloads it again.
					if (update_flag.equalsIgnoreCase(yes)) {
						myTestAdapter.deleteImages(n_id);

					}

					// Records whose id is already stored are skipped, even though a connection to
					// their URL was opened above.
					if (!myTestAdapter.IsNewsIdExist(n_id)) {

						// Images go into a folder named cat plus the category id under the
						// mehandi_selvevik folder of external storage.
						String PATH = Environment.getExternalStorageDirectory()
								+ "/mehandi_selvevik/cat" + n_cat_id + "/";
						File folder = new File(PATH);
						if (!folder.exists()) {
							folder.mkdir();
						}

						// try-with-resources closes both streams whether the copy finishes or
						// throws.
						try (InputStream input = new BufferedInputStream(url
								.openStream());
								OutputStream output = new FileOutputStream(PATH
										+ targetFileName)) {

							byte data[] = new byte[1024];
							long total = 0;
							int count;
							while ((count = input.read(data)) != -1) {
								total += count;
								// Progress reports the record index, not bytes, so the bar
								// advances once per record.
								publishProgress(i);

								output.write(data, 0, count);
								Log.d("In Loop", "length " + lenghtOfFile
										+ " count " + count + " name" + i);
							}

							output.flush();
							Log.d("In Loop", "n " + i);
						}
						String isDown = "Y";
						String isNewImg = "Y";

						// All earlier images are marked old once per download, before the first
						// insert, so only images stored in this run keep the new flag "Y".
						if (!isUpdateToOld) {
							myTestAdapter.SetAllImageOld();
							isUpdateToOld = true;
						}

						myTestAdapter.InsertData(n_id, image_name,
								n_image_url, img_date_time, n_cat, isDown,isNewImg);
						isNew = true;

					}

				}
				// Totals are recomputed for categories 1 to 10; the videos row has no count.
				for (int i = 1; i <= 10; i++) {

					int ct = myTestAdapter.GetMehandiCatTotal(i);
					myTestAdapter.SetMehandiCatTotal(i, ct);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
			return isNew;
		}

		protected void onProgressUpdate(Integer... progress) {

			// Progress and message come from the record index i and the last targetFileName
			// written by the background loop.
			mProgressDialog.setProgress(progress[0]);
			mProgressDialog.setMessage("Downloading " + targetFileName);

			if (mProgressDialog.getProgress() == arrJsonArray.length())
				mProgressDialog.dismiss();
		}

		/**
		 * All three outcomes dismiss the dialog, show a toast and then restart this activity so
		 * names and counts are reloaded.
		 */
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result == null) {
				mProgressDialog.dismiss();
				Toast.makeText(MehandiCategory.this, "Download Failed",
						Toast.LENGTH_SHORT).show();
			} else if (result) {
				mProgressDialog.dismiss();
				Toast.makeText(MehandiCategory.this, "Download Complete",
						Toast.LENGTH_SHORT).show();
			} else {
				mProgressDialog.dismiss();
				Toast.makeText(MehandiCategory.this, "Images Already Downloaded",
						Toast.LENGTH_SHORT).show();
			}
			Intent i = new Intent(MehandiCategory.this, MehandiCategory.class);
			i.putExtra("is_available", res);
			startActivity(i);
			finish();
		}
	}

	private void ShareThisApp() {
		String shareBody = getResources().getString(R.string.share_msg);
		// Shares the text from share_msg with the app name as subject through the system chooser.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.app_name));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent,
				getResources().getString(R.string.app_name)));
	}

	private void RateUs() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri
				.parse("market://details?id=selvevik.mehandi.designs"));
		startActivity(intent);
	}

	/**
	 * If "skipMessage" in EXIT_PREFS_NAME is "checked", the app ends at once; otherwise a dialog
	 * with a don't-show-again checkbox is shown.
	 */
	private void ExitApp() {
		AlertDialog.Builder adb = new AlertDialog.Builder(
				MehandiCategory.this);

		LayoutInflater adbInflater = LayoutInflater.from(MehandiCategory.this);
		View eulaLayout = adbInflater.inflate(R.layout.checkbox, null);
		dontShowAgain = (CheckBox) eulaLayout.findViewById(R.id.skip);
		adb.setView(eulaLayout);

		adb.setTitle("Exit");

		adb.setMessage(Html.fromHtml(getString(R.string.exit_msg)));

		adb.setPositiveButton("Later", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons store the checkbox state; "Later" then ends the process, while
				// "Rate Now" opens the store page and keeps the app running.
				String checkBoxResult = "NOT checked";
				if (dontShowAgain.isChecked())
					checkBoxResult = "checked";

				SharedPreferences settings = getSharedPreferences(
						EXIT_PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("skipMessage", checkBoxResult);

				// Commit the edits!
				editor.commit();

				finish();
				// finish() alone would leave the process alive; System.exit ends it right away.
				System.exit(0);
			}
		});

		adb.setNegativeButton("Rate Now", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String checkBoxResult = "NOT checked";
				if (dontShowAgain.isChecked())
					checkBoxResult = "checked";

				SharedPreferences settings = getSharedPreferences(
						EXIT_PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("skipMessage", checkBoxResult);

				// Commit the edits!
				editor.commit();

				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=selvevik.mehandi.designs")));
				dialog.dismiss();
			}
		});

		SharedPreferences settings = getSharedPreferences(EXIT_PREFS_NAME, MODE_PRIVATE);
		final String skipMessageName = settings.getString("skipMessage",
				"NOT checked");
		if (skipMessageName.equals("checked")) {
			finish();
			System.exit(0);

		} else
			adb.show();

	}

	/**
	 * True only when a connectivity manager exists and its active network is non-null, connected
	 * and available.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager conMgr = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		boolean ret = true;
		if (conMgr != null) {
			NetworkInfo i = conMgr.getActiveNetworkInfo();
			if (i != null) {
				if (!i.isConnected())
					ret = false;
				if (!i.isAvailable())
					ret = false;
			}
			if (i == null)
				ret = false;
		} else
			ret = false;

		return ret;
	}

	public static final String DOWNLOAD_PREFS_NAME = "PrefDownloadNew";

	/**
	 * Stores the value under the key "DialogDispaly", spelled as is, in the PrefDownloadNew file;
	 * GetDialogDisplayed reads the same key.
	 */
	public void setDialogDisplayed(int setId) {

		SharedPreferences sharedpreferences = getSharedPreferences(
				DOWNLOAD_PREFS_NAME, MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt("DialogDispaly", setId);
		editor.commit();
	}

	public int GetDialogDisplayed() {

		SharedPreferences sharedpreferences = getSharedPreferences(
				DOWNLOAD_PREFS_NAME, MODE_PRIVATE);

		int setId = 0;
		try {
			// A missing key gives 0, and a stored value of another type throws and also leaves 0.
			setId = sharedpreferences.getInt("DialogDispaly", 0);
		} catch (Exception e) {
		}

		return setId;
	}

	/**
	 * Saves to a preferences file named by packageName under the key from R.string.last_viewed;
	 * GetLastViewed returns 0 when nothing is stored or the read fails.
	 */
	public void SaveLastViewed(int lastView) {

		SharedPreferences sharedpreferences = getSharedPreferences(
				packageName, MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt(getString(R.string.last_viewed), lastView);
		editor.commit();

	}

	public int GetLastViewed() {

		SharedPreferences sharedpreferences = getSharedPreferences(
				packageName, MODE_PRIVATE);

		int intLastViewed = 0;
		try {
			intLastViewed = sharedpreferences.getInt(
					getString(R.string.last_viewed), 0);
		} catch (Exception e) {
		}

		return intLastViewed;
	}
	
	
}
