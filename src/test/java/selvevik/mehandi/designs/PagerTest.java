/*
 * Tests ViewpagerActivity and MehandiDesignGridView using designs unpacked by firstLaunch and rows
 * added through TestAdapter. It checks titles of the form name position/count, the new badge on
 * flagged designs, the banner shown only while online, swiping against pinch-zoom in
 * TouchImageView, sharing a PNG copy, the range check of the go-to dialog, and
 * DepthPageTransform's values. Touch events are built by hand with one pointer per x and sent to
 * the pager.
 */
package selvevik.mehandi.designs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The design pager and grid. */
public class PagerTest extends AppCase {

	private ViewpagerActivity pager(int cat, String name) {
		Intent intent = new Intent(app, ViewpagerActivity.class).putExtra("cat", cat).putExtra("cat_name", name);
		return Robolectric.buildActivity(ViewpagerActivity.class, intent).setup().get();
	}

	private static ExtendedViewPager viewPager(ViewpagerActivity activity) {
		return (ExtendedViewPager) activity.findViewById(R.id.reviewpager);
	}

	@Test
	public void pagesThroughACategoryWithTitleBadgeHintAndBanner() {
		firstLaunch();
		TestAdapter db = new TestAdapter(app).createDatabase().open();
		// Every row is made old first, so only the inserted row counts as new.
		db.SetAllImageOld();
		// Adds a third Bridal row, id 500 in category 2 and using d2_1.jpg's file, with both flags
		// Y.
		db.InsertData(500, "d2_1.jpg", "", "2017-02-01 10:00:00", 2, "Y", "Y");
		ViewpagerActivity activity = pager(2, "Bridal");
		// The first pager open starts the swipe hint.
		assertEquals(GotItSwipeActivity.class.getName(), next(activity).getComponent().getClassName());
		GotItSwipeActivity hint = Robolectric.setupActivity(GotItSwipeActivity.class);
		hint.findViewById(R.id.btn_got).performClick();
		assertTrue(hint.isFinishing());

		assertEquals("Bridal 1/3", activity.getActionBar().getTitle());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		ExtendedViewPager vp = viewPager(activity);
		// The new row comes first and shows the badge, and the bundled ones do not.
		assertEquals(View.VISIBLE, ((View) vp.getAdapter().instantiateItem(vp, 0)).findViewById(R.id.imgNew).getVisibility());
		assertEquals(View.INVISIBLE, ((View) vp.getAdapter().instantiateItem(vp, 1)).findViewById(R.id.imgNew).getVisibility());
		vp.setCurrentItem(2);
		assertEquals("Bridal 3/3", activity.getActionBar().getTitle());

		offline();
		// A pager opened offline hides the banner with GONE.
		assertEquals(View.GONE, pager(2, "Bridal").findViewById(R.id.adView).getVisibility());
	}

	private static MotionEvent touch(long down, int action, float... xs) {
		// Pointer i gets id i, x from xs[i] and a fixed y of 200.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		// Sleeping moves the clock on, so each event is later than the one before, which gesture
		// and fling detection read.
		SystemClock.sleep(20);
		// The arguments after the coordinates are meta state 0, buttons 0, precision 1 by 1, and
		// zero device, edge flags, source and flags.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void drag(View view, float from, float to) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, from));
		// Five moves of a fifth each, so 250 to 50 goes in 40-pixel steps.
		for (int step = 1; step <= 5; step++) {
			view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, from + (to - from) * step / 5));
		}
		view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, to));
		idle();
	}

	@Test
	public void pinchZoomsTheDesignAndAZoomedDesignPansInsteadOfTurningThePage() {
		firstLaunch();
		ViewpagerActivity activity = pager(1, "Arabic");
		ExtendedViewPager vp = viewPager(activity);
		// A right-to-left drag turns to page 1, and the reverse drag returns to page 0.
		drag(vp, 250, 50);
		assertEquals(1, vp.getCurrentItem());
		drag(vp, 50, 250);
		assertEquals(0, vp.getCurrentItem());

		TouchImageView design = (TouchImageView) vp.getChildAt(vp.getChildCount() - 1).findViewById(R.id.iv_pager_img);
		long down = SystemClock.uptimeMillis();
		vp.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 60));
		// The second pointer's index is shifted into the action bits.
		vp.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260));
		for (int step = 1; step <= 5; step++) {
			// The fingers spread from 200 apart to 300 apart, reaching 10 and 310.
			vp.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 60 - 10 * step, 260 + 10 * step));
		}
		vp.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 310));
		vp.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 10));
		idle();
		// The pinch zoomed the design without turning the page, because the second finger stopped
		// the pager from intercepting.
		assertTrue(design.isZoomed());
		assertEquals(0, vp.getCurrentItem());
		// Zoomed in, the design reaches past the right edge, so it can scroll that way.
		assertTrue(design.canScrollHorizontally(1));

		// The pager's canScroll passes the drag to the design, which pans, so the page stays 0.
		drag(vp, 250, 50);
		assertEquals(0, vp.getCurrentItem());
	}

	@Test
	public void shareWritesAPngCopyBesideTheDesignAndOffersIt() {
		firstLaunch();
		ViewpagerActivity activity = pager(3, "Round");
		next(activity);
		viewPager(activity).setCurrentItem(1);
		shadowOf(activity).clickMenuItem(R.id.menu_sendsms);

		// Page 1 of Round is d3_1, and its PNG copy is written beside it in cat3.
		File copy = new File(Environment.getExternalStorageDirectory(), "mehandi_selvevik/cat3/d3_1.png");
		assertTrue(copy.length() > 0);
		Intent chooser = next(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared stream is the file URI of that copy.
		assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void goToJumpsToANumberInRangeOnly() {
		firstLaunch();
		TestAdapter db = new TestAdapter(app).createDatabase().open();
		// Category 4 now has three designs, so valid pages run from 1 to 3.
		db.InsertData(500, "d4_1.jpg", "", "2017-02-01 10:00:00", 4, "Y", "Y");
		ViewpagerActivity activity = pager(4, "Fancy");
		// Only 3 moves to index 2. The empty string, 4, 0 and a number too large for an int leave
		// the pager at index 2.
		String[] typed = { "3", "", "4", "0", "99999999999" };
		for (String number : typed) {
			shadowOf(activity).clickMenuItem(R.id.menu_goto);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(number);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(2, viewPager(activity).getCurrentItem());
		}
	}

	@Test
	public void gridShowsACategoryWithBadgesAndOpensThePager() {
		firstLaunch();
		new TestAdapter(app).createDatabase().open().InsertData(500, "d5_1.jpg", "", "2017-02-01 10:00:00", 5, "Y", "Y");
		Intent intent = new Intent(app, MehandiDesignGridView.class).putExtra("cat_id", 5).putExtra("cat_name", "Beautiful");
		MehandiDesignGridView grid = Robolectric.buildActivity(MehandiDesignGridView.class, intent).setup().get();
		GridView gridView = (GridView) grid.findViewById(R.id.gridView1);
		// Three tiles, with the inserted new design first and badged.
		assertEquals(3, gridView.getAdapter().getCount());
		assertEquals(View.VISIBLE, gridView.getAdapter().getView(0, null, gridView).findViewById(R.id.iv_new).getVisibility());
		assertEquals(View.INVISIBLE, gridView.getAdapter().getView(1, null, gridView).findViewById(R.id.iv_new).getVisibility());

		// Tapping tile 1 opens the pager at page 1, titled 2/3.
		gridView.performItemClick(gridView.getChildAt(1), 1, 0);
		Intent tap = next(grid);
		assertEquals(ViewpagerActivity.class.getName(), tap.getComponent().getClassName());
		ViewpagerActivity pager = Robolectric.buildActivity(ViewpagerActivity.class, tap).setup().get();
		ExtendedViewPager vp = viewPager(pager);
		assertEquals(1, vp.getCurrentItem());
		assertEquals("Beautiful 2/3", pager.getActionBar().getTitle());
		assertEquals(View.INVISIBLE, vp.getChildAt(vp.getChildCount() - 1).findViewById(R.id.imgNew).getVisibility());
	}

	@Test
	public void depthTransformKeepsTheLeavingPageAndFadesAndGrowsTheComingOne() {
		View page = new View(app);
		// A 320-pixel width gives the translation a known scale.
		page.layout(0, 0, 320, 400);
		DepthPageTransform depth = new DepthPageTransform();
		// At -0.5 the leaving page keeps full alpha, no shift and normal size.
		depth.transformPage(page, -0.5f);
		assertEquals(1f, page.getAlpha(), 0.001f);
		assertEquals(0f, page.getTranslationX(), 0.001f);
		assertEquals(1f, page.getScaleX(), 0.001f);
		// At 0.5: alpha 1 - 0.5 = 0.5, shift 320 × -0.5 = -160, and scale 0.75 + 0.25 × 0.5 =
		// 0.875.
		depth.transformPage(page, 0.5f);
		assertEquals(0.5f, page.getAlpha(), 0.001f);
		assertEquals(-160f, page.getTranslationX(), 0.001f);
		assertEquals(0.875f, page.getScaleY(), 0.001f);
		// Past 1 the page is fully transparent.
		depth.transformPage(page, 1.5f);
		assertEquals(0f, page.getAlpha(), 0.001f);
	}
}
