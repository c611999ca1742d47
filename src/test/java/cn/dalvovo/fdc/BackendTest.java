/*
 * Base class for the app's Robolectric tests. Each test gets its own backend loaded from the seed
 * file, with the JVM proxy pointed at it, plus helpers that drive the real screens. App requests
 * finish on background threads while main-thread work waits for the looper, so waitFor polls: it
 * idles the looper, checks a condition, sleeps 20 ms and fails after ten seconds. started, opened
 * and typeLogin chain from one screen to the next, and home logs in with seeded credentials to
 * reach MainActivity.
 */
package cn.dalvovo.fdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.StaffBackend;
import cn.dalvovo.fdc.activity.LoginActivity;
import cn.dalvovo.fdc.activity.MainActivity;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in on a free port of 127.0.0.1 and points the proxy setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	protected StaffBackend backend;

	@Before
	public void startBackend() throws Exception {
		// A new backend per test restarts from the seed, so orders taken or finished by one test
		// never show up in another.
		backend = StaffBackend.start(0, Paths.get("stubs/backend/seed.txt"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** runs the main looper until done holds */
	protected static void waitFor(BooleanSupplier done) {
		// Deadline of ten seconds from now; a condition not met by then fails the test with "timed
		// out".
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling happens before the check, so work already queued can satisfy the condition
			// without a sleep; waitFor(() -> true) just drains the looper once.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The pause gives background request threads time to post their results to the
				// main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static String text(View screen, int id) {
		// The cast accepts any TextView subclass, such as EditText or Button, under the given id.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static void waitForToast(String text) {
		// Only the latest toast is compared, so a matching toast that a newer one has replaced
		// goes unnoticed.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** what from starts next */
	protected static Intent started(Activity from) {
		// peek leaves the intent in place while polling; getNextStartedActivity then removes it,
		// so each started intent is handed out once.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** the screen that from starts next, built and shown as the system would */
	protected static <T extends Activity> T opened(Activity from, Class<T> type) {
		Intent intent = started(from);
		// The target class is checked before building, so a wrong screen fails here and not later
		// in a cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the next screen with the captured intent and runs create, start and resume, so
		// the extras it was started with reach it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static LoginActivity typeLogin(String phone, String password) {
		// Each call builds a new LoginActivity; the click only starts the login request, and its
		// result arrives later through waitFor or started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.pass)).setText(password);
		login.findViewById(R.id.loginbtn).performClick();
		return login;
	}

	/** logs in as the seed's 张师傅 (estate H01) and gives the home screen */
	protected static MainActivity home() {
		// opened waits for the MainActivity intent, so a refused login fails here with "timed
		// out".
		return opened(typeLogin("13800000001", "123456"), MainActivity.class);
	}
}
