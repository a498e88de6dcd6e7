/*
 * Drives the home screen against a stub server that serves a match table (matchs.js) and an RSS
 * feed (news.xml), all built by the helpers below. Each test starts the activity, lets the loads
 * settle, then reads the match panels, news flipper and list. It also taps or swipes them and
 * checks the intents they start. The default time zone and the server are shared with tearDown,
 * which puts back the zone and stops any server a test started.
 */
package taltavio.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Captured when the test instance is built, before any test changes the default, so tearDown
	 * can restore it.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();
	private StubServer server;

	@After
	public void tearDown() {
		TimeZone.setDefault(deviceZone);
		if (server != null) server.stop();
	}

	/**
	 * Uses long arithmetic, since days * 86400000 would overflow an int for about 25 days or more.
	 * The formatter has no zone of its own, so the date is taken in the default zone at call time;
	 * inDays(0) is today as "d/M/yyyy".
	 */
	private static String inDays(int days) {
		return new SimpleDateFormat("d/M/yyyy", Locale.FRANCE).format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/**
	 * Item i gets title "News i", description "Text i", link /n<i> and enclosure /img<i>.png on
	 * port 18080. So rss(2) holds two items, in that order.
	 */
	private static String rss(int items) {
		StringBuilder rss = new StringBuilder("<rss><channel>");
		for (int i = 1; i <= items; i++) {
			rss.append("<item><title>News ").append(i).append("</title><description>Text ").append(i)
					.append("</description><link>http://localhost:18080/n").append(i)
					.append("</link><enclosure url=\"http://localhost:18080/img").append(i).append(".png\"/></item>");
		}
		return rss.append("</channel></rss>").toString();
	}

	/**
	 * The match table is served with a leading "// table" line before its rows. The server goes
	 * into the field so tearDown stops it even when an assertion fails.
	 */
	private MainActivity start(String table, int newsItems) throws Exception {
		Map<String, String> files = new HashMap<String, String>();
		files.put("matchs.js", "// table\n" + table);
		files.put("news.xml", rss(newsItems));
		server = Stub.serve(files);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Stub.settle();
		return home;
	}

	private static String text(MainActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * A down time of 0 and y fixed at 10 are enough here, because the gesture logic is driven by
	 * the x positions.
	 */
	private static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void homeShowsMatchPanelAndNewsFromTheFeeds() throws Exception {
		// With this zone the request carries timezone=-14, which is the offset counted in quarter
		// hours: -3.5 h × 4 = -14.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
		String upcoming = inDays(3);
		// The 10/6/2026 match has a score and becomes the last match; the one three days ahead has
		// none and becomes the next match. Team id 999 has no logo.
		MainActivity home = start(Stub.dh("10/6/2026") + Stub.mc("11", "16:00", "168:Brazil", "g|12|1|Silva", "2|1", "176:Croatia", "", "")
				+ Stub.dh(upcoming) + Stub.mc("12", "18:00", "192:Spain", "", "", "999:Nowhere", "", ""), 7);

		assertTrue(server.requests.contains("GET /matchs.js?timezone=-14"));
		assertEquals("Spain", text(home, R.id.team_news_nextmatch_teama_name));
		assertEquals("Nowhere", text(home, R.id.team_news_nextmatch_teamb_name));
		assertEquals("-- : --", text(home, R.id.team_news_nextmatch_score));
		// The expected label formats the upcoming day with the screen's resource locale,
		// uppercases it and appends " - 18:00".
		String day = new SimpleDateFormat("EEEE dd MMM yyyy", home.getResources().getConfiguration().locale)
				.format(new SimpleDateFormat("d/M/yyyy", Locale.FRANCE).parse(upcoming));
		assertEquals(day.toUpperCase() + " - 18:00", text(home, R.id.next_match_date));
		assertEquals("Brazil", text(home, R.id.team_news_lastmatch_teama_name));
		assertEquals("2 : 1", text(home, R.id.team_news_lastmatch_score));
		assertEquals("Croatia", text(home, R.id.team_news_lastmatch_teamb_name));
		// team_192 is drawn with its reflection (48 + 12 px), an unknown team gets back_team
		ImageView logo = home.findViewById(R.id.team_news_nextmatch_teama_logo);
		assertEquals(60, ((BitmapDrawable) logo.getDrawable()).getBitmap().getHeight());
		ImageView noLogo = home.findViewById(R.id.team_news_nextmatch_teamb_logo);
		assertEquals(R.drawable.back_team, shadowOf(noLogo.getDrawable()).getCreatedFromResId());

		ViewFlipper flipper = home.findViewById(R.id.view_flipper);
		// Seven news items split into five flipper slides and two list rows, 5 + 2 = 7. That is
		// why list position 1 below is News 7.
		assertEquals(5, flipper.getChildCount());
		assertTrue(flipper.isFlipping());
		ListView list = home.findViewById(R.id.news_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.progress_news).getVisibility());

		home.findViewById(R.id.lastmatch_view).performClick();
		Intent match = shadowOf(home).getNextStartedActivity();
		assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
		assertEquals("11", match.getStringExtra("matchid"));
		home.findViewById(R.id.nextmatch_view).performClick();
		assertEquals("12", shadowOf(home).getNextStartedActivity().getStringExtra("matchid"));

		// A down and up at the same x is a tap, not a swipe, so it opens the article of the slide
		// being shown, which is item 1.
		View slide = flipper.getCurrentView();
		touch(slide, MotionEvent.ACTION_DOWN, 50);
		touch(slide, MotionEvent.ACTION_UP, 50);
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals(Article.class.getName(), article.getComponent().getClassName());
		assertEquals("News 1", article.getStringExtra("titre"));
		assertEquals("Text 1", article.getStringExtra("description"));
		assertEquals("http://localhost:18080/n1", article.getStringExtra("link"));
		assertEquals("http://localhost:18080/img1.png", article.getStringExtra("image"));

		// Position 1 in the list is the seventh feed item, because the first five went to the
		// flipper.
		list.performItemClick(list.getChildAt(1), 1, 1);
		article = shadowOf(home).getNextStartedActivity();
		assertEquals("News 7", article.getStringExtra("titre"));
		assertEquals("http://localhost:18080/n7", article.getStringExtra("link"));
	}

	@Test
	public void swipeFlipsSlidesAndCountdownTicks() throws Exception {
		MainActivity home = start(Stub.dh(inDays(2)) + Stub.mc("12", "12:30", "192:Spain", "", "", "196:Chile", "", ""), 5);
		ViewFlipper flipper = home.findViewById(R.id.view_flipper);
		View slide = flipper.getCurrentView();
		touch(slide, MotionEvent.ACTION_DOWN, 200);
		touch(slide, MotionEvent.ACTION_MOVE, 100);
		touch(slide, MotionEvent.ACTION_UP, 20);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(false, flipper.isFlipping());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		touch(flipper.getCurrentView(), MotionEvent.ACTION_DOWN, 20);
		touch(flipper.getCurrentView(), MotionEvent.ACTION_MOVE, 100);
		touch(flipper.getCurrentView(), MotionEvent.ACTION_UP, 200);
		assertEquals(0, flipper.getDisplayedChild());

		String countdown = text(home, R.id.team_news_nextmatch_date);
		assertTrue(countdown, countdown.matches("0[12] DAY \\d\\d HRS \\d\\d MIN \\d\\d SEC"));
		// the kick-off at 12:30 is at noon
		String[] parts = countdown.split(" ");
		// Fields 0, 2, 4 and 6 are days, hours, minutes and seconds; for "01 DAY 02 HRS 03 MIN 04
		// SEC" this gives ((1·24+2)·60+3)·60+4 = 93784 seconds. The parsed kick-off uses the
		// default zone, and the check allows a 60 s gap.
		long left = ((Long.parseLong(parts[0]) * 24 + Long.parseLong(parts[2])) * 60 + Long.parseLong(parts[4])) * 60 + Long.parseLong(parts[6]);
		long kickOff = new SimpleDateFormat("d/M/yyyy HH:mm", Locale.FRANCE).parse(inDays(2) + " 12:30").getTime();
		assertTrue(countdown, Math.abs(left - (kickOff - System.currentTimeMillis()) / 1000) < 60);
		// Advances the main looper's clock by three seconds so the countdown's scheduled ticks run
		// and the text changes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotEquals(countdown, text(home, R.id.team_news_nextmatch_date));
	}

	@Test
	public void liveMatchIsNextAndLatestFinishedIsLast() throws Exception {
		// Match 5 has a score and the status "1st Half", so it is taken as the next match ahead of
		// the unplayed match 8. Among the finished ones the latest, match 3, is the last match,
		// not match 1.
		MainActivity home = start(Stub.dh("1/6/2026") + Stub.mc("1", "16:00", "168:Brazil", "", "1|0", "176:Croatia", "", "")
				+ Stub.dh("3/6/2026") + Stub.mc("3", "16:00", "177:Mexico", "", "3|3", "187:Cameroon", "", "")
				+ Stub.dh("5/6/2026") + Stub.mc("5", "16:00", "192:Spain", "", "1|0", "196:Chile", "", "1st Half")
				+ Stub.dh("8/6/2026") + Stub.mc("8", "16:00", "200:Peru", "", "", "203:Ghana", "", ""), 1);
		assertEquals("Spain", text(home, R.id.team_news_nextmatch_teama_name));
		assertEquals("1 : 0", text(home, R.id.team_news_nextmatch_score));
		assertEquals("Mexico", text(home, R.id.team_news_lastmatch_teama_name));
		assertEquals("3 : 3", text(home, R.id.team_news_lastmatch_score));
	}

	@Test
	public void matchesOfOneDayAreOrderedByKickOff() throws Exception {
		// On the same day, the scored 13:00 match is last and the unscored 16:00 match is next,
		// even though match 22 on the following day is also unplayed.
		MainActivity home = start(Stub.dh("10/6/2026") + Stub.mc("20", "13:00", "168:Brazil", "", "1|0", "176:Croatia", "", "")
				+ Stub.mc("21", "16:00", "192:Spain", "", "", "196:Chile", "", "")
				+ Stub.dh("11/6/2026") + Stub.mc("22", "13:00", "200:Peru", "", "", "203:Ghana", "", ""), 1);
		assertEquals("Spain", text(home, R.id.team_news_nextmatch_teama_name));
		assertEquals("Brazil", text(home, R.id.team_news_lastmatch_teama_name));
	}

	@Test
	public void failedLoadsShowTheErrorAndUpdateReloads() throws Exception {
		// No server is running yet, so both loads fail. Each panel's first child then holds the
		// error text and both spinners are hidden.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Stub.settle();
		home.onClickUpdateButton(null);
		Stub.settle();
		String error = home.getString(R.string.error_occured);
		assertEquals(error, ((TextView) ((ViewGroup) home.findViewById(R.id.nextmatch_view)).getChildAt(0)).getText().toString());
		assertEquals(error, ((TextView) ((ViewGroup) home.findViewById(R.id.lastmatch_view)).getChildAt(0)).getText().toString());
		assertEquals(error, ((TextView) ((ViewFlipper) home.findViewById(R.id.view_flipper)).getChildAt(0)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.progress_next_match).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.progress_news).getVisibility());

		// A server started later is picked up by the update button alone, without restarting the
		// activity.
		server = Stub.serve(Map.of("matchs.js", "// table\n" + Stub.dh("1/6/2026") + Stub.mc("1", "16:00", "168:Brazil", "", "1|0", "176:Croatia", "", ""),
				"news.xml", rss(1)));
		home.onClickUpdateButton(null);
		Stub.settle();
		assertEquals("Brazil", text(home, R.id.team_news_lastmatch_teama_name));
		assertEquals("News 1", text(home, R.id.titrenews));
	}

	@Test
	public void convertGmtMapsHalfHourOffsets() {
		// The activity is only built, not set up, since convertGMT and getTimezone need no views.
		// "+05:30" is 5.5 × 4 = 22 quarter hours, and "-11:00" is -44.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).get();
		assertEquals("0", home.convertGMT(""));
		assertEquals("22", home.convertGMT("+05:30"));
		assertEquals("-44", home.convertGMT("-11:00"));
		assertEquals("0", home.convertGMT("+12:00"));
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		home.getTimezone();
		assertEquals("0", home.timezone);
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
		home.getTimezone();
		// getTimezone reads the current default zone into the timezone field, so GMT+01:00 gives 1
		// × 4 = 4.
		assertEquals("4", home.timezone);
	}
}
