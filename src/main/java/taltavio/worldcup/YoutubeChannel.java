/*
 * Shows a paged list of videos read from a JSON feed and opens a player for the tapped one.
 * updateView builds the layout and starts a ListVideoHelper task for the start index held in
 * index. The task downloads the page off the main thread, then onPostExecute parses it with
 * ExtractGoalsList and either creates the adapter or appends to biblio. EndlessScrollListener
 * watches the list and, once its last item shows, raises index by 30 and starts the next task.
 * biblio, index and pageFailed are shared by the task, the listener and the click handler.
 */
package taltavio.worldcup;

import adapters.VideoAdapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import beans.Video;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeChannel extends BaseActivity  {

    private ListView listeVideo;
    /**
     * Videos shown by the adapter; null or empty means no page has loaded yet, which makes the
     * next successful load build a new adapter.
     */
    ArrayList<Video> biblio;
    VideoAdapter adap=null;
    ProgressBar progress;
    /**
     * Start index of the last requested page: 1 for the first, then raised by 30 per further page,
     * so 1, 31, 61.
     */
    int index=1;
    /** Set when the next page failed to load, until the user's next scroll asks for it again */
    boolean pageFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateView();
    }

    public void onClickUpdateButton(View v) {
        // The new layout's list starts again from the first page
        index=1;
        // Clearing biblio makes onPostExecute build a fresh adapter and scroll listener for the
        // new list view instead of appending.
        biblio=null;
        updateView();
    }

    public void updateView() {
        // Each call replaces the layout, so the list and progress bar fields are looked up again
        // below.
        setContentView(R.layout.videotheque_layout);
        updateLocale();
        remplirMenu(this);

        listeVideo = findViewById(R.id.listVideo);
        progress=findViewById(R.id.progress_videotheque_layout);
        // Stays visible until onPostExecute hides it, whether the load works or fails.
        progress.setVisibility(ProgressBar.VISIBLE);
        ListVideoHelper helper = new ListVideoHelper();
        helper.execute(index);
    }

    /**
     * Runs with one start index; doInBackground reports whether the download succeeded, and
     * onPostExecute then updates the list on the main thread.
     */
    private class ListVideoHelper extends AsyncTask<Integer, Integer, Boolean> {

        String url;
        String responseBody=null;

        protected Boolean doInBackground(Integer... params) {
            url=getString(R.string.url_youtube);
            // The start index is appended to the feed url, so index 31 adds "31".
            url+=params[0];
            return loadContent(true);
        }

        protected void onPostExecute(Boolean result) {
            // A failed request hides the progress bar and leaves the list as it was; a failed next
            // page takes its index back for the user's next scroll.
            if (result == false){
                progress.setVisibility(View.GONE);
                if (biblio != null && biblio.size() > 0) {
                    index -= 30;
                    pageFailed = true;
                }
            }else if (!isCancelled()){
                // An earlier page is showing, so this one is appended and the same adapter
                // refreshed.
                if(biblio!=null&&biblio.size()>0){
                    biblio.addAll(ExtractGoalsList(responseBody));
                    adap.notifyDataSetChanged();
                }else {

                    biblio = ExtractGoalsList(responseBody);
                    adap= new VideoAdapter(YoutubeChannel.this, biblio);
                    listeVideo.setAdapter(adap);
                    // One listener for the list's life, so a page that brings nothing (the feed's
                    // end) asks for no more.
                    listeVideo.setOnScrollListener(new EndlessScrollListener());
                }

                // Set again on each successful load; it reads biblio at tap time, so appended
                // items open correctly.
                listeVideo.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        Intent intent = new Intent(YoutubeChannel.this,  VideoPlayer.class);
                        intent.putExtra("videoid",biblio.get(arg2).getId());
                        startActivityForResult(intent, 1);
                            }
                        }
                );
                progress.setVisibility(View.GONE);

            }


        }

        public boolean loadContent (boolean loadImages) {
            HttpClient httpclient;
            HttpGet httpget;

            try {
                httpclient = new DefaultHttpClient();
                httpget = new HttpGet(url);
                // A task cancelled before the request returns true with responseBody null;
                // onPostExecute skips that case through its isCancelled check.
                if(!isCancelled()) {
                    HttpResponse response = httpclient.execute(httpget);
                    responseBody=EntityUtils.toString(response.getEntity(),"UTF-8");
                }
                return true;
            } catch (Exception e) {
                // Any failure in building or running the request, such as no network, reports
                // false.
                return false;
            }
        }
    }

    public static ArrayList<Video> ExtractGoalsList(String result){
        ArrayList<Video> videos = new ArrayList<Video>();
        // A null body gives null rather than an empty list.
        if(result==null)
            return null;

        try{
            JSONObject json = new JSONObject(result);
            JSONObject matchs=json.getJSONObject("feed");
            JSONArray array=matchs.getJSONArray("entry");
            if(array.length()>0){
                for(int i=0;i<array.length();i++) {
                    Video but=new Video();
                    JSONObject oneObject = array.getJSONObject(i);
                    JSONObject mediagroup = oneObject.getJSONObject("media$group");
                    String titre = mediagroup.getJSONObject("media$title").getString("$t");
                    but.setTitre(titre);
                    // Entries titled "Private video" are left out of the list.
                    if(!titre.equals("Private video")) {
                        String image = mediagroup.getJSONArray("media$thumbnail").getJSONObject(0).getString("url");
                        // A second thumbnail, when the entry has one, replaces the first.
                        if(mediagroup.getJSONArray("media$thumbnail").optJSONObject(1)!=null)
                            image = mediagroup.getJSONArray("media$thumbnail").getJSONObject(1).getString("url");
                        but.setImage(image);
                        String url = mediagroup.getJSONArray("media$player").getJSONObject(0).getString("url");
                        // the video id sits between "?v=" and the next "&" of the player url, or its end
                        int start = url.indexOf("?v=");
                        int end = url.indexOf("&", start);
                        if (end < 0) end = url.length();
                        // For "watch?v=abc12&feature=x", start is 5 and end is 13, so the id is
                        // "abc12".
                        String id = url.substring(start + 3, end);
                        but.setId(id);
                        videos.add(but);
                    }
                }
            }

        }catch(Exception e){
            // A malformed entry stops parsing; the entries read before it are still returned.
            e.printStackTrace();
        }

        return videos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Reapplies the locale held in the inherited locale field to the resources when the player
        // activity returns.
        Locale loc = new Locale(locale);
        Locale.setDefault(loc);
        Configuration config = new Configuration();
        config.locale = loc;
        getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Requests the next page when the list is scrolled to its end, one request at a time.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * List size when the last page arrived; a load counts as finished only once biblio grows
         * past it.
         */
        private int previousTotal = 0;
        /**
         * True while a page is expected, which blocks further requests.
         */
        private boolean loading = true;

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (biblio.size() > previousTotal) {
                    loading = false;
                    previousTotal = biblio.size();
                }
            }

            // True when the last item of biblio is visible: with 30 videos, 5 visible and the
            // first visible at 25, 30 - 5 - 25 is 0, so index goes to 31.
            if (!loading && (biblio.size() - visibleItemCount) - firstVisibleItem  ==0) {
                index+=30;
                YoutubeChannel.this.new ListVideoHelper().execute(index);
                progress.setVisibility(ProgressBar.VISIBLE);
                loading = true;
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // After a failed page the user's scroll asks for it again at the end of the list
            if (pageFailed) {
                pageFailed = false;
                // Clearing loading lets onScroll request the same index again if the end of the
                // list is in view; otherwise the next scroll that reaches the end does.
                loading = false;
                onScroll(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
            }
        }
    }


}
