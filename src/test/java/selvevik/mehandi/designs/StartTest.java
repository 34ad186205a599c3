/*
 * Checks start-up under Robolectric. A first launch of Splashscreen unpacks ten design categories
 * onto external storage, removes their zip files and hands over to Language_Page. A later launch
 * opens MehandiCategory after 2.5 seconds, and each of the three language buttons stores its
 * choice and opens the category list.
 */
package selvevik.mehandi.designs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** First launch, later launch and the language page. */
public class StartTest extends AppCase {

	@Test
	public void firstLaunchUnpacksTheDesignsAndOpensTheLanguagePage() {
		Splashscreen splash = Robolectric.setupActivity(Splashscreen.class);
		idle();

		assertEquals("unzipping the content", ShadowToast.getTextOfLatestToast());
		File root = new File(Environment.getExternalStorageDirectory(), "mehandi_selvevik");
		// Categories run from 1 to 10, and each must hold d<cat>_1.jpg and d<cat>_2.jpg once its
		// zip is gone; for cat 3 these are cat3/d3_1.jpg and cat3/d3_2.jpg.
		for (int cat = 1; cat <= 10; cat++) {
			assertTrue(new File(root, "cat" + cat + "/d" + cat + "_1.jpg").isFile());
			assertTrue(new File(root, "cat" + cat + "/d" + cat + "_2.jpg").isFile());
			assertFalse(new File(root, "cat" + cat + ".zip").exists());
		}
		assertEquals(Language_Page.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterLaunchOpensTheCategoryListAfterTwoAndAHalfSeconds() {
		firstLaunch();
		Splashscreen splash = Robolectric.setupActivity(Splashscreen.class);

		// Nothing may be started after 2400 ms, but something must be after 100 ms more, which
		// places the switch after 2400 ms and by 2500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MehandiCategory.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void eachLanguageButtonStoresItsChoiceAndOpensTheCategoryList() {
		int[] buttons = { R.id.btn_eng, R.id.btn_marathi, R.id.btn_hindi };
		// The stored value comes from i + 1, so btn_eng must store "1", btn_marathi "2" and
		// btn_hindi "3" under languageSelect; a fresh page is set up for each button.
		for (int i = 0; i < buttons.length; i++) {
			Language_Page page = Robolectric.setupActivity(Language_Page.class);
			((Button) page.findViewById(buttons[i])).performClick();

			assertEquals(String.valueOf(i + 1), PreferenceManager.getDefaultSharedPreferences(app)
					.getString("languageSelect", null));
			assertEquals(MehandiCategory.class.getName(), next(page).getComponent().getClassName());
			assertTrue(page.isFinishing());
		}
	}
}
