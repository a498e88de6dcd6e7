/*
 * Shows the detail screen for one match. A background thread fetches the page for the match id
 * taken from the launching intent, and ContentExtractor turns it into a match list; a
 * single-result list replaces the shared match field. The fetch then sends message 0 to the
 * handler, which hides the spinner and rebuilds the view through initializeUI on the main thread.
 * The first load signals only on success, while the update button, a new intent and a one-minute
 * Timer refetch the same way but always signal. The Timer must be cancelled in onDestroy, and team
 * logos get a fading mirror reflection from reflectImage.
 */
package taltavio.worldcup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import beans.Evenement;
import beans.Event;
import beans.Match;

import helpers.html.ContentExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MatchActivity extends BaseActivity {
	private LinearLayout view;
	private LinearLayout matchview;
	private LinearLayout gridview;
	private LinearLayout gridview2;
	/**
	 * Written by the fetch threads and the Timer thread, read by initializeUI on the main thread;
	 * a fetch that does not yield exactly one match leaves the previous value in place.
	 */
	private Match match;
	/**
	 * Created in onCreate, so handleMessage runs on the main thread; it is the only route by which
	 * the background fetches reach the views.
	 */
	Handler handler;
	public static final String TAG = "Demo";
	/**
	 * Taken from the intent's "matchid" extra and formatted into the URL on every fetch, the
	 * Timer's included.
	 */
	String matchid;
	int back;
	TextView teamAName, score, teamBName,score2;
	ProgressBar prog;
	Timer updateService;
	ImageView teamALogo, teamBLogo;

	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.league_match_layout);
		view = (LinearLayout) findViewById(R.id.league_match_view);
		matchview = (LinearLayout) findViewById(R.id.match_view);
		matchview.setVisibility(View.GONE);
		gridview = (LinearLayout) findViewById(R.id.detail_match_highlights);
		gridview2 = (LinearLayout) findViewById(R.id.detail_match_infos);
		teamAName = (TextView) findViewById(R.id.detail_match_teama_name);
		score = (TextView) findViewById(R.id.detail_match_score);
		teamALogo = (ImageView) findViewById(R.id.detail_match_teama_logo);
		teamBName = (TextView) findViewById(R.id.detail_match_teamb_name);
		teamBLogo = (ImageView) findViewById(R.id.detail_match_teamb_logo);

		matchid = getIntent().getStringExtra("matchid");
		remplirMenu(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0 is the only one handled: a fetch has finished, so the spinner gives
				// way to the rebuilt match view.
				if (msg.what == 0) {
					prog.setVisibility(View.GONE);
					matchview.setVisibility(View.VISIBLE);
					initializeUI();
				}
			}
		};
		prog = (ProgressBar) findViewById(R.id.progress_match);
		prog.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// resource id of the match URL format string
				int requestId = Integer.parseInt("2131099697");
				String url = getString(requestId);
				
				String responseBody = ContentExtractor.getHTML3(String.format(url,matchid));
				ArrayList<Match> matchs = ContentExtractor
						.ExtractMatchList(responseBody);
				// With anything but exactly one match nothing is sent, so the spinner stays and
				// the match view remains hidden.
				if (matchs.size() == 1) {
					match = matchs.get(0);
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
		// The first periodic refresh comes a minute after this, whether or not the initial load
		// succeeded.
		startUpdateService();
	}

	/**
	 * Rebuilds the match view from the match field and must run on the main thread, as it does
	 * through the handler; all rows are cleared before being refilled, so repeated refreshes do
	 * not pile up duplicates.
	 */
	private void initializeUI() {
		if (match != null) {			
			// An error message may have replaced the match view's rows: they are put back first.
			if (gridview.getParent() == null) {
				matchview.removeAllViews();
				// teamAName's parent is the header row with names, score and logos; the restored
				// order is header, info rows, then event rows.
				matchview.addView((View) teamAName.getParent());
				matchview.addView(gridview2);
				matchview.addView(gridview);
			}
			gridview.removeAllViews();
			gridview2.removeAllViews();
			teamAName.setText(match.getTeamA());
			// getIdentifier returns 0 when no drawable matches, so team id 12 looks for team_12
			// and, if it is missing, falls back to back_team with no reflection.
			if(getResources().getIdentifier("team_" + match.getTeamAId(), "drawable", getPackageName())==0){
				teamALogo.setImageResource(R.drawable.back_team);
			}
			else{
				teamALogo.setImageBitmap(reflectImage(getResources().getIdentifier("team_" + match.getTeamAId(), "drawable", getPackageName())));
			}
			score.setText(match.getGoalsA() + " : " + match.getGoalsB());
			teamBName.setText(match.getTeamB());
			if(getResources().getIdentifier("team_" + match.getTeamBId(), "drawable", getPackageName())==0){
				teamBLogo.setImageResource(R.drawable.back_team);
			}
			else{
				teamBLogo.setImageBitmap(reflectImage(getResources().getIdentifier("team_" + match.getTeamBId(), "drawable", getPackageName())));
			}
			
			// Each info row (week, stadium, spectators) is added only for non-empty text, so an
			// empty field gives no row at all.
			if (match.getWeek().length() > 0) {
				View vi = getLayoutInflater().inflate(R.layout.iteminfo, null);
				TextView typeinfo = (TextView) vi.findViewById(R.id.typeInfo);
				typeinfo.setText(getResources().getString(R.string.week));
				TextView nominfo = (TextView) vi.findViewById(R.id.nomInfo);
				nominfo.setText(match.getWeek());
				gridview2.addView(vi);
			}
			if (match.getStaduim().length() > 0) {
				View vi = getLayoutInflater().inflate(R.layout.iteminfo, null);
				TextView typeinfo = (TextView) vi.findViewById(R.id.typeInfo);
				typeinfo.setText(getResources().getString(R.string.stadium));
				TextView nominfo = (TextView) vi.findViewById(R.id.nomInfo);
				nominfo.setText(match.getStaduim());
				gridview2.addView(vi);
			}
			if (match.getSpectators().length() > 0) {
				View vi = getLayoutInflater().inflate(R.layout.iteminfo, null);
				TextView typeinfo = (TextView) vi.findViewById(R.id.typeInfo);
				typeinfo.setText(getResources()
						.getString(R.string.spectators));
				TextView nominfo = (TextView) vi.findViewById(R.id.nomInfo);
				nominfo.setText(match.getSpectators());
				gridview2.addView(vi);
			}
			
			// Both teams' events go into one list, tagged 0 for team A and 1 for team B, with a
			// null event list counting as empty, so they can be sorted together by minute.
			List<Evenement> evenements = new ArrayList<Evenement>();
		
			Event[] eventsA = new Event[match.getEventsA() == null ? 0 : match
					.getEventsA().size()];
			for (int i = 0; i < eventsA.length; i++) {
				eventsA[i] = match.getEventsA().get(i); 
				evenements.add(new Evenement(eventsA[i], 0)) ;
			}
			Event[] eventsB = new Event[match.getEventsB() == null ? 0 : match
					.getEventsB().size()];
			for (int i = 0; i < eventsB.length; i++) {
				eventsB[i] = match.getEventsB().get(i);
				evenements.add(new Evenement(eventsB[i], 1)) ;
			}	
			
			trierTableau(evenements);
			
			for (int i = 0; i < evenements.size(); i++) {
				
				// Events whose type is 0 use the team A row layout and the rest the team B layout;
				// the event's own type string names its icon drawable.
				if( evenements.get(i).getType() == 0 ){
					View vi = getLayoutInflater().inflate(R.layout.league_match_event_view, null);
					
					TextView minute = (TextView) vi
							.findViewById(R.id.league_match_eventa_minute);
					minute.setText(evenements.get(i).getEvent().getMinute());
					ImageView picture = (ImageView) vi
							.findViewById(R.id.league_match_eventa_type_logo);
					picture.setImageResource(getResources().getIdentifier(
								evenements.get(i).getEvent().getType(),
								"drawable", getPackageName()));
					TextView player = (TextView) vi
					.findViewById(R.id.league_match_eventa_player);
					player.setText(evenements.get(i).getEvent().getPlayerName());
					gridview.addView(vi);
				}
				else{
					View vi = getLayoutInflater().inflate(R.layout.league_match_eventb_view, null);
					TextView minute = (TextView) vi
							.findViewById(R.id.league_match_eventb_minute);
					minute.setText(evenements.get(i).getEvent().getMinute());
					ImageView picture = (ImageView) vi
							.findViewById(R.id.league_match_eventb_type_logo);
					picture.setImageResource(getResources().getIdentifier(
								evenements.get(i).getEvent().getType(),
								"drawable", getPackageName()));
					TextView player = (TextView) vi
					.findViewById(R.id.league_match_eventb_player);
					player.setText(evenements.get(i).getEvent().getPlayerName());
					gridview.addView(vi);
				}
			}

		} else {
			// With no match, the whole match view is replaced by a centred error message until a
			// match loads.
			matchview.removeAllViews();
			TextView erreur = new TextView(this);
			erreur.setText(R.string.error_occured);
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			erreur.setLayoutParams(param);
			erreur.setTextColor(Color.BLACK);
			erreur.setTextSize(18);
			erreur.setGravity(Gravity.CENTER);
			matchview.addView(erreur);
		}
	}

	/**
	 * Bubble sort in place by minute(), repeating passes until one makes no swap. Only strictly
	 * later events are swapped, so events in the same minute keep their order, team A's before
	 * team B's. For example, [90+3', 67', 90'] gives keys 9003, 6700, 9000; the first pass yields
	 * [67', 90', 90+3'] and the second pass swaps nothing.
	 */
	public void trierTableau(List<Evenement> evenements ){
		boolean ech ;
		do{
			ech = false; 
			for(int i = 0; i < evenements.size()-1; i++){
				// A stoppage time such as "90+3'" comes after "90'" and before "91'".
				if(minute(evenements.get(i)) > minute(evenements.get(i+1))){
					Evenement evenement = evenements.get(i);
					evenements.set(i, evenements.get(i+1));
					evenements.set(i+1, evenement);
					ech = true; 
				}
			}
		}while(ech ==true);
	}

	/**
	 * The minute of an event for sorting, apostrophe stripped: "67'" gives 6700 and the stoppage
	 * time "90+3'" gives 9003. Any other non-digit text in a minute makes parseInt throw.
	 */
	private static int minute(Evenement evenement) {
		// Appending "+0" gives "67" a second part of 0, while "90+3+0" splits into three parts, of
		// which only the first two are read.
		String[] minute = (evenement.getEvent().getMinute().replace("'", "") + "+0").split("\\+");
		return Integer.parseInt(minute[0]) * 100 + Integer.parseInt(minute[1]);
	}
	
	
	/**
	 * Hides the match view behind the spinner and refetches on a new thread. Unlike onCreate it
	 * signals the handler even on failure, so the previous match reappears, or the error message
	 * if none has ever loaded.
	 */
	public void updateView() {
		matchview.setVisibility(View.GONE);
		prog.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int requestId = Integer.parseInt("2131099697");
				String url = getString(requestId);
				
				String responseBody = ContentExtractor.getHTML(String.format(url,matchid));
				ArrayList<Match> matchs = ContentExtractor
						.ExtractMatchList(responseBody);
				if (matchs.size() == 1) {
					match = matchs.get(0);

				}
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	public void onClickUpdateButton(View v) {
		updateView();
	}

	@Override
	protected void onDestroy() {
		// The minute refresh ends with the screen
		updateService.cancel();
		super.onDestroy();
	}

	/**
	 * scheduleAtFixedRate with a 60000 ms delay and period runs first one minute after start and
	 * then every minute on the Timer's own thread, which keeps the fetch off the main thread. It
	 * reads matchid on each run, so it follows a match switched by onNewIntent, but it neither
	 * hides the view nor shows the spinner.
	 */
	public void startUpdateService() {
		updateService = new Timer();
		updateService.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				
				int requestId = Integer.parseInt("2131099697");
				String url = getString(requestId);
				
				String responseBody = ContentExtractor.getHTML3(String.format(url,matchid));
				ArrayList<Match> matchs = ContentExtractor
						.ExtractMatchList(responseBody);
				if (matchs.size() == 1) {
					match = matchs.get(0);

				}
				handler.sendEmptyMessage(0);
			}
		}, 60000, 60000);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Stores the new intent so getIntent returns it, then reloads with its match id the same
		// way updateView does.
		setIntent(intent);
		matchid = intent.getStringExtra("matchid");
		matchview.setVisibility(View.GONE);
		prog.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int requestId = Integer.parseInt("2131099697");
				String url = getString(requestId);
				
				String responseBody = ContentExtractor.getHTML(String.format(url,matchid));
				ArrayList<Match> matchs = ContentExtractor
						.ExtractMatchList(responseBody);
				if (matchs.size() == 1) {
					match = matchs.get(0);

				}
				handler.sendEmptyMessage(0);
			}
		}).start();

	}
	/**
	 * Decodes a drawable and returns it with a mirrored copy of its bottom quarter below it. For a
	 * 100x80 image, rows 60 to 79 are flipped into a 100x20 slice, and the output is 100x100 with
	 * the slice drawn from y=84, 4 px below the image, so the slice's last 4 rows fall outside the
	 * bitmap.
	 */
	public Bitmap reflectImage(int image){
		Bitmap originalImage = BitmapFactory.decodeResource(getResources(),
	    		image);
		int width = originalImage.getWidth();
	    int height = originalImage.getHeight();
	 
	    Matrix matrix = new Matrix();
	    // preScale(1, -1) flips vertically, so the slice's bottom row comes first and mirrors the
	    // image's lower edge.
	    matrix.preScale(1, -1);
	 
	    Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
	    		height*3/4, width, height / 4, matrix, false);
	 
	    Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 4),
	    		Bitmap.Config.ARGB_8888);
	 
	    Canvas canvas = new Canvas(bitmapWithReflection);
	    canvas.drawBitmap(originalImage, 0, 0, null);
	    canvas.drawBitmap(reflectionImage, 0, height + 4, null);
	 
	    Paint paint = new Paint();
	    // The gradient runs from 0x70 alpha white at the image's bottom edge to fully transparent
	    // 4 px past the bitmap's end.
	    LinearGradient shader = new LinearGradient(0,
	    		originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + 4,
	    		0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
	    paint.setShader(shader);
	    // DST_IN keeps what is already drawn, scaled by the paint's alpha, so the reflection fades
	    // out downward while the original image above height stays untouched.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4,
	    		paint);
	 
	    return bitmapWithReflection;
	}
}
