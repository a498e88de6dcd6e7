/*
 * Runs one activity inside Robolectric as a scripted session, not a check: it builds an intent
 * from system properties, loads the class by reflection, lets pending work settle, optionally
 * opens a drawer, then prints the view tree and renders it to a PNG. The stub server is started
 * before all of this and stopped in the finally block, so a bad activity name or a failed write
 * still frees it.
 */
package taltavio.worldcup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * The start command (see README): plays the phone's part. It serves stubs/data, starts the
 * activity named by -Dactivity with the extras of -Dextras (name=value,...), lets its loads
 * finish, prints the texts of its views and saves the screen to target/<activity>.png.
 * -Ddrawer=right or left opens that drawer first. Not a test: surefire's default run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(new File("stubs/data"));
		try {
			String name = System.getProperty("activity", "MainActivity");
			Intent intent = new Intent().setClassName("taltavio.worldcup", "taltavio.worldcup." + name);
			for (String extra : System.getProperty("extras", "").split(",")) {
				// The key is the text before the first '=' and the value is everything after it,
				// so "q=a=b" gives key q and value "a=b". With no extras the split yields one
				// empty string, which has no '=' and is skipped.
				if (extra.contains("=")) intent.putExtra(extra.split("=")[0], extra.split("=", 2)[1]);
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			Stub.settle(30);
			String drawer = System.getProperty("drawer", "");
			if (!drawer.isEmpty()) {
				((BaseActivity) activity).myDrawerLayout().openDrawer(drawer.equals("right") ? Gravity.RIGHT : Gravity.LEFT);
				Stub.animate(((BaseActivity) activity).myDrawerLayout());
			}
			View root = activity.getWindow().getDecorView();
			print(root, "");
			// The bitmap takes the decor view's laid-out size, so setup must already have measured
			// and laid out the window.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// For MainActivity with -Ddrawer=right this is target/MainActivity-right.png, and the
			// target directory must already exist.
			File png = new File("target/" + name + (drawer.isEmpty() ? "" : "-" + drawer) + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved to " + png);
		} finally {
			server.stop();
		}
	}

	/**
	 * Prints each non-empty text with its resource entry name, or "-" when the view has no
	 * positive id, indenting one space per level. GONE views are skipped with their whole subtree,
	 * while INVISIBLE ones still print. A WebView shows the data of its last loadDataWithBaseURL
	 * call, or else its last loaded URL.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() == View.GONE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
			System.out.println(indent + id + ": " + ((TextView) view).getText());
		}
		if (view instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) view);
			System.out.println(indent + "web page: " + (web.getLastLoadDataWithBaseURL() != null
					? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + " ");
			}
		}
	}
}
