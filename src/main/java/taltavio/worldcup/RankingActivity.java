/*
 * Shows a league ranking table. updateView inflates the layout, shows the progress bar and starts
 * Helper, which fetches the page text off the main thread. Back on the UI thread, Helper extracts
 * the teams into teamRanking and calls refreshContent. refreshContent puts a header row before
 * every four teams and hands the rows to RanksCustomAdapter, which colours each row by its
 * position. The update button repeats the whole sequence, and updateView must have set gridview,
 * prog and mContext before Helper finishes.
 */
package taltavio.worldcup;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import beans.Team;

import helpers.html.ContentExtractor;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity {
    /**
     * Extracted teams; null until the first successful load, and refreshContent shows nothing
     * while it is null or empty.
     */
    public ArrayList<Team> teamRanking;
    /**
     * Rows actually displayed: the teams with a header row inserted before each group of four.
     */
    ArrayList<Team> ranks;
    String currentLeague;
	private ListView gridview;
	ProgressBar prog;
	Context mContext;

    /**
     * onCreate Activity
     * @param savedInstanceState
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        updateView();
	}

    /**
     * Mettre à jour la vue de la page
     */
	public void refreshContent() {
        ranks = new ArrayList<Team>();
		if (teamRanking != null && teamRanking.size() > 0) {
            ranks = new ArrayList<Team>();
            // Example: 8 teams give 10 rows, with headers at positions 0 and 5 and teams at 1–4
            // and 6–9.
            for ( int i = 0; i < teamRanking.size(); i++) {
                // ligne d'en-tête au début de chaque groupe de 4 équipes
                if (i % 4 == 0) {
                    // The header is a Team whose name slot holds the league of the group's first
                    // team and whose stat slots hold column labels; its rank is empty.
                    Team team = new Team();
                    team.setRank("");
                    team.setTeamName(teamRanking.get(i).getLeague());
                    team.setPalyed(getString(R.string.played));
                    team.setGoalsF(getString(R.string.goals));
                    team.setGoalsDiff(getString(R.string.goalsdiff));
                    team.setPoints(getString(R.string.points));
                    ranks.add(team);
                }
                ranks.add(teamRanking.get(i));
            }
			// A new adapter is built on every refresh, so the list is fully replaced.
			gridview.setAdapter(new RanksCustomAdapter(mContext, ranks));
		}
	}

	public void onClickUpdateButton(View v) {
		updateView();
	}

    /**
     * mise à jour de la vue
     */
	private void updateView() {
		// Replacing the content view discards the old hierarchy, so the list and progress bar must
		// be looked up again after this call.
		setContentView(R.layout.league_ranking_layout);
        mContext = this;
        gridview = (ListView) findViewById(R.id.league_ranking_gridview);
        prog = (ProgressBar) findViewById(R.id.progress_league_ranking);
        prog.setVisibility(View.VISIBLE);
        remplirMenu(this);

        Helper helper = new Helper();
        helper.execute("");
	}

    /**
     * Chargement du classement en arrière-plan
     */
	private class Helper extends AsyncTask<String, Integer, Boolean> {
        String responseBody = null;
        String url;
		@Override
		protected Boolean doInBackground(String... params) {
            // The parsed integer is used as a string resource id; the resulting format string then
            // gets "4656" through String.format.
            int requestId = Integer.parseInt("2131099701");
            url = getString(requestId);
            url = String.format(url,"4656");
            return loadContent(true);
		}


        @Override
        protected void onPostExecute(Boolean result) {
			// On failure, only the progress bar is hidden, and whatever list was shown stays.
			if (!result) {
                prog.setVisibility(View.GONE);
			} else if (!isCancelled()) {
                // Runs on the UI thread, so teamRanking and the adapter are replaced there.
                teamRanking = ContentExtractor.ExtractRanks2(responseBody);
                prog.setVisibility(View.GONE);
                refreshContent();
			}
		}

        public boolean loadContent(boolean loadImages) {
            boolean success = false;
            try {
                // Any exception leaves success false and responseBody unchanged.
                responseBody = ContentExtractor.getHTML3(url);
                success = true;
            } catch (Exception e) {

            }
            return success;
        }
    }

	protected class RanksCustomAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<Team> biblio;
		Context mContext;

		public RanksCustomAdapter(Context context, List<Team> biblio) {
			this.inflater = LayoutInflater.from(context);
			this.biblio = biblio;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return biblio.size();
		}

		@Override
		public Object getItem(int position) {
			return biblio.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // A fresh row is inflated for every position; convertView is not used.
		    View row = LayoutInflater.from(mContext).inflate(R.layout.league_ranking_rank_view, parent, false);
            TextView rank = (TextView) row.findViewById(R.id.league_ranking_rank);
            TextView team = (TextView) row.findViewById(R.id.league_ranking_team);
            TextView points = (TextView) row.findViewById(R.id.league_ranking_points);
            TextView played = (TextView) row.findViewById(R.id.league_ranking_played);
            played.setText(biblio.get(position).getPalyed());
            // Every row except position 0 gets an image, looked up by the drawable name "team_"
            // plus the team id.
            if (position != 0) {
                ImageView image = (ImageView) row.findViewById(R.id.league_image_team);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setAdjustViewBounds(true);
                image.setImageResource(getResources().getIdentifier("team_" + biblio.get(position).getTeamId(), "drawable", mContext.getPackageName()));
            }
            TextView goalsDiff = (TextView) row.findViewById(R.id.league_ranking_diff);
            goalsDiff.setText(biblio.get(position).getGoalsDiff());
            rank.setText(biblio.get(position).getRank());
            team.setText(biblio.get(position).getTeamName());
            points.setText(biblio.get(position).getPoints());
            // Each group of five rows starts with a header, so positions 0, 5, 10… get the dark
            // red background with white text. Positions 2, 4, 7 and 9 are light grey, and the
            // other team rows are white.
            if (position % 5 == 0) {
                row.setBackgroundColor(Color.rgb(177, 0, 47));
                goalsDiff.setTextColor(Color.WHITE);
                rank.setTextColor(Color.WHITE);
                team.setTextColor(Color.WHITE);
                points.setTextColor(Color.WHITE);
                played.setTextColor(Color.WHITE);
            } else if (position % 5 == 2 || position % 5 == 4) {
                row.setBackgroundColor(Color.rgb(240, 240, 240));
            } else {
                row.setBackgroundColor(Color.WHITE);
            }
            return row;
		}
	}
}
