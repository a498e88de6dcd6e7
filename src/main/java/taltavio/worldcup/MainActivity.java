/*
 * Drives the app's home screen. On creation it reads the first Google account name, configures the
 * shared image loader, registers the device for GCM push and with the app server, computes a
 * timezone code, and then builds the view. Building the view starts two background loads, one for
 * the match table and one for an RSS news feed. Each load finishes on the UI thread by bumping the
 * shared load counter and calling refreshContent. refreshContent sorts the matches off the UI
 * thread to pick the last finished and next upcoming match, shows them with mirrored team logos
 * and a live countdown, and lays out the first five news items in an auto-flipping, swipeable
 * carousel with the rest in a list. Once both loads of a round are done, error text replaces any
 * area that got no content.
 */
package taltavio.worldcup;

import adapters.NewsAdapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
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
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import beans.Match;
import beans.News;

import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import helpers.html.ContentExtractor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MainActivity extends BaseActivity {
	/**
	 * Set by ACTION_MOVE on a news page and cleared on ACTION_UP; it tells a swipe from a tap.
	 */
	boolean move;
	Match nextmatch;
	Bitmap bitmapview;
	ProgressBar prognext;
	Context mContext;
	ProgressBar prognews;
	Match lastmatch;
	String regId;
	/**
	 * X position of the latest ACTION_DOWN on a news page, shared by every carousel page's touch
	 * listener.
	 */
	float x;
	float lastX;
	ImageLoader imageLoader;
	int back;
	/**
	 * Parallel lists filled by NewsHelper with one entry per RSS item in feed order. Index i in
	 * each list describes the same item, so the four lists must stay equal in length.
	 */
	ArrayList<String> titles;
	ArrayList<String> descriptions;
	ArrayList<String> images2;
	ArrayList<String> links;
	ArrayList<Bitmap> images;
	/**
	 * Match table from the latest match load. It is also the lock that makes concurrent
	 * refreshContent threads sort one at a time.
	 */
	private ArrayList<Match> matchs;
	TextView nextmatchdate;
	ViewFlipper newsview;
	LinearLayout nextmatchview;
	LinearLayout lastmatchview;
	LinearLayout teamMatchs;
	String email;
	LinearLayout view;
	ArrayList<News> news;
	DisplayImageOptions options;
	/**
	 * Counts finished background loads in the current round. updateView resets it to 0 and each
	 * helper adds 1, so it reaches 2 only when both the match load and the news load have
	 * reported.
	 */
	int load = 0;
	ListView listNews;
	/**
	 * Holds the server registration task while it runs; its onPostExecute nulls it, so onDestroy
	 * only cancels a task still pending.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	/** The next match's countdown, one at a time */
	CountDownTimer countdown;
	public static final String TAG = "Demo";
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Base context used for the loader setup. It is reassigned to the activity itself before
	    // GCM, so later uses (the registration task, error views, animations) get the activity.
	    this.mContext = this.getBaseContext();

	    //Getting the Google account e-mail, sent with the registration to identify the recipient of the notifications
        Account[] accounts = ((AccountManager) getSystemService(Context.ACCOUNT_SERVICE)).getAccountsByType("com.google");
        if (accounts.length > 0) {
            email = accounts[0].name;
        } else {
        	email="ND";
        }      
        // Images are downsized to at most 480x800 in memory and on disk. The memory cache holds 2
        // MB, and the disk cache is capped at 50 MB or 100 files, named by URL hash. Five download
        // threads take tasks first in, first out.
        File cacheDir = StorageUtils.getCacheDirectory(mContext);         
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
        .memoryCacheExtraOptions(480, 800)
        .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
        .threadPoolSize(5)
        .threadPriority(Thread.NORM_PRIORITY - 1)
        .tasksProcessingOrder(QueueProcessingType.FIFO)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
        .memoryCacheSize(2 * 1024 * 1024)
        .discCache(new UnlimitedDiscCache(cacheDir))
        .discCacheSize(50 * 1024 * 1024)
        .discCacheFileCount(100)
        .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
        .imageDownloader(new BaseImageDownloader(mContext))
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
        .enableLogging()
        .build();
        // Display options used by the news carousel: images are decoded at power-of-two sample
        // sizes, cached in memory and on disk, and the launcher icon is shown when a load fails.
        options = new DisplayImageOptions.Builder()
        .showImageOnFail(R.drawable.ic_launcher)
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.build();
        // The loader is a process-wide singleton, so this configuration applies to every later
        // loadImage call.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);	 
	  		  
	  GCMRegistrar.checkDevice(this);
	  GCMRegistrar.checkManifest(this);
	  mContext=this;
	  //Registering to GCM
	  final String regId = GCMRegistrar.getRegistrationId(this);
      this.regId=regId;
	  if (regId.equals("")) {  	
	    GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");   
	  } else {
	    if (GCMRegistrar.isRegisteredOnServer(this)) {
	    } else {
	      mRegisterTask = new AsyncTask<Void, Void, Void>() {
	        protected Void doInBackground(Void... params) {
	          // Runs on a background thread because it contacts the app server with the id and the
	          // account email.
	          boolean registered =
	               ServerUtilities.register(mContext, regId, email);
	          // Registration with the app server failed, so unregister the device from GCM
	          if (!registered) {
	        	  GCMRegistrar.unregister(mContext);
	          }
	          return null;
	        }

	        protected void onPostExecute(Void result) {
	           mRegisterTask = null;
	        }
	        
	      };
	      mRegisterTask.execute(null, null, null);
	    }
   
	  }
	  // Must run before updateView, because MatchsHelper formats its request URL with the timezone
	  // code set here.
	  getTimezone();
	  updateView();
	}	
	
	/**
	 * Update the view of the application
	 */
	private void updateView() {			
			// Re-inflating the layout each round restores any views an earlier error state
			// removed. The lookups below must follow it because they bind to the new view tree.
			setContentView(R.layout.main);
	        listNews = (ListView) findViewById(R.id.news_list);
	        remplirMenu(this);
	        teamMatchs =(LinearLayout) findViewById(R.id.team_news_matchs);
	        teamMatchs.setVisibility(View.GONE);
	        newsview=(ViewFlipper) findViewById(R.id.view_flipper);
	        newsview.setVisibility(View.GONE);
            nextmatchdate=(TextView) findViewById(R.id.next_match_date);
            nextmatchview=(LinearLayout) findViewById(R.id.nextmatch_view);
            lastmatchview=(LinearLayout) findViewById(R.id.lastmatch_view);
            prognews= (ProgressBar) findViewById(R.id.progress_news);
            // Both spinners stay visible until refreshContent replaces them with content or an
            // error.
            prognews.setVisibility(View.VISIBLE);
            prognext= (ProgressBar) findViewById(R.id.progress_next_match);
            prognext.setVisibility(View.VISIBLE);
            // refreshContent shows the errors once both loads of this round are done
            load = 0;
	    	// The two loads run as separate AsyncTasks with no fixed finishing order, so
	    	// refreshContent must cope with either one arriving first.
	    	MatchsHelper helper = new MatchsHelper();
	    	helper.execute("");
	    	NewsHelper newsHelper = new NewsHelper();
	    	newsHelper.execute("");
	}
		
	/**
	 * Listener for the update button
	 */
	public void onClickUpdateButton(View view) {
		updateView();
	}	
	
	public void onClickRightContentButton(View view) {
		this.myDrawerLayout().openDrawer(Gravity.RIGHT);
	}
    
	@Override
	protected void onDestroy() {
	   // Stops a pending server registration and the countdown, so neither keeps working for a
	   // destroyed activity.
	   if (mRegisterTask != null) {
	      mRegisterTask.cancel(true);
	   }
	   if (countdown != null) {
	      countdown.cancel();
	   }
	   super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Refresh the matches and news views with the loaded content
	 */
	
	@SuppressLint("HandlerLeak")
	public void refreshContent() {
		// Called once per finished load, so it runs twice per round. Each area is rebuilt from the
		// current fields rather than appended to.
		if (matchs!=null && matchs.size()>0) {		
			// Created on the UI thread, since refreshContent runs from onPostExecute, so
			// handleMessage also runs there and may touch views after the worker thread's sort.
			final Handler handler2 = new Handler() {
		        @SuppressLint("DefaultLocale")
		        @Override
		        public void handleMessage(Message message) {
		        	switch (message.what) {
					case 0:
						TextView lastteamea_name =(TextView) findViewById(R.id.team_news_lastmatch_teama_name);
						ImageView lastteamea_logo =(ImageView) findViewById(R.id.team_news_lastmatch_teama_logo);
						TextView lastmatch_score =(TextView) findViewById(R.id.team_news_lastmatch_score);
						TextView lastteameb_name =(TextView) findViewById(R.id.team_news_lastmatch_teamb_name);
						ImageView lastteameb_logo =(ImageView) findViewById(R.id.team_news_lastmatch_teamb_logo);
						// lastmatch and nextmatch are fields that are not cleared between rounds.
						// The null checks therefore skip a card only until a match of that kind
						// has been found once.
						if (lastmatch!=null) {
							lastteamea_name.setText(lastmatch.getTeamA());
							// getIdentifier returns 0 when no drawable named team_ plus the team
							// id exists, and the generic back_team image is shown instead;
							// otherwise the logo is drawn with its reflection.
							if (getResources().getIdentifier("team_"+lastmatch.getTeamAId(), "drawable", mContext.getPackageName())==0) lastteamea_logo.setImageResource(R.drawable.back_team);
							else lastteamea_logo.setImageBitmap(reflectImage(getResources().getIdentifier("team_"+lastmatch.getTeamAId(), "drawable", mContext.getPackageName())));
							// Shown as "A : B", for example "2 : 1".
							lastmatch_score.setText(lastmatch.getGoalsA()+" : "+lastmatch.getGoalsB());
							lastteameb_name.setText(lastmatch.getTeamB());
							if (getResources().getIdentifier("team_"+lastmatch.getTeamBId(), "drawable", mContext.getPackageName())==0) lastteameb_logo.setImageResource(R.drawable.back_team);
							else lastteameb_logo.setImageBitmap(reflectImage(getResources().getIdentifier("team_"+lastmatch.getTeamBId(), "drawable", mContext.getPackageName())));
							// Tapping the card closes whichever drawer is open, then opens the
							// match screen for this match id.
							lastmatchview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {	
										if (myDrawerLayout().isDrawerOpen(Gravity.RIGHT))
											myDrawerLayout().closeDrawer(Gravity.RIGHT);
										else if (myDrawerLayout().isDrawerOpen(Gravity.LEFT))
											myDrawerLayout().closeDrawer(Gravity.LEFT);
										Intent nextpage=new Intent(MainActivity.this,MatchActivity.class);
										nextpage.putExtra("matchid", lastmatch.getMatchId());
										startActivity(nextpage);
									}
							});	
						}
						TextView nextteamea_name =(TextView) findViewById(R.id.team_news_nextmatch_teama_name);
						ImageView nextteamea_logo =(ImageView) findViewById(R.id.team_news_nextmatch_teama_logo);
						TextView nextmatch_score =(TextView) findViewById(R.id.team_news_nextmatch_score);
						TextView nextteameb_name =(TextView) findViewById(R.id.team_news_nextmatch_teamb_name);
						ImageView nextteameb_logo =(ImageView) findViewById(R.id.team_news_nextmatch_teamb_logo);
						final TextView nextmatch_date =(TextView) findViewById(R.id.team_news_nextmatch_date);
						if (nextmatch!=null) {
							nextteamea_name.setText(nextmatch.getTeamA());
							if (getResources().getIdentifier("team_"+nextmatch.getTeamAId(), "drawable", mContext.getPackageName())==0) nextteamea_logo.setImageResource(R.drawable.back_team);
							else nextteamea_logo.setImageBitmap(reflectImage(getResources().getIdentifier("team_"+nextmatch.getTeamAId(), "drawable", mContext.getPackageName())));
							// For an upcoming match the goals can be "--", the value the sort scan
							// uses to mark it as upcoming.
							nextmatch_score.setText(nextmatch.getGoalsA()+" : "+nextmatch.getGoalsB());
							nextteameb_name.setText(nextmatch.getTeamB());
							if (getResources().getIdentifier("team_"+nextmatch.getTeamBId(), "drawable", mContext.getPackageName())==0) nextteameb_logo.setImageResource(R.drawable.back_team);
							else nextteameb_logo.setImageBitmap(reflectImage(getResources().getIdentifier("team_"+nextmatch.getTeamBId(), "drawable", mContext.getPackageName())));
							try {
								SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm",Locale.FRANCE);
								Date date = formatter.parse(nextmatch.getDate()+" "+nextmatch.getHour());
								// Milliseconds from now until kickoff. The date is parsed with the
								// "HH" (0 to 23) hour pattern under Locale.FRANCE.
								long delai=date.getTime()-new Date().getTime();
								// The countdown of an earlier refresh stops
								if (countdown != null) countdown.cancel();
								// Ticks once a second until kickoff and rewrites the date text.
								// For 90,061,000 ms left: 90061 s, 1501 min and 25 h give 1 day
								// and 1 hour; minute is (90061 % 3600) / 60 = 1 and second is
								// 90061 % 60 = 1, so the text reads "01 DAY 01 HRS 01 MIN 01 SEC".
								countdown = new CountDownTimer(delai, 1000) {
									public void onTick(long millisUntilFinished) {
										long seconde = millisUntilFinished / 1000;
										long minute = seconde/ 60;
										long hour=minute/60;
										long day=hour/24;
										hour=hour % 24;
										minute=(seconde % 3600)/60;
										seconde = (millisUntilFinished / 1000) % 60;
										// Each part is zero-padded to two digits; a day count of
										// 100 or more keeps all its digits.
										String sec=seconde+"";
										if (sec.length()==1) sec="0"+sec;
										String min=minute+"";
										if (min.length()==1) min="0"+min;
										String ho=hour+"";
										if (ho.length()==1) ho="0"+ho;
										String da=day+"";
										if (da.length()==1) da="0"+da;
										nextmatch_date.setText(da+" DAY "+ho+" HRS "+min+" MIN "+sec+" SEC");
									};
									// Nothing happens at kickoff; the text keeps the last tick's
									// value.
									public void onFinish() {
									};
								}.start();
							} catch (ParseException e) {
								e.printStackTrace();
							}
							nextmatchview.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {	
									if (myDrawerLayout().isDrawerOpen(Gravity.RIGHT))
										myDrawerLayout().closeDrawer(Gravity.RIGHT);
									else if (myDrawerLayout().isDrawerOpen(Gravity.LEFT))
										myDrawerLayout().closeDrawer(Gravity.LEFT);
									Intent nextpage=new Intent(MainActivity.this,MatchActivity.class);
									nextpage.putExtra("matchid", nextmatch.getMatchId());
									startActivity(nextpage);
								}
							});	
							
							// A second, static label: the date is parsed on its own, reformatted
							// with the weekday and month name in the device locale, uppercased,
							// and followed by the raw hour string.
							try {
								SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy",Locale.FRANCE);
								Date date = formatter.parse(nextmatch.getDate());
								formatter = new SimpleDateFormat("EEEE dd MMM yyyy", getResources().getConfiguration().locale);
								String s=formatter.format(date);
								nextmatchdate.setText(s.toUpperCase() + " - "+nextmatch.getHour());
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						// The spinner is hidden and the match area shown only after both cards are
						// filled.
						prognext.setVisibility(View.GONE);
						teamMatchs.setVisibility(View.VISIBLE);
					break;
					default:
						break;
					}
		        }
			};
		new Thread(new Runnable() {
			public void run() {
				// The sort runs on this worker thread, and its results are handed to the UI thread
				// through handler2. After the newest-first sort, a "--" score or a live status
				// (SOON, 1STHALF, HALFTIME, 2NDHALF, PLAYING) marks a match as upcoming. Each such
				// match overwrites nextmatch, so it ends up as the earliest one before the first
				// finished match. That finished match becomes lastmatch and stops the scan. Both loads
				// call refreshContent, so two of these threads may share matchs: one sorts at a time.
				synchronized (matchs) {
				Collections.sort(matchs, new CustomComparator());
				for (int i=0; i<matchs.size();i++) {
					if (matchs.get(i).getGoalsA().equals("--")) nextmatch=matchs.get(i);
					else if (matchs.get(i).getStatus()==null || !matchs.get(i).getStatus().equals("SOON") && !matchs.get(i).getStatus().equals("PLAYING") && !matchs.get(i).getStatus().equals("2NDHALF") && !matchs.get(i).getStatus().equals("HALFTIME") && !matchs.get(i).getStatus().equals("1STHALF")) {lastmatch=matchs.get(i);break;}
					else nextmatch=matchs.get(i);
				}
				}
				handler2.sendEmptyMessage(0);
			}
		}).start();
		}
		
		else if (load==2) {
				nextmatchview.removeAllViews();
				TextView erreur=new TextView(mContext);
				erreur.setText(R.string.error_occured);
				// One LayoutParams instance is shared by both error views.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
				erreur.setLayoutParams(param);
				erreur.setTextColor(Color.BLACK);
				erreur.setTextSize(18);
				erreur.setGravity(Gravity.CENTER);
				nextmatchview.addView(erreur);
				lastmatchview.removeAllViews();
				TextView erreur2=new TextView(mContext);
				erreur2.setText(R.string.error_occured);
				erreur2.setLayoutParams(param);
				erreur2.setTextColor(Color.BLACK);
				erreur2.setTextSize(18);
				erreur2.setGravity(Gravity.CENTER);
				lastmatchview.addView(erreur2);
				prognext.setVisibility(View.GONE);
				teamMatchs.setVisibility(View.VISIBLE);				
		}
		// The carousel is rebuilt on every call. Clearing it first keeps the second call of a
		// round from adding the same five pages again.
		if (titles!=null && titles.size()>0) {
			    	newsview.stopFlipping();
			    	newsview.removeAllViews();
			    	newsview.destroyDrawingCache();
			    	newsview.invalidate();
			    	prognews.setVisibility(View.GONE);			    	
			    	// The first five news go to the flipper
			    	for (int i=0;i<5 && i<titles.size();i++) {			    		
			    		// Inflated with no parent; each page is added to the flipper at the end of
			    		// the loop.
			    		RelativeLayout vue=(RelativeLayout) this.getLayoutInflater().inflate(R.layout.newslayout,null);
			    		final ImageView image = (ImageView)vue.findViewById(R.id.imagenews);
			    		final ProgressBar progressnew=(ProgressBar) vue.findViewById(R.id.progress_new);
			    		final TextView titre=(TextView) vue.findViewById(R.id.titrenews);
			    		// Copied into finals so the listeners capture this item's values rather
			    		// than the loop index.
			    		final String url2=images2.get(i);
			    		final String description=descriptions.get(i);	
			    		final String title=titles.get(i);
			    		final String link=links.get(i);
			    		
			    		// Loads asynchronously and reports through the listener. The page shows
			    		// its spinner until the image arrives, and the launcher icon if the load
			    		// fails or is cancelled.
			    		imageLoader.loadImage(url2, options, new ImageLoadingListener() {
						    @Override
						    public void onLoadingStarted(String imageUri, View view) 
						    {
						    	image.setVisibility(View.GONE);				    	
						    	progressnew.setVisibility(View.VISIBLE);
						    }
						
						    @Override
						    public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
						    {
						    	image.setImageResource(R.drawable.ic_launcher);
						    	progressnew.setVisibility(View.GONE);
						    }
						
						    @Override
						    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
						    {
						    	image.setVisibility(View.VISIBLE);				    	
						    	progressnew.setVisibility(View.GONE);
						    	image.setImageBitmap(loadedImage);
						    }
						
						    @Override
						    public void onLoadingCancelled(String imageUri, View view) 
						    {
						    	image.setImageResource(R.drawable.ic_launcher);
						    	progressnew.setVisibility(View.GONE);
						    }
						});
			    		
			    		titre.setText(titles.get(i));
			    		// A touch that moved and ends more than 10 px left of where it went down
			    		// shows the next page; more than 10 px right shows the previous one.
			    		// Either case stops auto-flipping. Anything else, including a move of 10
			    		// px or less, counts as a tap and opens the article. For example, down at
			    		// x 200 and up at x 150 gives 50 > 10, so the next page shows. Returning
			    		// true consumes the events.
			    		vue.setOnTouchListener(new View.OnTouchListener(){
			    	         public boolean onTouch(View v, MotionEvent event){			    	  
			    	        	 	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    	        	 		x=event.getX();
			    	        	 		move=false;
			    	        	 	}
			    	        	 	else if (event.getAction() == MotionEvent.ACTION_UP) {
			    	        	 		if (move &&  (x-event.getX())>10) {
			    	        	 			newsview.stopFlipping();
			    	        	 			newsview.setInAnimation(mContext, R.anim.in_from_right);
			    	        	 			newsview.setOutAnimation(mContext, R.anim.out_to_left);
			    	        	 			newsview.showNext();
			    	        	 		}			    	        	 		
			    	        	 		else if (move && (event.getX()-x)>10) {
			    	        	 			newsview.stopFlipping();
			    	        	 			newsview.setInAnimation(mContext, R.anim.in_from_left);
			    	        	 			newsview.setOutAnimation(mContext, R.anim.out_to_right);
			    	        	 			newsview.showPrevious();	    	        	 			
			    	        	 		}			    	        	 		
			    	        	 		else {			    	        	 			
			    	        	 			Intent nextpage2= new Intent(MainActivity.this,Article.class);
				    	  					nextpage2.putExtra("description", description);
					    	  				nextpage2.putExtra("titre", title);
					    	  				nextpage2.putExtra("link", link);
					    	  				nextpage2.putExtra("image", url2);
					    	  				startActivity(nextpage2);
			    	        	 		}
			    	        	 		move=false;
			    	        	 	}
			    	        	 	else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			    	        	 		move=true;
			    	        	 	}
			    	        	 	return true;
			    	         }       
			    		});
			    		newsview.addView(vue);		
			    	}
					// Auto-flips every 5 seconds, sliding each new page in from the right.
					newsview.setVisibility(View.VISIBLE);
					newsview.setOutAnimation(mContext, R.anim.out_to_left);
					newsview.setInAnimation(mContext, R.anim.in_from_right);
					newsview.setFlipInterval(5000);
					newsview.startFlipping();
					// Items from index 5 on fill the list, so a feed of five items or fewer gives
					// the list an empty adapter.
					news=new ArrayList<News>();
					for (int i=5;i<titles.size();i++) {
	    		
						News n=new News();
						n.setTitre(titles.get(i));
						n.setImage(images2.get(i));
						n.setDescription(descriptions.get(i));
						n.setURL(links.get(i));
						news.add(n);
					}
					NewsAdapter newsAdapter = new NewsAdapter(this, news);
		            listNews.setAdapter(newsAdapter);
		            // Opens the article screen with the same four extras that the carousel pages
		            // send.
		            listNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            	@Override
		            	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            		Intent nextpage2 = new Intent(MainActivity.this,Article.class);
		            		nextpage2.putExtra("description", news.get(position).getDescription());
		            		nextpage2.putExtra("titre", news.get(position).getTitre());
							nextpage2.putExtra("link", news.get(position).getURL());
							nextpage2.putExtra("image", news.get(position).getImage());
							startActivity(nextpage2);
		            	}
		            });
	}  
		else if (load==2) {
			prognews.setVisibility(View.GONE);
			newsview.removeAllViews();
			TextView erreur=new TextView(mContext);
			erreur.setText(R.string.error_occured);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
			erreur.setLayoutParams(param);
			erreur.setTextColor(Color.BLACK);
			erreur.setTextSize(18);
			erreur.setGravity(Gravity.CENTER);
			newsview.addView(erreur);
		}			    	
	}
	
	/**
	 * Downloads and decodes an image synchronously on the calling thread. Any IOException falls
	 * back to the launcher icon's bitmap.
	 */
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace(); 
	        return ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
	    }
	}
	
	/**
	 * Orders matches by date, latest first: if m1 is before m2 it returns 1, if after -1, and on the
	 * same day the later hour comes first. If either date fails to parse, it returns 0.
	 */
	public class CustomComparator implements Comparator<Match> {
	    @Override
	    public int compare(Match m1, Match m2) {
	    	int compare=0;
	    	try {
	    		// Both dates are parsed afresh on every call, so each comparison in the sort costs
	    		// two parses. Same-day hours are compared by string order, reversed.
	    		SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy",Locale.FRANCE);
				Date date1 = formatter1.parse(m1.getDate());
				SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy",Locale.FRANCE);
				Date date2 = formatter2.parse(m2.getDate());
				if (date1.before(date2)) {
					compare=1;
				}
				else if (date2.before(date1)) {
					compare=-1;
				}
				else compare=m2.getHour().compareTo(m1.getHour());
			} catch (ParseException e) {				
				e.printStackTrace();
			}
			return compare;
	    }
	}
	
	/**
	 * Maps an offset string to the number of quarter hours it spans, as a string. For example,
	 * "+05:30" is 5.5 × 4 = "22" and "-03:00" is "-12". Only whole and half-hour offsets from
	 * -11:00 to +11:00 are listed. Anything else, such as "+05:45", "+12:00" or "Z", yields "0",
	 * as does the empty string.
	 */
	public String convertGMT(String gmt) {
		return gmt.equals("")?"0":
		gmt.equals("+00:30")?"2":
		gmt.equals("+01:00")?"4":
		gmt.equals("+01:30")?"6":
		gmt.equals("+02:00")?"8":
		gmt.equals("+02:30")?"10":
		gmt.equals("+03:00")?"12":
		gmt.equals("+03:30")?"14":
		gmt.equals("+04:00")?"16":
		gmt.equals("+04:30")?"18":
		gmt.equals("+05:00")?"20":
		gmt.equals("+05:30")?"22":
		gmt.equals("+06:00")?"24":
		gmt.equals("+06:30")?"26":
		gmt.equals("+07:00")?"28":
		gmt.equals("+07:30")?"30":
		gmt.equals("+08:00")?"32":
		gmt.equals("+08:30")?"34":
		gmt.equals("+09:00")?"36":
		gmt.equals("+09:30")?"38":
		gmt.equals("+10:00")?"40":
		gmt.equals("+10:30")?"42":
		gmt.equals("+11:00")?"44":
		gmt.equals("-00:30")?"-2":
		gmt.equals("-01:00")?"-4":
		gmt.equals("-01:30")?"-6":
		gmt.equals("-02:00")?"-8":
		gmt.equals("-02:30")?"-10":
		gmt.equals("-03:00")?"-12":
		gmt.equals("-03:30")?"-14":
		gmt.equals("-04:00")?"-16":
		gmt.equals("-04:30")?"-18":
		gmt.equals("-05:00")?"-20":
		gmt.equals("-05:30")?"-22":
		gmt.equals("-06:00")?"-24":
		gmt.equals("-06:30")?"-26":
		gmt.equals("-07:00")?"-28":
		gmt.equals("-07:30")?"-30":
		gmt.equals("-08:00")?"-32":
		gmt.equals("-08:30")?"-34":
		gmt.equals("-09:00")?"-36":
		gmt.equals("-09:30")?"-38":
		gmt.equals("-10:00")?"-40":
		gmt.equals("-10:30")?"-42":
		gmt.equals("-11:00")?"-44":"0";
	}
	
	/**
	 * Sets timezone from the device's current GMT offset, e.g. "+01:00" gives "4".
	 */
	public void getTimezone() {
		// The XXX pattern prints the offset as ±HH:mm, but prints "Z" at zero offset, which
		// convertGMT maps to its default "0".
		timezone = convertGMT(new SimpleDateFormat("XXX", Locale.US).format(new Date()));
	}

	/**
	 * Getting the match table
	 *
	 */
	private class MatchsHelper extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Written by loadContent on the worker thread and read by onPostExecute on the UI thread.
		 * It stays null if the download threw.
		 */
		String responseBody = null;
		String url;
		@Override
		protected Boolean doInBackground(String... timezones) {
			// The id is parsed from a fixed string and resolved as a string resource. That
			// resource serves as a format pattern into which the timezone code is inserted.
			int requestId= Integer.parseInt("2131099707");
			url=getString(requestId)+"";
			url=String.format(url,timezone);
			return loadContent(true);
		}
		
		 @Override
	     protected void onPostExecute(Boolean result) {
			 // On cancellation, load is not incremented and refreshContent is not called. A failed
			 // download counts as a load that found no match.
			 if (isCancelled()) 
					return; 
			 else  {
				 matchs = ContentExtractor.ExtractMatchList(responseBody);
				 load++;
				 refreshContent();
			 }
	    }
		
		/**
		 * Fetches the body into responseBody and returns whether the fetch succeeded. Any
		 * exception, not only an IO error, yields false.
		 */
		public boolean loadContent(boolean loadImages) {
			boolean fileCopied = false;
			try {
				this.responseBody = ContentExtractor.getHTML3(url);
				fileCopied = true;
			} catch (Exception e) {
				fileCopied = false;
			}
	        return fileCopied;     
        }
	}
	
	/**
	 * Getting the RSS news table
	 *
	 */
	private class NewsHelper extends AsyncTask<String, Integer, Boolean> {
		String responseBody = null;
		String url;
		
		@Override
		protected Boolean doInBackground(String... params) {
			// The feed URL comes from the news string resource.
			url=getResources().getString(R.string.news);
			return loadContent(true);
		}
		
		 @Override
	     protected void onPostExecute(Boolean result) {
			 if (isCancelled()) return; 
			 else  {
				 // A failed download is read as an empty feed, whose parse error is logged below
				 if (!result) responseBody = "";
				 // The parser refuses documents that contain a DOCTYPE declaration if the factory
				 // supports that feature. If it does not, parsing goes on with the default
				 // settings.
				 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				 try {
					 dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				 } catch (ParserConfigurationException e) {
					 // Feature not supported by this parser
				 }
				 DocumentBuilder db;
				 try {
					 db = dbf.newDocumentBuilder();
					 InputSource is = new InputSource();
					 is.setCharacterStream(new StringReader(responseBody));
					 Document doc = db.parse(is); 
					 // Every item element in the document is read, wherever it sits in the tree.
					 NodeList items = doc.getElementsByTagName("item");
					 // The lists are replaced only after the parse succeeds. On a parse error, the
					 // previous round's lists (or null in the first round) remain for
					 // refreshContent.
					 titles=new ArrayList<String>();
					 descriptions=new ArrayList<String>();
					 images2 = new ArrayList<String>();
					 links=new ArrayList<String>();
					 for (int i=0; i<items.getLength();i++)	{
						 Node item = items.item(i);
						 Element e = (Element) item;
						 String titre="";
						 // Each field falls back to an empty string when its element or text is
						 // absent, so all four lists get one entry per item and stay aligned by
						 // index.
						 if (e.getElementsByTagName("title")!=null && e.getElementsByTagName("title").item(0)!=null && e.getElementsByTagName("title").item(0).getTextContent()!=null) titre=e.getElementsByTagName("title").item(0).getTextContent();
						 titles.add(titre);
						 String description="";
						 if (e.getElementsByTagName("description")!=null && e.getElementsByTagName("description").item(0)!=null && e.getElementsByTagName("description").item(0).getTextContent()!=null) description=e.getElementsByTagName("description").item(0).getTextContent();
						 descriptions.add(description);
						 String image="";
						 // The image URL is the url attribute of the item's first enclosure
						 // element.
						 if (e.getElementsByTagName("enclosure")!=null && e.getElementsByTagName("enclosure").item(0)!=null && e.getElementsByTagName("enclosure").item(0).getAttributes().getNamedItem("url")!=null && e.getElementsByTagName("enclosure").item(0).getAttributes().getNamedItem("url").getNodeValue()!=null)
						 image=e.getElementsByTagName("enclosure").item(0).getAttributes().getNamedItem("url").getNodeValue();
						 // replaceAll treats its first argument as a regex and rewrites every
						 // occurrence; for example, a path segment /small/ becomes /full-lnd/.
						 image=image.replaceAll("small","full-lnd");
						 images2.add(image);						 		 
						 String link="";
						 if (e.getElementsByTagName("link")!=null && e.getElementsByTagName("link").item(0)!=null && e.getElementsByTagName("link").item(0).getTextContent()!=null)
							 link=e.getElementsByTagName("link").item(0).getTextContent();
						 System.out.println(link);
						 links.add(link);			 
					 }
				 }	
				 catch (ParserConfigurationException e) {
					 Log.e("Error: ", e.getMessage());
				 } 
				 catch (SAXException e) {
					 Log.e("Error: ", e.getMessage());
				 } 
				 catch (IOException e) {
					 Log.e("Error: ", e.getMessage());
				 }
				 
				 // Counted even when parsing failed, so the round can still reach 2 and show the
				 // news error.
				 load++;
				 refreshContent();
			 }
	    }
		
		public boolean loadContent(boolean loadImages) {
			boolean fileCopied = false;
			try {
				this.responseBody = ContentExtractor.getHTML2(url);
				fileCopied = true;
			} catch (Exception e) {
				fileCopied = false;
			}
	        return fileCopied;     
        }
	} 
	
	/**
	 * Returns the drawable with a mirrored, fading copy of its bottom quarter beneath it. For a
	 * 100×100 logo, rows 75 to 99 are flipped into a 100×25 strip. The result is 100×125, with the
	 * original at the top and the strip drawn from y 104.
	 */
	public Bitmap reflectImage(int resourseid) {
		Bitmap originalImage =BitmapFactory.decodeResource(getResources(), resourseid);
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, (3*height)/4, width,height/4, matrix, false);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 4) + height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		Paint paint = new Paint();
		// The gradient runs from alpha 0x70 at the bottom of the original to fully transparent
		// just past the bitmap's end. With DST_IN, the rectangle keeps what is already drawn but
		// scales its alpha by the gradient, so the reflection fades downward.
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
		bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(
		PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width,bitmapWithReflection.getHeight() + 4, paint);
		return bitmapWithReflection;
		}
	
	@Override
	public void onNewIntent(Intent intent) {
		  // Stores the new intent so getIntent returns it, then reloads the whole screen.
		  this.setIntent(intent);
		  updateView();
	}	
	
}
