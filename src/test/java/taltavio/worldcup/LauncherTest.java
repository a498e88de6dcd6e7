/*
 * Resolves the launcher intent from the manifest and expects MainActivity. It then starts that
 * activity with the same intent against a one-item RSS feed and expects its title to show,
 * visibly, in the flipper.
 */
package taltavio.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void manifestLauncherStartsHomeScreen() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Only the first match is read, and setPackage limits the query to this app, so launcher
		// entries of other packages cannot take that place.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		assertEquals(MainActivity.class.getName(), info.activityInfo.name);

		StubServer server = Stub.serve(Map.of("news.xml", "<rss><channel><item><title>Opening match</title></item></channel></rss>"));
		try {
			Activity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			Stub.settle();
			// The title is looked up inside the flipper, so a titrenews view elsewhere in the
			// layout would not satisfy the check.
			TextView title = home.findViewById(R.id.view_flipper).findViewById(R.id.titrenews);
			assertEquals("Opening match", title.getText().toString());
			assertEquals(View.VISIBLE, home.findViewById(R.id.view_flipper).getVisibility());
		} finally {
			server.stop();
		}
	}
}
