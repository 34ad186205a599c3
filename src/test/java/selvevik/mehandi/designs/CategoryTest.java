/*
 * Tests the category list through real activity launches. The languageSelect preference chooses
 * the title and row names, each row starts the design pager or the video page, the options menu
 * starts the other screens and store and share intents, and Back shows an exit dialog. next
 * returns started intents one at a time, so the download hint a list may start must be taken
 * before later checks.
 */
package selvevik.mehandi.designs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The category list and its menu. */
public class CategoryTest extends AppCase {

	private MehandiCategory open(String language) {
		// commit writes at once, so the list created on the next line already reads the language.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("languageSelect", language).commit();
		MehandiCategory list = Robolectric.setupActivity(MehandiCategory.class);
		// Takes the first started activity, the download hint when it shows, so each test's later
		// next calls see only their own intents.
		next(list);
		return list;
	}

	private static View row(MehandiCategory list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.cat_list_listview);
		// Builds the row for a position straight from the adapter, with no layout pass.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCategoriesInTheChosenLanguageAndShowsTheDownloadHintOnce() {
		MehandiCategory english = Robolectric.setupActivity(MehandiCategory.class);
		// With no hint dismissed yet, opening the list first starts the download hint.
		assertEquals(GotItDownloadActivity.class.getName(), next(english).getComponent().getClassName());
		GotItDownloadActivity hint = Robolectric.setupActivity(GotItDownloadActivity.class);
		// Tapping rel_gotit finishes the hint, and the Marathi list later starts nothing.
		hint.findViewById(R.id.rel_gotit).performClick();
		assertTrue(hint.isFinishing());

		assertEquals("Mehndi Designs", english.getTitle().toString());
		// Eleven rows: ten categories, then Videos at position 10.
		assertEquals(11, ((ListView) english.findViewById(R.id.cat_list_listview)).getAdapter().getCount());
		assertEquals("Arabic", text(row(english, 0), R.id.gk_type));
		// The total field shows the category's design count, two for Arabic.
		assertEquals("2", text(row(english, 0), R.id.total));
		assertEquals("Videos", text(row(english, 10), R.id.gk_type));
		// The Videos row has no count. INVISIBLE keeps the row's layout unchanged.
		assertEquals(View.INVISIBLE, row(english, 10).findViewById(R.id.total).getVisibility());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("languageSelect", "2").commit();
		MehandiCategory marathi = Robolectric.setupActivity(MehandiCategory.class);
		// Once the hint has been dismissed, a new list starts no activity.
		assertNull(next(marathi));
		assertEquals(app.getString(R.string.app_name_marathi), marathi.getTitle().toString());
		assertEquals("नववधू", text(row(marathi, 1), R.id.gk_type));
	}

	@Test
	public void aCategoryRowOpensItsDesignsAndTheVideosRowNeedsTheNetwork() {
		MehandiCategory list = open("1");
		row(list, 1).performClick();
		Intent pager = next(list);
		assertEquals(ViewpagerActivity.class.getName(), pager.getComponent().getClassName());
		// Row 1 passes cat 2, so a category id is its row position plus one.
		assertEquals(2, pager.getIntExtra("cat", 0));
		assertEquals("Bridal", pager.getStringExtra("cat_name"));

		row(list, 10).performClick();
		// The video page is built from the exact intent the row started.
		VideoPage videos = Robolectric.buildActivity(VideoPage.class, next(list)).setup().get();
		assertEquals(app.getString(R.string.video_link),
				shadowOf((WebView) videos.findViewById(R.id.webview)).getLastLoadedUrl());
		// With the network gone, the same row starts nothing and shows a toast.
		offline();
		row(list, 10).performClick();
		assertNull(next(list));
		assertEquals("Require Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuOpensAboutDisclaimerStoreShareAndSettingsInTheChosenLanguage() {
		MehandiCategory list = open("3");
		Menu menu = shadowOf(list).getOptionsMenu();
		// With language 3 the menu titles come from the About_hindi family of strings.
		assertEquals(app.getString(R.string.About_hindi), menu.findItem(R.id.about).getTitle().toString());

		shadowOf(list).clickMenuItem(R.id.about);
		About about = Robolectric.buildActivity(About.class, next(list)).setup().get();
		// The about screen holds just its one inflated layout.
		assertEquals(1, ((ViewGroup) about.findViewById(android.R.id.content)).getChildCount());
		shadowOf(list).clickMenuItem(R.id.Diss);
		Disclaim disclaimer = Robolectric.buildActivity(Disclaim.class, next(list)).setup().get();
		assertEquals(app.getString(R.string.discl),
				((TextView) disclaimer.findViewById(R.id.txtDisclaimer)).getText().toString());
		shadowOf(list).clickMenuItem(R.id.rateUs);
		assertEquals("market://details?id=selvevik.mehandi.designs", next(list).getDataString());
		shadowOf(list).clickMenuItem(R.id.share);
		Intent chooser = next(list);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent with share_msg as its text is wrapped in a chooser.
		assertEquals(app.getString(R.string.share_msg),
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(list).clickMenuItem(R.id.setting);
		assertEquals(MyPreferenceActivity.class.getName(), next(list).getComponent().getClassName());
		// Settings finishes the list, so Back from settings starts a fresh list that reads the
		// changed preference.
		assertTrue(list.isFinishing());
	}

	@Test
	public void settingsChangeTheLanguageAndBackReturnsToTheList() {
		MyPreferenceActivity settings = Robolectric.setupActivity(MyPreferenceActivity.class);
		android.preference.ListPreference language = (android.preference.ListPreference) settings
				.findPreference("languageSelect");
		// A fresh install reads language 1 by default.
		assertEquals("1", language.getValue());
		language.setValue("2");
		// onBackPressed starts a new list rather than returning to an old one, and that list shows
		// the Marathi title.
		settings.onBackPressed();
		assertEquals(MehandiCategory.class.getName(), next(settings).getComponent().getClassName());
		assertEquals(app.getString(R.string.app_name_marathi),
				Robolectric.setupActivity(MehandiCategory.class).getTitle().toString());
	}

	@Test
	public void backAsksBeforeLeavingUntilTheBoxIsTicked() {
		MehandiCategory list = open("1");
		// Back is sent through onKeyDown, the path the list handles.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		((CheckBox) exit.findViewById(R.id.skip)).setChecked(true);
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The store intent is started only after the looper runs.
		idle();
		assertEquals("market://details?id=selvevik.mehandi.designs", next(list).getDataString());

		// Once the box is ticked, Back calls System.exit directly, and ExitTrap turns that call
		// into a caught exception.
		ExitTrap.expectExit(() -> list.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(list.isFinishing());
		// The latest dialog is still the first one, so no second exit dialog was made.
		assertEquals(exit, ShadowAlertDialog.getLatestAlertDialog());
	}
}
