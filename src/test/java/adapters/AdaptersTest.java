/*
 * Checks under Robolectric that the list adapters fill their row views from the beans. The match
 * test calls getView directly and then hands a used row back in to show what a recycled view
 * keeps. The news, video and gallery tests share checkImageRows, which serves one real PNG from a
 * temporary directory and asks for a second file that isn't there. It then checks the loaded
 * image, the hidden progress bar and the fallback icon.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import beans.Gallerie;
import beans.Match;
import beans.News;
import beans.Video;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import taltavio.worldcup.R;
import taltavio.worldcup.Stub;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	/**
	 * Built for each test instance; it gives the adapters and views their Context.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Score 3-1, hour and team B are fixed; only team A's id and the date vary, so one row has a
	 * logo and a date that parses while the other has neither.
	 */
	private static Match match(String teamAId, String date) {
		Match match = new Match();
		match.setTeamA("Brazil");
		match.setTeamAId(teamAId);
		match.setTeamB("Croatia");
		match.setTeamBId("176");
		match.setGoalsA("3");
		match.setGoalsB("1");
		match.setDate(date);
		match.setHour("17:00");
		match.setLeague("World Cup");
		return match;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void matchAdapterBindsTeamsScoreDateAndLeague() {
		ListView list = new ListView(activity);
		// Row 0 has team A id "999" and date "12/06/2014"; row 1 has "168" and "soon", which is
		// not a date.
		MatchAdapter adapter = new MatchAdapter(activity, List.of(match("999", "12/06/2014"), match("168", "soon")));
		list.setAdapter(adapter);
		View row = adapter.getView(0, null, list);
		assertEquals("Brazil", text(row, R.id.league_current_matchs_match_teama_name));
		assertEquals("3 : 1", text(row, R.id.league_current_matchs_match_score));
		assertEquals("Croatia", text(row, R.id.league_current_matchs_match_teamb_name));
		// The day/month/year date "12/06/2014" is expected as "12 Jun 2014", followed by " - " and
		// the hour.
		assertEquals("12 Jun 2014 - 17:00", text(row, R.id.league_current_matchs_match_date));
		assertEquals("World Cup", text(row, R.id.league_current_matchs_match_league));
		ImageView noLogo = row.findViewById(R.id.league_current_matchs_match_teama_logo);
		// Team id 999 has no logo, so the back_team resource is expected.
		assertEquals(R.drawable.back_team, shadowOf(noLogo.getDrawable()).getCreatedFromResId());
		ImageView logo = row.findViewById(R.id.league_current_matchs_match_teamb_logo);
		// Team B id 176 has a logo, and its bitmap is expected to be 60 pixels high.
		assertEquals(60, ((BitmapDrawable) logo.getDrawable()).getBitmap().getHeight());

		// the recycled row keeps the date that the unparsable one can't replace
		assertEquals(row, adapter.getView(1, row, list));
		assertEquals("12 Jun 2014 - 17:00", text(row, R.id.league_current_matchs_match_date));
		// Team A id 168 has a logo, so the reused row's placeholder is replaced by a bitmap.
		assertTrue(((ImageView) row.findViewById(R.id.league_current_matchs_match_teama_logo)).getDrawable() instanceof BitmapDrawable);
	}

	/** Binds rows 0 (an image the server has) and 1 (one it hasn't), and checks titles and images. */
	private void checkImageRows(BaseAdapter adapter) throws Exception {
		File dir = Files.createTempDirectory("images").toFile();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 20x10 PNG; the width check below sees 20 only if the adapter decoded this file.
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Files.write(new File(dir, "ok.png").toPath(), png.toByteArray());
		StubServer server = new StubServer(dir);
		try {
			ListView list = new ListView(activity);
			list.setAdapter(adapter);
			View found = adapter.getView(0, null, list);
			View missing = adapter.getView(1, null, list);
			Stub.settle();
			assertEquals("First", text(found, R.id.nomVideo));
			assertEquals("Second", text(missing, R.id.nomVideo));
			ImageView image = found.findViewById(R.id.logoVideo);
			assertEquals(View.VISIBLE, image.getVisibility());
			assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
			assertEquals(View.GONE, found.findViewById(R.id.progress_item_video).getVisibility());
			ImageView fallback = missing.findViewById(R.id.logoVideo);
			// none.png is never written, so the row falls back to the launcher icon.
			assertEquals(R.drawable.ic_launcher, shadowOf(fallback.getDrawable()).getCreatedFromResId());
		} finally {
			// In finally, so the server stops even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void newsAdapterBindsTitleAndImage() throws Exception {
		News first = new News();
		first.setTitre("First");
		// Names the ok.png that checkImageRows writes; the second row's none.png is never written.
		first.setImage("http://localhost:18080/ok.png");
		News second = new News();
		second.setTitre("Second");
		second.setImage("http://localhost:18080/none.png");
		checkImageRows(new NewsAdapter(activity, List.of(first, second)));
	}

	@Test
	public void videoAdapterBindsTitleAndThumbnail() throws Exception {
		Video first = new Video();
		first.setTitre("First");
		first.setImage("http://localhost:18080/ok.png");
		Video second = new Video();
		second.setTitre("Second");
		second.setImage("http://localhost:18080/none.png");
		checkImageRows(new VideoAdapter(activity, List.of(first, second)));
	}

	@Test
	public void gallerieAdapterBindsTitleAndImage() throws Exception {
		Gallerie first = new Gallerie();
		first.setTitre("First");
		first.setImage("http://localhost:18080/ok.png");
		Gallerie second = new Gallerie();
		second.setTitre("Second");
		second.setImage("http://localhost:18080/none.png");
		checkImageRows(new GallerieAdapter(activity, List.of(first, second)));
	}
}
