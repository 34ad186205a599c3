/*
 * Tests FirstGridActivity, which shows an All tile, the ten categories and Videos in the chosen
 * language, and whose tiles start the pager or the video page. It posts a notification from a JSON
 * feed only when the feed's id is newer than the stored one, offers the download once the hint is
 * dismissed, and has an options menu and an exit dialog. Before each test the private static feed
 * address is set by reflection to the service on port 8080, and each open idles the looper so the
 * feed result is handled.
 */
package selvevik.mehandi.designs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** FirstGridActivity, reached by its intent. */
public class FirstGridTest extends AppCase {

	@Before
	public void pointTheFeedAtTheStandIn() throws Exception {
		feed("http://localhost:8080/mm_json/EnglishDpNotification.json");
	}

	private static void feed(String address) throws Exception {
		// The field is private and static, so it is opened with setAccessible and set with a null
		// target.
		Field url = FirstGridActivity.class.getDeclaredField("STR_NOTIFICATION_URL");
		url.setAccessible(true);
		url.set(null, address);
	}

	private FirstGridActivity open(String language, boolean hintDismissed) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("languageSelect", language).commit();
		if (hintDismissed) {
			// Storing skipMessage as checked marks the download hint as dismissed, so the grid
			// does not start it.
			app.getSharedPreferences(GotItDownloadActivity.DOWNLOAD_GOTIT_PREFS_NAMES, 0).edit()
					.putString("skipMessage", "checked").commit();
		}
		FirstGridActivity grid = Robolectric.setupActivity(FirstGridActivity.class);
		idle();
		return grid;
	}

	private static GridView grid(FirstGridActivity activity) {
		return (GridView) activity.findViewById(R.id.gridview);
	}

	private static String tile(FirstGridActivity activity, int position) {
		GridView grid = grid(activity);
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.text)).getText().toString();
	}

	private static void tap(FirstGridActivity activity, int position) {
		// Clicks by position only, so no tile view has to be laid out.
		grid(activity).performItemClick(null, position, 0);
	}

	@Test
	public void gridShowsAllTheCategoriesAndVideoInTheChosenLanguage() {
		FirstGridActivity english = open("1", false);
		assertEquals(GotItDownloadActivity.class.getName(), next(english).getComponent().getClassName());
		assertEquals("Mehndi Designs", english.getTitle().toString());
		// Twelve tiles: All, the ten categories, then Videos.
		assertEquals(12, grid(english).getAdapter().getCount());
		assertEquals("All", tile(english, 0));
		assertEquals("Arabic", tile(english, 1));
		assertEquals("Videos", tile(english, 11));

		FirstGridActivity marathi = open("2", false);
		assertEquals(app.getString(R.string.app_name_marathi), marathi.getTitle().toString());
		assertEquals("सर्व", tile(marathi, 0));
		// With All at position 0, tile 3 is category 3.
		assertEquals("गोल", tile(marathi, 3));
	}

	@Test
	public void tilesOpenACategoryAllDesignsOrTheVideos() {
		// The designs are unpacked first because the All pager later loads and shares design
		// files.
		firstLaunch();
		FirstGridActivity grid = open("2", true);
		tap(grid, 3);
		Intent category = next(grid);
		// The tile position is the category id, and cat_name stays English even with Marathi
		// chosen.
		assertEquals(3, category.getIntExtra("cat", 0));
		assertEquals("Round", category.getStringExtra("cat_name"));
		// The default here is true, so false shows the grid set the extra.
		assertFalse(category.getBooleanExtra("all_images", true));

		tap(grid, 11);
		assertEquals(VideoPage.class.getName(), next(grid).getComponent().getClassName());
		offline();
		tap(grid, 11);
		assertNull(next(grid));
		assertEquals("Require Internet Connection", ShadowToast.getTextOfLatestToast());

		tap(grid, 0);
		Intent all = next(grid);
		// Only the All tile sets all_images.
		assertTrue(all.getBooleanExtra("all_images", false));
		ViewpagerActivity pager = Robolectric.buildActivity(ViewpagerActivity.class, all).setup().get();
		// All pages through 20 designs, two bundled in each of the ten categories.
		assertEquals("All 1/20", pager.getActionBar().getTitle());
		ExtendedViewPager vp = (ExtendedViewPager) pager.findViewById(R.id.reviewpager);
		// Instantiating the third page loads its design into the image view.
		View third = (View) vp.getAdapter().instantiateItem(vp, 2);
		assertNotNull(((ImageView) third.findViewById(R.id.iv_pager_img)).getDrawable());
		vp.setCurrentItem(2);
		shadowOf(pager).clickMenuItem(R.id.menu_sendsms);
		// Sharing page 2 of All writes d2_2.png into the cat2 folder.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "mehandi_selvevik/cat2/d2_2.png").isFile());
	}

	@Test
	public void postsANotificationOnlyForANewerFeedId() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		open("1", false);
		// The first open posts one notification, titled from the feed.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("New bridal designs", posted.extras.getString(Notification.EXTRA_TITLE));

		notifications.cancelAll();
		open("1", false);
		// A second open with the same feed id posts nothing.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		app.getSharedPreferences("selvevik.mehandi.designs.mypref", 0).edit().putInt("Notification", 3).commit();
		feed("http://localhost:8080/mm_json/missing.json");
		open("1", false);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		// When the feed cannot be fetched, no notification is posted and the stored id stays 3.
		assertEquals(3, app.getSharedPreferences("selvevik.mehandi.designs.mypref", 0).getInt("Notification", 0));
	}

	@Test
	public void offersTheDownloadEvery48HoursOnceTheHintWasDismissed() {
		firstLaunch();
		FirstGridActivity grid = open("1", true);
		// With the hint dismissed and no download offered yet, opening the grid shows the download
		// prompt.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The negative button downloads, and idle lets the finished result post.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		assertEquals("Images Download Complete", ShadowToast.getTextOfLatestToast());
		// Once the download ends, the grid starts itself again.
		assertEquals(FirstGridActivity.class.getName(), next(grid).getComponent().getClassName());
		TestAdapter db = new TestAdapter(app).createDatabase().open();
		assertEquals(4, db.GetMehandiCatTotal(1));
		// After the download the counts per category are 4, 3, 3, then 2 for the rest, and 0 for
		// the last.
		assertEquals(Arrays.asList(4, 3, 3, 2, 2, 2, 2, 2, 2, 2, 0), db.GetEachCatCount());

		ShadowAlertDialog.reset();
		open("1", true);
		// Reopened right away, within the 48 hours, the grid offers nothing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void menuDownloadsAndOpensTheOtherScreens() {
		FirstGridActivity grid = open("3", false);
		next(grid);
		// With language 3 the settings item uses the setting_hindi string.
		assertEquals(app.getString(R.string.setting_hindi),
				shadowOf(grid).getOptionsMenu().findItem(R.id.setting).getTitle().toString());
		shadowOf(grid).clickMenuItem(R.id.download);
		// While online, the download item shows its dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(grid).clickMenuItem(R.id.about);
		assertEquals(About.class.getName(), next(grid).getComponent().getClassName());
		shadowOf(grid).clickMenuItem(R.id.Diss);
		assertEquals(Disclaim.class.getName(), next(grid).getComponent().getClassName());
		shadowOf(grid).clickMenuItem(R.id.rateUs);
		assertEquals(app.getString(R.string.only_app_link), next(grid).getDataString());
		shadowOf(grid).clickMenuItem(R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, next(grid).getAction());
		shadowOf(grid).clickMenuItem(R.id.setting);
		assertEquals(MyPreferenceActivity.class.getName(), next(grid).getComponent().getClassName());

		ShadowAlertDialog.reset();
		offline();
		shadowOf(grid).clickMenuItem(R.id.download);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Offline, the item shows a toast and no dialog.
		assertEquals("No Internet Connection For Downloading Images.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOpensTheExitDialog() {
		FirstGridActivity grid = open("1", false);
		next(grid);
		grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.imageDialog).performClick();
		// The dialog's image opens the store page of another app.
		assertEquals("market://details?id=com.example.statusapp", next(grid).getDataString());
		exit.findViewById(R.id.rate_button).performClick();
		assertEquals(app.getString(R.string.only_app_link), next(grid).getDataString());

		// later_button calls System.exit, which ExitTrap catches.
		ExitTrap.expectExit(() -> exit.findViewById(R.id.later_button).performClick());
		assertTrue(grid.isFinishing());
	}
}
