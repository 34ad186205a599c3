/*
 * Shows the app's home grid of design categories: an "All" tile, ten category tiles whose labels
 * come from the database in the chosen language, and a videos tile. Tapping a tile opens
 * ViewpagerActivity or VideoPage. onCreate reads preferences, opens the database through
 * TestAdapter and loads the language labels before it builds the grid, because the adapter reads
 * those labels. Two background tasks run from here. GetNotification reads a JSON feed and posts a
 * notification when its id is newer than the stored one. AutoDownloadFile asks a SOAP service for
 * new design records, inserts them into the database and then restarts this activity, and it is
 * offered at most about once every 48 hours.
 */
package selvevik.mehandi.designs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class FirstGridActivity extends Activity {
    ArrayList<Integer> CatCountArray;
    String[] CatNames;
    /**
     * design_id, img_date_time, n_image_url, n_cat_id and update_flag hold the fields of the
     * record AutoDownloadFile is processing, and are overwritten on each pass of its loop.
     */
    String design_id;
    JSONArray arrJsonArray;
    String img_date_time;
    /**
     * Number of images asked for per download. It is read from the "downloadCount" preference with
     * a default of 20 and sent as the second half of the download credentials.
     */
    int countPrefs;
    /**
     * 1 means English, 2 Marathi and 3 Hindi, as tested in SelectLanguage and onCreateOptionsMenu.
     * For any other value SelectLanguage assigns neither languageCode nor All.
     */
    int languagePrefs;
    /**
     * Latest image date stored in the database. It is sent as the first half of the download
     * credentials, so the service can tell what the device already has.
     */
    String maxdate;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    String update_flag;
    String n_cat_id;
    String n_image_url;
    String[] cat_listarray;
    ArrayList<String> CatListArray;
    /**
     * NAMESPACE, WS_NAME and WEB_METHOD_NAME are filled from string resources inside
     * AutoDownloadFile. The transport URL is NAMESPACE + WS_NAME and the SOAP action is NAMESPACE
     * + WEB_METHOD_NAME.
     */
    String NAMESPACE;

    String WS_NAME;

    String WEB_METHOD_NAME;
    String fromColor, toColor;
    /**
     * Written on the background thread for each record and read by onProgressUpdate to label the
     * progress dialog.
     */
    String targetFileName;
    String imageTitle;
    /**
     * Grid position of the tapped tile, passed to ViewpagerActivity as the "cat" extra.
     */
    int cat_id;
    /**
     * Preference file holding, under "downloadBox", the time the download offer was last shown.
     */
    private static final String MY_PREF_FOR_AUTO_DOWNLOAD = "selvevik.mehandi.designs.DownloadBoxPref";
    /**
     * Set once in onCreate and never advanced, so every c.getTime() call returns the moment the
     * activity was created, not the current time.
     */
    Calendar c;
    Intent intent;
    TestAdapter myTestAdapter;

    /**
     * Keys read from each JSON record returned by the SOAP download method.
     */
    private static final String TAG_DATA3 = "db_date_time";
    private static final String TAG_DATA4 = "image_url_1";
    private static final String TAG_DATA5 = "category_id";
    private static final String TAG_DATA6 = "update_flag";
    private static final String TAG_DATA7 = "color_1";
    private static final String TAG_DATA8 = "color_2";
    private static final String TAG_DATA9 = "image_name";

    /**
     * Key of the design id. It is parsed to an int and used to skip records already in the
     * database.
     */
    private static final String TAG_HEAD = "design_id";

    /**
     * Category labels in the selected language. MyAdapter reads indexes 0 to 10, so this array
     * needs at least eleven entries.
     */
    String[] languageCode;

    private static String DB_NAME = "Mehandi0617.sqlite";
    Context context;

    /**
     * Preference file holding the last notification id seen, under the key "Notification".
     */
    private static final String MY_PREF = "selvevik.mehandi.designs.mypref";
    String app_name, app_mar, abt_mar, rate_mar, share_mar, disc_mar, feebk_mar, setting_mar, app_hindi, abt_hindi, rate_hindi, share_hindi, disc_hindi, feedbk_hindi, setting_hindi;
    private NotificationManager mNotificationManager;
    /**
     * Label of the first grid tile, chosen by SelectLanguage.
     */
    String All;

    /**
     * Last seen notification id, read in onCreate before GetNotification starts so the task
     * compares the feed against the value from before this launch.
     */
    int nId;
    /**
     * Today's date as yyyyMMdd, computed once when the class is loaded.
     */
    static private String T_DATE = new SimpleDateFormat("yyyyMMdd")
            .format(new Date());
    /**
     * The feed is expected to be a JSON object with a "notifications" array, and only its first
     * element is read.
     */
    private static String STR_NOTIFICATION_URL = "https://notifications.example/mm_json/EnglishDpNotification.json";
    private static final String TAG_NOTIFICATION = "notifications";
    private static final String TAG_ID = "id";
    private static final String TAG_TICKER = "tickerTxt";
    private static final String TAG_NAME = "name";
    private static final String TAG_URL = "url";
    private static final String TAG_TEXT = "text";
    private static final String TAG_DT = "date";
    private int NOTFICATION_ID = 1;
    JSONArray noteArray = null;
    boolean res = false;
    /**
     * One fixed id, so each new notification replaces the previous one and removeNotification
     * cancels whichever is showing.
     */
    private static final int FM_NOTIFICATION_ID = 1;
    /**
     * Pattern used both to save the download-offer time and to parse it back. A value saved by
     * setDownloadBoxViewed therefore always parses in CheckAutoDownloadAndThenDowmload.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Exit dialog built once in onCreate and shown whenever the back key is pressed.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_grid_activity);
        c = Calendar.getInstance();

        // All localized labels are read up front; SelectLanguage and onCreateOptionsMenu later
        // choose among them by languagePrefs.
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
        feedbk_hindi = getResources().getString(R.string.feedback_hindi);
        setting_hindi = getResources().getString(R.string.setting_hindi);

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Read before the fetch starts, because the task writes the new id back to the same
        // preference.
        nId = GetNotificationViewed();
        // The notification feed is only requested when a connection is reported; otherwise nothing
        // is fetched this launch.
        if (isInternetConnected()) {
            new GetNotification().execute();
        }

        setTitle("Mehndi Designs");

        context = this;

        // create default shared preference manager
        SharedPreferences sharedPreference = PreferenceManager
                .getDefaultSharedPreferences(this);
        // take preferences from shared preference

        countPrefs = Integer.parseInt(sharedPreference.getString(
                "downloadCount", "20"));
        // Both preferences are stored as strings and parsed here. A non-numeric value throws
        // NumberFormatException, and the defaults mean 20 images and English.
        languagePrefs = Integer.parseInt(sharedPreference.getString(
                "languageSelect", "1"));

        // createDatabase and open must run before any query; SelectLanguage and the CatNames
        // lookup below both read the database.
        myTestAdapter = new TestAdapter(getApplicationContext());
        myTestAdapter.createDatabase();

        myTestAdapter.open();
        // Must run before MyAdapter is constructed, since the adapter reads languageCode and All
        // in its constructor.
        SelectLanguage();

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new MyAdapter(this));
        // Always English whatever the display language, because these names are passed as the
        // "cat_name" extra. Position 0 is the All tile, so tile 3 maps to CatNames[2].
        CatNames = myTestAdapter.GetMehandiCategoriesInEnglish().toArray(new String[0]); // Changing to English
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }

            private void selectItem(int position) {
                // Position 11 is the last tile; it opens VideoPage and needs a connection.
                if (position == 11) {
                    if (isInternetConnected()) {

                        Intent intent = new Intent(context, VideoPage.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Require Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The All tile sends category 0 with all_images true. The other tiles send
                    // their position as the category id with all_images false.
                    if (position == 0) {
                        cat_id = position;
                        Intent intent = new Intent(context,
                                ViewpagerActivity.class);

                        intent.putExtra("cat", cat_id);
                        intent.putExtra("cat_name", "All");
                        intent.putExtra("all_images", true);
                        context.startActivity(intent);
                    } else {
                        cat_id = position;

                        Intent intent = new Intent(context,
                                ViewpagerActivity.class);

                        intent.putExtra("cat", cat_id);
                        intent.putExtra("cat_name", CatNames[position - 1]);
                        intent.putExtra("all_images", false);
                        context.startActivity(intent);

                    }

                }
            }
        });


        // The dialog's image opens a store listing, the rate button opens the app link, and the
        // later button ends the app.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Exit");

        TextView text = (TextView) dialog.findViewById(R.id.textDialog);
        text.setText("Custom dialog Android example.");
        ImageButton image = (ImageButton) dialog.findViewById(R.id.imageDialog);
        image.setBackgroundResource(R.drawable.app_ad);

        Button rateButton = (Button) dialog.findViewById(R.id.rate_button);
        Button laterButton = (Button) dialog.findViewById(R.id.later_button);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent q = new Intent(Intent.ACTION_VIEW);
                q.setData(Uri.parse("market://details?id=com.example.statusapp"));
                startActivity(q);

                dialog.dismiss();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent q = new Intent(Intent.ACTION_VIEW);
                q.setData(Uri
                        .parse(getString(R.string.only_app_link)));
                startActivity(q);
                dialog.dismiss();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this activity, then System.exit(0) ends the whole process.
                FirstGridActivity.this.finish();
                System.exit(0);
            }
        });

        // If the user has checked the "got it" download message, check the
        // auto download credentials; otherwise show the got it download activity
        SharedPreferences skip_download = getSharedPreferences(GotItDownloadActivity.DOWNLOAD_GOTIT_PREFS_NAMES, MODE_PRIVATE);


        // Unless the stored value is exactly "checked", GotItDownloadActivity is shown and no
        // automatic download check runs on this launch.
        String download_msg_skipped = skip_download.getString("skipMessage", "NOT checked");

        if (download_msg_skipped.equals("checked")) {

            CheckAutoDownloadAndThenDowmload();
        } else {

            intent = new Intent(this, GotItDownloadActivity.class);
            startActivity(intent);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handle back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The back key is consumed here and opens the exit dialog instead of closing the
            // activity.
            dialog.show();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate our menu from the resources by using the menu inflater.
        MenuInflater menuInflater = getMenuInflater();
        // The menu keeps its resource titles for English, and they are replaced only for Marathi
        // (2) or Hindi (3).
        menuInflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.download);
        item.setIcon(R.drawable.download);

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

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu selection is reported as handled, since the method always returns true.
        switch (item.getItemId()) {
            case R.id.about:
                intent = new Intent(this, About.class);
                startActivity(intent);
                break;
            case R.id.Diss:
                intent = new Intent(this, Disclaim.class);
                startActivity(intent);
                break;
            case R.id.rateUs:
                RateUs();

                break;
            case R.id.share:
                ShareThisApp();
                break;
            case R.id.download:
                // The download offer is only shown when a connection is reported; otherwise a
                // toast explains why.
                if (isInternetConnected()) {
                    AutoDownloadDialog();

                } else {
                    Toast.makeText(this,
                            "No Internet Connection For Downloading Images.",
                            Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.setting:
                intent = new Intent(this, MyPreferenceActivity.class);
                startActivity(intent);
                // Preferences are read only in onCreate, so this instance is finished; a new
                // instance is needed to apply changed values.
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Alternative exit confirmation. "Later" ends the process, and "Rate Now" opens the app link
     * and keeps the app running.
     */
    private void ExitApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm");
        builder.setMessage(getString(R.string.exit_msg));
        builder.setIcon(R.drawable.exit);
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent q = new Intent(Intent.ACTION_VIEW);
                q.setData(Uri
                        .parse(getString(R.string.only_app_link)));
                startActivity(q);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Backs the grid with a fixed list of twelve tiles: All, then languageCode[0] to [10], each
     * with its own drawable.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Item> items = new ArrayList<Item>();

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            items.add(new Item(All, R.drawable.all));
            items.add(new Item(languageCode[0], R.drawable.arabic));
            items.add(new Item(languageCode[1], R.drawable.bridal));
            items.add(new Item(languageCode[2], R.drawable.rounded));
            items.add(new Item(languageCode[3], R.drawable.fancy));
            items.add(new Item(languageCode[4], R.drawable.beautiful));
            items.add(new Item(languageCode[5], R.drawable.rajasthani));
            items.add(new Item(languageCode[6], R.drawable.simple));
            items.add(new Item(languageCode[7], R.drawable.tatto));
            items.add(new Item(languageCode[8], R.drawable.legs));
            items.add(new Item(languageCode[9], R.drawable.eid));
            items.add(new Item(languageCode[10], R.drawable.videos));

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the tile's drawable id as its item id, not its position.
            return items.get(i).drawableId;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = view;
            ImageView picture;
            TextView name;

            // A recycled row keeps its child views under tag keys, so findViewById runs only when
            // a row is first inflated.
            if (v == null) {
                v = inflater.inflate(R.layout.gridview_items, viewGroup, false);
                v.setTag(R.id.picture, v.findViewById(R.id.picture));
                v.setTag(R.id.text, v.findViewById(R.id.text));
            }

            picture = (ImageView) v.getTag(R.id.picture);
            name = (TextView) v.getTag(R.id.text);

            Item item = (Item) getItem(i);

            picture.setImageResource(item.drawableId);
            name.setText(item.name);

            return v;
        }

        private class Item {
            final String name;
            final int drawableId;

            Item(String name, int drawableId) {
                this.name = name;
                this.drawableId = drawableId;
            }
        }

    }

    private void About() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("About");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shares plain text through a chooser. The subject always uses the Marathi app name, whatever
     * the selected language.
     */
    private void ShareThisApp() {
        String shareBody = getResources().getString(R.string.share_msg);

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent
                .putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_marathi));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getResources()
                .getString(R.string.app_name)));
    }

    private void RateUs() {
        Intent q = new Intent(Intent.ACTION_VIEW);
        q.setData(Uri
                .parse(getString(R.string.only_app_link)));
        startActivity(q);
    }

    private void OurOtherApp() {
        Intent q = new Intent(Intent.ACTION_VIEW);
        q.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(q);
    }

    public void showToastMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * commit() writes synchronously, so the id is saved before the method returns.
     */
    public void setNotificationViewed(int ID) {
        // Create object of SharedPreferences.
        SharedPreferences sharedPref = getSharedPreferences(MY_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("Notification", ID);
        editor.commit();
    }

    /**
     * getInt throws ClassCastException if the key holds a non-int value, and that case falls back
     * to 0. With 0, any positive feed id counts as new.
     */
    public int GetNotificationViewed() {
        SharedPreferences sharedPref = getSharedPreferences(MY_PREF, MODE_PRIVATE);
        int ID;
        try {

            ID = sharedPref.getInt("Notification", 0);

        } catch (Exception e) {

            ID = 0;
        }
        return ID;

    }

    /**
     * Only doInBackground does work: it fetches the feed, compares ids and posts the notification
     * from the background thread.
     */
    private class GetNotification extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The comparison uses the value read in onCreate, not a fresh read of the preference.
            int PrvNotificationId = nId;

            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(STR_NOTIFICATION_URL, 1);

            // A null response means the call failed, and it is only logged.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node

                    noteArray = jsonObj.getJSONArray(TAG_NOTIFICATION);

                    // Only the first entry is used. An empty array makes getJSONObject throw
                    // JSONException, which is caught, so nothing is saved.
                    JSONObject c = noteArray.getJSONObject(0);

                    int ID = c.getInt(TAG_ID);

                    String ticker = c.getString(TAG_TICKER);

                    String name = c.getString(TAG_NAME);
                    String url = c.getString(TAG_URL);

                    String text = c.getString(TAG_TEXT);

                    int date = c.getInt(TAG_DT);

                    // If the stored id is 4 and the feed has 5, a notification is posted; if the
                    // feed has 5 again, nothing is posted. The feed id is saved either way, even
                    // when it is lower.
                    if (ID > PrvNotificationId) {
                        sendNotification(ticker, name, url, text);
                    }

                    setNotificationViewed(ID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        private Context getBaseContext() {
            return null;
        }

    }

    // Send Notification
    private void sendNotification(String tickr, String title, String link,
                                  String msg) {
        // Tapping the notification opens its link with ACTION_VIEW, and FLAG_AUTO_CANCEL removes
        // it on tap.
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this).setSmallIcon(R.drawable.icon)
                .setContentTitle(title)

                .setLargeIcon(iconBitmap)

                .setContentText(msg);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(FM_NOTIFICATION_ID, notification);

    }

    private void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id allows you to update the notification later on.
        notificationManager.cancel(FM_NOTIFICATION_ID);
    }

    //    -------------- Notification End ---------------

    public boolean isInternetConnected() {
        // Returns true only when an active network exists and reports both connected and
        // available. A missing ConnectivityManager or active network gives false, and
        // haveConnectedWifi is never set, so the else branch also returns false.
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                haveConnectedMobile = ni.isConnected();
                if (ni.isAvailable() == false) {
                    haveConnectedMobile = false;
                }
            } else {
                haveConnectedMobile = true;
            }
            if (ni != null) {
                if ((haveConnectedMobile == true)) {
                    return haveConnectedMobile;
                } else {
                    return haveConnectedWifi;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Saves the given time under "downloadBox" in the auto-download preference file.
     */
    public void setDownloadBoxViewed(String date) {
        // Create object of SharedPreferences.
        SharedPreferences sharedPref = getSharedPreferences(MY_PREF_FOR_AUTO_DOWNLOAD, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("downloadBox", date);
        editor.commit();
    }

    /**
     * When nothing is stored yet, the database's latest image date is returned instead. If reading
     * throws, the activity's creation time formatted with df is returned.
     */
    public String GetDownloadBoxViewed() {
        SharedPreferences sharedPref = getSharedPreferences(MY_PREF_FOR_AUTO_DOWNLOAD, MODE_PRIVATE);
        String date_time;
        Date now = c.getTime();
        String def = myTestAdapter.GetImageMaxDate();
        try {

            date_time = sharedPref.getString("downloadBox", def);

        } catch (Exception e) {
            date_time = df.format(now);
        }
        return date_time;

    }

    /**
     * Integer division truncates toward zero, so 49.5 hours gives 49. The result is negative when
     * date1 is earlier than date2.
     */
    private static int hoursDifference(Date date1, Date date2) {

        final int MILLI_TO_HOUR = 1000 * 60 * 60;
        return (int) ((date1.getTime() - date2.getTime()) / MILLI_TO_HOUR);
    }

    /**
     * The positive button, labelled with the "no" string, only dismisses. The negative button,
     * labelled "yes", starts AutoDownloadFile.
     */
    public void AutoDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Download Images");
        builder.setMessage(Html.fromHtml(getString(R.string.download_msg)));
        builder.setPositiveButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AutoDownloadFile().execute();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Offers the download when the stored offer time is more than 48 hours from the activity's
     * creation time, in either direction. If parsing fails, previous_date keeps the current time,
     * hr is 0 and no offer is shown; a database default date not in df's pattern ends the same
     * way.
     */
    public void CheckAutoDownloadAndThenDowmload() {
        if (isInternetConnected()) {


            Date current_date_today = c.getTime();
            Date previous_date = c.getTime();

            String prev_date;
            prev_date = GetDownloadBoxViewed();
            try {
                previous_date = df.parse(prev_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // find difference between two dates (today and saved date) in
            // hours
            int hr = hoursDifference(previous_date, current_date_today);
            // to check difference is greater than two days

            if (hr > 48 || hr < -48) {

                Date date = c.getTime();
                String str_Date = df.format(date);

                // The time is saved before the dialog appears, so declining still blocks another
                // offer for 48 hours.
                setDownloadBoxViewed(str_Date);


                AutoDownloadDialog();
            }

        }

    }

    /**
     * Downloads metadata for new designs through a SOAP call, stores each design not yet in the
     * database, and then restarts this activity. A true result means at least one design was
     * inserted, null that the download failed.
     */
    class AutoDownloadFile extends AsyncTask<String, Integer, Boolean> {

        /**
         * Horizontal and not cancelable; it is shown in onPreExecute and dismissed in
         * onPostExecute in every outcome.
         */
        ProgressDialog mProgressDialog = new ProgressDialog(
                FirstGridActivity.this);

        String strFolderName;
        /*
         * To download from web servive method the extra credentials are need
         * that is maximum date of the table and total numbers of images to be
         * download and these credentials i have combined in an string using
         * pipe delimiter as max date |images number to be downloaded
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Downloading New Images");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Show progress bar
            mProgressDialog.show();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean toast = false;
            maxdate = myTestAdapter.GetImageMaxDate();
            // With a latest date M and a count of 20, the string sent is "M|20".
            String downloadCredentials = maxdate + "|" + countPrefs;
            // -----// Using SOAP call to download images// ----------//

            NAMESPACE = getResources().getString(R.string.namespace_name);
            WS_NAME = getResources().getString(R.string.ws_name);

            WEB_METHOD_NAME = getResources().getString(R.string.method_name);

            String regDateFormat = "yyyy-MM-dd hh:mm:ss";

            DateFormat dGMT = new SimpleDateFormat(regDateFormat);
            Calendar calendar = Calendar.getInstance();

            SoapObject request = new SoapObject(NAMESPACE, WEB_METHOD_NAME);

            // Property which holds input parameters
            PropertyInfo userNameProperty = new PropertyInfo();
            // Setting the property with name and value

            userNameProperty.setName("input_values");

            userNameProperty.setValue(downloadCredentials);
            userNameProperty.setType(String.class);
            // Adding the above property to the SoapObject
            request.addProperty(userNameProperty);

            // Creating SOAP envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // You can comment that line if your web service is not .NET one.
            envelope.dotNet = true;

            // The request carries one string property, "input_values", holding the credentials,
            // and the envelope uses SOAP 1.1.
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
                    NAMESPACE + WS_NAME);

            // Invoke web service
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport
                        .call(NAMESPACE + WEB_METHOD_NAME, envelope);
                // Get the response
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                // The response text must be a JSON array of records. Anything else throws, and the
                // task returns null, which is reported as "Download Failed".
                String newsSoapObject = response.toString();
                arrJsonArray = new JSONArray(newsSoapObject);

                boolean isFirst = true;
                // looping through results
                if (arrJsonArray.length() > 0) {
                    // The bar's maximum is the number of records returned, whether or not they are
                    // new.
                    mProgressDialog.setMax(arrJsonArray.length());
                }
                for (int i = 0; i < arrJsonArray.length(); i++) {

                    JSONObject c;

                    c = arrJsonArray.getJSONObject(i);

                    design_id = c.getString(TAG_HEAD);
                    // A non-numeric id throws NumberFormatException and ends the task with null,
                    // but records inserted earlier in the loop stay in the database.
                    int design_id1 = Integer.parseInt(design_id);

                    img_date_time = c.getString(TAG_DATA3);

                    n_image_url = c.getString(TAG_DATA4);
                    // The file name is everything after the last '/', or the whole URL if there is
                    // none.
                    int val = n_image_url.lastIndexOf('/');
                    String image_name = n_image_url.substring(val + 1,
                            n_image_url.length());

                    n_cat_id = c.getString(TAG_DATA5);

                    int n_cat_id1 = Integer.parseInt(n_cat_id);
                    update_flag = c.getString(TAG_DATA6);
                    // A connection to each image URL is opened, whether or not the record is new.
                    // A failure here aborts the whole task through the catch.
                    URL url_n = new URL(n_image_url);
                    URLConnection conn_n = url_n.openConnection();

                    conn_n.connect();
                    // The last three characters are replaced, so "henna.jpg" becomes "henna.np2".
                    // A name shorter than three characters throws.
                    image_name = image_name.substring(0, image_name.length() - 3);
                    image_name = image_name + "np2";
                    targetFileName = image_name;
                    // Records whose id is already stored are skipped, so repeating a download
                    // inserts no duplicates.
                    if (!(myTestAdapter.IsNewsIdExist(design_id1))) {
                        // Mark existing images as old only once, before the first new image
                        if (isFirst) {
                            myTestAdapter.SetAllImageOld();
                            isFirst = false;
                        }

                        // Progress reports the record's index in the response, not the number of
                        // designs inserted so far.
                        publishProgress(i);
                        myTestAdapter.InsertData(design_id1, image_name,
                                n_image_url, img_date_time, n_cat_id1, "Y", "Y");

                        toast = true;
                    }
                }

                // ----- Setting Initial prempatra cat total----------
                for (int index = 0; index <= 10; index++) {
                    // Totals for category indexes 0 to 10 are recomputed after the inserts and
                    // stored, even when nothing new was added.
                    int cat_total = myTestAdapter.GetMehandiCatTotal(index);
                    myTestAdapter.SetMehandiCatTotal(index, cat_total);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // true only if at least one record was inserted.
            return toast;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Set progress
            mProgressDialog.setProgress(progress[0]);
            mProgressDialog.setMessage("Downloading " + targetFileName);
            // The bar is dismissed when its progress equals the number of records; arrJsonArray is
            // read here on the UI thread.
            if (mProgressDialog.getProgress() == arrJsonArray.length()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result == null) {
                mProgressDialog.dismiss();
                Toast.makeText(FirstGridActivity.this,
                        "Download Failed", Toast.LENGTH_SHORT).show();
            } else if (result) {
                mProgressDialog.dismiss();
                Toast.makeText(FirstGridActivity.this,
                        "Images Download Complete", Toast.LENGTH_SHORT).show();

            } else {
                mProgressDialog.dismiss();
                Toast.makeText(FirstGridActivity.this,
                        "Images Already Downloaded", Toast.LENGTH_SHORT).show();
            }
            // In all three outcomes a fresh instance of this activity is started and this one
            // finished, so the grid and category data are rebuilt.
            Intent i = new Intent(FirstGridActivity.this, FirstGridActivity.class);
            i.putExtra("is_once_downloaded", true);
            startActivity(i);
            finish();
        }

    }

    /**
     * Sets the title, the category labels and the All label for languagePrefs 1, 2 or 3, each from
     * the matching database query and string resources.
     */
    public void SelectLanguage() {
        if (languagePrefs == 1) {
            setTitle(app_name);
            languageCode = myTestAdapter.GetMehandiCategoriesInEnglish()
                    .toArray(new String[0]);// Changing to English
            All = getResources().getString(R.string.all);
        } else if (languagePrefs == 2) {
            setTitle(app_mar);
            languageCode = myTestAdapter.GetMehandiCategoriesInMarathi()
                    .toArray(new String[0]);// Marathi Categoreis
            All = getResources().getString(R.string.all_marathi);
        } else if (languagePrefs == 3) {
            setTitle(app_hindi);
            languageCode = myTestAdapter.GetMehandiCategoriesInHindi()
                    .toArray(new String[0]);// Changing to Hindi Categories
            All = getResources().getString(R.string.all_hindi);
        }
    }

}
