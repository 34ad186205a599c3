/*
 * Runs the list's download menu item against the design service on port 8080 and checks the toast,
 * the design files under mehandi_selvevik on external storage, and the database read through
 * TestAdapter. One test stops the service to force a failure, and one cuts the network before
 * asking.
 */
package selvevik.mehandi.designs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import designservice.DesignService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Download through the design service stand-in. */
public class DownloadTest extends AppCase {

	private MehandiCategory download() {
		MehandiCategory list = Robolectric.setupActivity(MehandiCategory.class);
		next(list);
		shadowOf(list).clickMenuItem(R.id.download);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button starts the download, and idle then lets its posted results run.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		return list;
	}

	/** The files this process holds open, from Linux's /proc. */
	private static String openFiles() throws IOException {
		StringBuilder open = new StringBuilder();
		// Each entry of /proc/self/fd is a link to a file the process holds open, and reading the
		// link gives that file's path.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				// A descriptor can close between listing and reading, so it is skipped.
				open.append(Files.readSymbolicLink(fd.toPath())).append('\n');
			} catch (IOException closedMeanwhile) {
			}
		}
		return open.toString();
	}

	@Test
	public void downloadNowSavesAndRecordsAsManyNewDesignsAsSetThenSaysWhenNoneAreLeft() throws IOException {
		firstLaunch();
		// A downloadCount of 3 limits the first run to three new designs.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("downloadCount", "3").commit();
		MehandiCategory list = download();

		assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
		assertEquals(MehandiCategory.class.getName(), next(list).getComponent().getClassName());
		assertTrue(list.isFinishing());
		File root = new File(Environment.getExternalStorageDirectory(), "mehandi_selvevik");
		// Designs 101 to 103 land in their own category folders, and design 104 is left for the
		// next run.
		for (String design : new String[] { "cat1/n101.np2", "cat2/n102.np2", "cat1/n103.np2" }) {
			assertEquals(120, BitmapFactory.decodeFile(new File(root, design).getPath()).getWidth());
		}
		assertFalse(new File(root, "cat3/n104.np2").exists());
		// None of the saved designs is still held open.
		assertFalse(openFiles().contains(".np2"));
		TestAdapter db = new TestAdapter(app).createDatabase().open();
		// Category 1 lists newest first, with downloaded designs ahead of the bundled ones.
		assertEquals(Arrays.asList("n103.np2", "n101.np2", "d1_2.jpg", "d1_1.jpg"), db.GetImagesList(1));
		// Y marks the designs from the latest download.
		assertEquals(Arrays.asList("Y", "Y", "N", "N"), db.GetIsLatestDownloaded(1));
		// Category 1 grows from 2 to 4 with n101 and n103, and category 2 from 2 to 3 with n102.
		assertEquals(Arrays.asList(4, 3, 2, 2, 2, 2, 2, 2, 2, 2, 0), db.GetEachCatCount());

		// The second run fetches the rest and clears the earlier Y flags.
		download();
		assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(root, "cat3/n104.np2").isFile());
		assertEquals(Arrays.asList("N", "N", "N", "N"), db.GetIsLatestDownloaded(1));
		// Design 5 came again with update_flag Y: it replaces the shipped d3_1.jpg.
		assertTrue(new File(root, "cat3/n5.np2").isFile());
		assertEquals(Arrays.asList("n5.np2", "n104.np2", "d3_2.jpg"), db.GetImagesList(3));
		download();
		// A third run finds nothing new and adds no rows.
		assertEquals("Images Already Downloaded", ShadowToast.getTextOfLatestToast());
		assertEquals(3, db.GetImagesList(3).size());
	}

	@Test
	public void aDownloadThatFailsSaysSo() throws IOException {
		// With the service stopped the download's connections fail. The finally block restarts it
		// for the class's other tests even if download throws.
		service.stop();
		try {
			download();
		} finally {
			service = DesignService.start(8080);
		}
		assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadAsksForNothingOffline() {
		MehandiCategory list = Robolectric.setupActivity(MehandiCategory.class);
		offline();
		shadowOf(list).clickMenuItem(R.id.download);
		// Offline, no download dialog is made at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("No Internet Connection For Downloading Images.", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
	}
}
