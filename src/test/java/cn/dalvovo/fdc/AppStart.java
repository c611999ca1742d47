/*
 * Runs a Robolectric smoke start. It launches the local backend on a free port, sends HTTP through
 * it using the proxy system properties, and launches whichever activity the manifest's launch
 * intent names. It then drains the main looper and renders the decor view into a PNG.
 */
package cn.dalvovo.fdc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.StaffBackend;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (Robolectric): the backend stand-in, the proxy setting pointed at it, App and
 * the launcher activity that the manifest names; draws the screen into target/screen.png. Asserts nothing.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Port 0 lets the backend pick a free port, read back through port(); the seed file
		// decides what data it serves.
		StaffBackend backend = StaffBackend.start(0, Paths.get("stubs/backend/seed.txt"));
		// These JVM-wide properties make HttpURLConnection send plain http requests to this proxy,
		// so the app's own URLs reach the local backend without any change to them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving the class from the launch intent keeps this run correct if the manifest names
		// a different launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Robolectric runs posted main-thread work only when the looper is idled, so this lets
		// queued callbacks finish before drawing; work still on background threads may not have
		// finished yet.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws for a zero width or height, so this depends on setup having laid out
		// the decor view.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("started " + launcher.getName() + "; screen drawn into target/screen.png");
		backend.stop();
	}
}
