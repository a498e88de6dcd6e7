/*
 * Covers the side menu shared by the screens, the article screen and the right-hand match drawer
 * of the home screen. The menu is checked for its three labels, the screen each entry starts, the
 * drawer closing after taps and the locale switch. The article test checks that the intent extras
 * end up in the HTML handed to the WebView. The drawer test serves one finished match and taps it
 * from the opened right drawer.
 */
package taltavio.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MenuAndArticleTest {

	@Test
	public void menuListsTheScreensAndOpensTheOneTapped() throws Exception {
		// RankingActivity serves as host for the shared menu and its load has no server behind it.
		// Stub.animate lets the drawer's open and close animations finish before its state is
		// read.
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		Stub.settle();
		DrawerLayout drawer = ranking.myDrawerLayout();
		assertEquals(R.id.drawer_layout, drawer.getId());
		drawer.openDrawer(Gravity.LEFT);
		Stub.animate(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

		ListView menu = ranking.findViewById(R.id.menu_list);
		assertEquals(3, menu.getAdapter().getCount());
		Class<?>[] screens = { MainActivity.class, RankingActivity.class, YoutubeChannel.class };
		int[] labels = { R.string.app_name, R.string.team_ranking, R.string.videotheque };
		for (int i = 0; i < 3; i++) {
			assertEquals(ranking.getString(labels[i]), ((TextView) menu.getChildAt(i).findViewById(R.id.nomMenu)).getText().toString());
			menu.performItemClick(menu.getChildAt(i), i, i);
			// Entry i must start screens[i]: home, ranking, then the video list.
			assertEquals(screens[i].getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
		}
		Stub.animate(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

		Locale device = Locale.getDefault();
		// The locale field starts as the device language. Setting it to "es" and calling
		// updateLocale switches the resource configuration, and the JVM default is put back
		// afterwards for later tests.
		assertEquals(device.getLanguage(), ranking.locale);
		ranking.locale = "es";
		ranking.updateLocale();
		Locale.setDefault(device);
		assertEquals("es", ranking.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void articleShowsTheNewsItemItIsHanded() {
		// The description carries HTML, and the page is expected to contain it as given, with the
		// image as src and the link as href.
		Intent intent = new Intent().putExtra("titre", "Final won").putExtra("description", "<b>Two goals</b> late")
				.putExtra("link", "http://localhost:18080/final").putExtra("image", "http://localhost:18080/final.png");
		Article article = Robolectric.buildActivity(Article.class, intent).setup().get();
		WebView web = article.findViewById(R.id.webView);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<h2>Final won</h2>"));
		assertTrue(html, html.contains("<b>Two goals</b> late"));
		assertTrue(html, html.contains("src=\"http://localhost:18080/final.png\""));
		assertTrue(html, html.contains("href=\"http://localhost:18080/final\""));
		assertEquals(View.VISIBLE, article.findViewById(R.id.progress_article).getVisibility());
		// The spinner stays visible until the page's WebViewClient reports onPageFinished, which
		// the test calls itself on the shadow web view.
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertEquals(View.GONE, article.findViewById(R.id.progress_article).getVisibility());
		assertEquals(3, ((ListView) article.findViewById(R.id.menu_list)).getAdapter().getCount());
	}

	@Test
	public void rightContentButtonOpensTheMatchPanelAndAMatchTapClosesIt() throws Exception {
		StubServer server = Stub.serve(Map.of("matchs.js", "// table\n" + Stub.dh("1/6/2026")
				+ Stub.mc("5", "16:00", "168:Brazil", "", "1|0", "176:Croatia", "", "")));
		try {
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			Stub.settle();
			DrawerLayout drawer = home.myDrawerLayout();
			// The button opens the right drawer. Tapping the last-match panel inside it both
			// closes the drawer and starts match 5.
			home.findViewById(R.id.rightcontent_button).performClick();
			Stub.animate(drawer);
			assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
			home.findViewById(R.id.lastmatch_view).performClick();
			Stub.animate(drawer);
			assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
			assertEquals("5", shadowOf(home).getNextStartedActivity().getStringExtra("matchid"));
		} finally {
			server.stop();
		}
	}
}
