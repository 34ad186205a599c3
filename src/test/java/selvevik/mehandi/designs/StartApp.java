/*
 * Launches Splashscreen under Robolectric as the launcher would, then follows the activities it
 * starts one by one, printing each screen's class, title, visible texts and newest toast. Each
 * screen gets up to 100 idle steps of 100 ms of virtual time to start another. It stops after five
 * screens, or at the first screen that starts nothing in that time.
 */
package selvevik.mehandi.designs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, as Android's launcher does, and prints each screen it reaches. Run
 * with `mvn -q test -Dtest=StartApp` (the test command leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity activity = Robolectric.buildActivity(Splashscreen.class, intent).setup().get();
		for (int screens = 0; activity != null && screens < 5; screens++) {
			print(activity);
			Intent started = null;
			for (int waited = 0; started == null && waited < 100; waited++) {
				// Virtual time moves only when the looper is idled, so delayed posts such as
				// timers run inside this loop, at most 10 seconds per screen.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				started = shadowOf(activity).getNextStartedActivity();
			}
			if (started == null) {
				System.out.println("(waits for the user)");
				return;
			}
			activity = Robolectric.buildActivity(activityClass(started), started).setup().get();
		}
	}

	/**
	 * Count of toasts already reported, kept across screens, so only the newest toast shown since
	 * the last print is printed.
	 */
	private static int toasts;

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		printTexts(activity.getWindow().getDecorView());
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void printTexts(View view) {
		// A view that is not visible hides its whole subtree, so none of the text inside it is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
