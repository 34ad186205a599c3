/*
 * Base class for the app's Robolectric tests. One design service on port 8080 runs for each test
 * class, and every AsyncTask runs at once on the calling thread. Helpers idle the main looper, cut
 * the network and take the next started activity. Results that a task posts to the main looper
 * arrive only when a test calls idle.
 */
package selvevik.mehandi.designs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.Executor;

import designservice.DesignService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared set-up: the design service stand-in runs, AsyncTasks run in place, and the main looper is
 * idled by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	static DesignService service;

	Context app;

	@BeforeClass
	public static void startTheDesignService() throws Exception {
		// FirstGridTest points the notification feed at localhost on this same port.
		service = DesignService.start(8080);
	}

	@AfterClass
	public static void stopTheDesignService() {
		service.stop();
	}

	@Before
	public void runTasksInPlace() {
		app = RuntimeEnvironment.getApplication();
		// execute runs each task in place, so its background work is done before the calling test
		// line returns.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	static void idle() {
		// Runs every message now due on the paused main looper, such as a task's posted result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void offline() {
		// With no active network the app's connectivity checks report offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static Intent next(Activity activity) {
		// Each call removes the intent it returns, so calls walk through started activities in
		// order and give null when none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A first launch: the bundled designs are unpacked and later launches skip it. */
	static void firstLaunch() {
		Splashscreen splash = Robolectric.setupActivity(Splashscreen.class);
		idle();
		// The intent the splash started is taken here, so a test's own next calls see only what it
		// starts afterwards.
		next(splash);
	}
}
