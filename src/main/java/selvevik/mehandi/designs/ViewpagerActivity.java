/*
 * Shows the designs of one category, or of categories 1 to 10 when all_images is set, in a swipe
 * pager. onCreate reads the names, downloaded flags and latest flags from the database, records
 * each design's category in imgCats, and passes them to ViewPagerNewAdapter, which reads imgCats
 * back by position. The action bar title "category n/size" follows each page change. An
 * interstitial ad is loaded at start and again after each close, and it is shown on reaching some
 * pages if one is ready. The menu shares the current image as a PNG or jumps to a typed number,
 * and a swipe hint opens unless the stored preference is "checked".
 */
package selvevik.mehandi.designs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ViewpagerActivity extends Activity {
	public Intent intent;
	public Uri imageUri;
	private ExtendedViewPager myPager;

	ArrayList<String> img;

	String category_name;
	int cat;
	private ViewPagerNewAdapter adapter;

	Integer intPosition;
	int image_id;

	String image_name;

	TestAdapter myTestAdapter;
	int listCount;

	ArrayList<String> imgListArray;

	ArrayList<String> isDownloaded;
	ArrayList<String> isLatest;
	/**
	 * Runs parallel to imgListArray: entry i is the category folder of design i, read by the
	 * adapter and by ShareImage to build file paths.
	 */
	ArrayList<Integer> imgCats = new ArrayList<Integer>();

	String title = "";
	String image_urpl;
	ActionBar bar;
	int size;

	private com.google.android.gms.ads.AdView adView;

	private com.google.android.gms.ads.AdRequest adRequest;

	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	Context context;
	String catName;
	private Menu menu;

	Integer[] image_ids;

	String img_array[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);

		// This request is used only for the banner; requestNewInterstitial builds a fresh one for
		// each interstitial load.
		adRequest = new AdRequest.Builder().build();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloading on close means an ad is usually ready by the next trigger page.
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		adView = (AdView) findViewById(R.id.adView);

		if (isInternetConnected()) {

			adView.loadAd(adRequest);
		} else {
			// GONE also frees the banner's space, so the pager fills the screen when offline.
			adView.setVisibility(View.GONE);

		}

		// The database stays open only until the lists are read and is closed right after the
		// loop.
		myTestAdapter = new TestAdapter(getApplicationContext());
		myTestAdapter.createDatabase();
		myTestAdapter.open();

		Intent intent = getIntent();

		cat = intent.getIntExtra("cat", 0);
		category_name = intent.getStringExtra("cat_name");

		// The grid sends its tapped design; the other callers send none and open on the first.
		intPosition = intent.getIntExtra("position", 0);

		// All three lists are queried for the same cat and read at the same positions, so they
		// must match in length and order.
		// With all_images, categories 1 to 10 follow each other; imgCats keeps each design's own.
		boolean allImages = intent.getBooleanExtra("all_images", false);
		imgListArray = new ArrayList<String>();
		isDownloaded = new ArrayList<String>();
		isLatest = new ArrayList<String>();
		// With cat 4 and no all_images, c runs only 4..4, so there is a single pass. With
		// all_images, c runs 1..10. If category 2 yields three names, imgCats receives three 2s.
		for (int c = allImages ? 1 : cat; c <= (allImages ? 10 : cat); c++) {
			ArrayList<String> names = myTestAdapter.GetImagesList(c);
			imgListArray.addAll(names);
			isDownloaded.addAll(myTestAdapter.GetIsDownloaded(c));
			isLatest.addAll(myTestAdapter.GetIsLatestDownloaded(c));
			imgCats.addAll(Collections.nCopies(names.size(), c));
		}
		size = imgListArray.size();
		myTestAdapter.close();

		img_array = imgListArray.toArray(new String[0]);

		// An empty list, or a position at or past size, makes get throw IndexOutOfBoundsException
		// here.
		image_name = imgListArray.get(intPosition);

		// context must be assigned first, because GetImageResourceID reads it.
		context = this;
		image_id = GetImageResourceID(image_name);

		bar = getActionBar();

		// Titles are 1-based: with intPosition 4 and 20 designs this ends in "5/20".
		bar.setTitle(category_name + " " + (intPosition + 1) + "/" + size);

		setTitle(catName);

		adapter = new ViewPagerNewAdapter(this, size, intPosition, imgListArray,
				category_name, cat, isDownloaded, isLatest);

		myPager = (ExtendedViewPager) findViewById(R.id.reviewpager);

		myPager.setAdapter(adapter);

		// The adapter must be set first so the pager knows the page count. The listener is
		// attached afterwards, so this opening jump does not trigger it.
		myPager.setCurrentItem(intPosition);
		myPager.setPageTransformer(true, new DepthPageTransform());
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				int cnt = position + 1;
				title = category_name + " " + cnt + "/" + size;

				bar.setTitle(title);

				// Fires on indices 0, 15, 30 and so on when swiped to. ShowInterstitial does
				// nothing if no ad has loaded yet.
				if (position % 15 == 0) {
					ShowInterstitial();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		SharedPreferences prefs = getSharedPreferences("MyPrefsMehandiGotIt",
				MODE_PRIVATE);
		// A missing preference reads as "NOT checked", so the hint shows until something stores
		// "checked".
		String restoredText = prefs.getString("skipMessage", "NOT checked");
		if (!restoredText.equals("checked")) {
			Intent i = new Intent(this, GotItSwipeActivity.class);
			startActivity(i);
		}
	}

	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

	private void ShowInterstitial() {
		if (interstitialAd.isLoaded()) {

			interstitialAd.show();
		}
	}

	/**
	 * Returns true only when the connectivity service exists and an active network is both
	 * connected and available. Every other case gives false.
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
		}

		else {
			ret = false;
		}

		return ret;
	}

	// Method for Option Menu creation
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		this.menu = menu;
		return true;
	}

	// Overiding onOptionsItemSelected for Option menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Unhandled items fall through to the framework's default handling.
		boolean isItemSelect = true;
		switch (item.getItemId()) {
		case R.id.menu_sendsms:

			ShareImage();
			break;

		case R.id.menu_goto:

			Goto();

			break;
		default:
			isItemSelect = super.onOptionsItemSelected(item);
		}
		return isItemSelect;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	// For Sharing the Image using options menu item
	public void ShareImage() {

		// Uses the page currently shown, and the same folder and name rule as the adapter, so the
		// shared file is the one on screen.
		int pos = myPager.getCurrentItem();

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String imagePath = path + "/mehandi_selvevik/cat" + imgCats.get(pos) + "/"
				+ imgListArray.get(pos);

		Bitmap icon = BitmapFactory.decodeFile(imagePath);

		try {

			Intent share = new Intent(Intent.ACTION_SEND);

			share.setType("image/jpeg");
			ByteArrayOutputStream bytes;

			bytes = new ByteArrayOutputStream();
			// If the file could not be decoded, icon is null and this call throws. The outer catch
			// turns that into the toast.
			icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);

			// swap the three-letter extension for "png"
			String img_nm = imgListArray.get(pos).substring(0,
					imgListArray.get(pos).length() - 3);

			// For "design.jpg" the cut gives "design." and this gives "design.png", written in the
			// same category folder as the original.
			img_nm = img_nm + "png";

			File f = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "mehandi_selvevik/cat" + imgCats.get(pos) + "/"
					+ img_nm);
			try {
				// createNewFile just returns false when the file already exists. The stream below
				// overwrites it anyway.
				f.createNewFile();
				try (FileOutputStream fo = new FileOutputStream(f)) {
					fo.write(bytes.toByteArray());
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Rethrown so the outer catch reports the failure to the user instead of sharing a
				// missing file.
				throw e;
			}

			// The share intent points at the written PNG on external storage, not at the original
			// file.
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

			startActivity(Intent.createChooser(share, "Share Image"));

		} catch (Exception e) {
			e.printStackTrace();
			showToastMessage("Image could not be shared");
		}
	}

	// Returns id of image resource(png,jpg,bmp etc) from its string name
	public int GetImageResourceID(String imageName) {
		// Same lookup as the adapter's. A name with no drawable gives 0, and only an exception
		// gives -1.
		int resID = -1;
		try {
			resID = context.getResources().getIdentifier(imageName, "drawable",
					context.getPackageName());

		} catch (Exception e) {
			e.printStackTrace();
			resID = -1;
		}

		return resID;

	}

	public void showToastMessage(String text) {

		Toast msgToast = Toast.makeText(getBaseContext(), text,
				Toast.LENGTH_LONG);
		msgToast.show();
	}

	private void Goto() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Goto Image");

		// The upper bound is the size counted in onCreate.
		builder.setMessage("Type Image number to view (1 to " + size + "):");

		final EditText input = new EditText(this);

		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(input);

		builder.setPositiveButton("View", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Blank input only closes the dialog. The number is 1-based, so typing "5" opens
				// index 4, and any number outside 1..size changes nothing; one too long for an int
				// is read as 0.
				String strSelect = input.getText().toString();

				if (strSelect.trim().equalsIgnoreCase("")) {
					dialog.dismiss();
				} else {
					int intSelect = 0;
					try {
						intSelect = Integer.parseInt(strSelect);
					} catch (NumberFormatException tooLong) {
					}
					// Converts the typed 1-based number to a page index. A failed parse leaves 0,
					// which becomes -1 and is rejected.
					intSelect--;
					if (intSelect >= 0 && intSelect <= size - 1)
						myPager.setCurrentItem(intSelect);
					else
						dialog.dismiss();
				}
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

}
