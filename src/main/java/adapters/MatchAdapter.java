/*
 * Backs a list of matches with rows showing both teams' names and logos, the score, the kickoff
 * date and the league. The constructor only stores the inflater, list and context; getView does
 * all the work, recycling rows through a holder. Each team's logo drawable is found by name and
 * drawn through reflectImage, which adds a fading mirror image underneath. Logos are decoded and
 * reflected anew on every getView call, with no caching between calls.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import beans.Match;

import taltavio.worldcup.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatchAdapter extends BaseAdapter
{

	LayoutInflater inflater;
	List<Match> matchs;

	Context mContext;

	public MatchAdapter(Context context, List<Match> matchs)
	{
		inflater = LayoutInflater.from(context);
		this.matchs = matchs;
		mContext = context;

	}

	public int getCount()
	{
		return matchs.size();
	}

	public Object getItem(int position)
	{
		return matchs.get(position);
	}

	public long getItemId(int position)
	{
		// Ids are plain positions, so they shift when the list changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// A null convertView means no row can be reused, so a new one is inflated and its views
		// are found once and kept in the holder.
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Chargement du layout de la vue qui va être associé à chaque
			// élément
			convertView = inflater.inflate(R.layout.league_current_matchs_match_view, null);

			holder.teamea_name = (TextView) convertView.findViewById(R.id.league_current_matchs_match_teama_name);
			holder.teamea_logo = (ImageView) convertView.findViewById(R.id.league_current_matchs_match_teama_logo);

			holder.match_score = (TextView) convertView.findViewById(R.id.league_current_matchs_match_score);

			holder.teameb_name = (TextView) convertView.findViewById(R.id.league_current_matchs_match_teamb_name);
			holder.teameb_logo = (ImageView) convertView.findViewById(R.id.league_current_matchs_match_teamb_logo);

			holder.match_date = (TextView) convertView.findViewById(R.id.league_current_matchs_match_date);
			holder.match_league = (TextView) convertView.findViewById(R.id.league_current_matchs_match_league);

			// Association de la ViewHolder à la vue pour une utilisation
			// facilité lors du défilement de la liste
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// first team

		holder.teamea_name.setText(matchs.get(position).getTeamA());

		// The drawable name is "team_" plus the team id, so id 12 looks up team_12; getIdentifier
		// returns 0 when no such drawable exists, which selects the generic back_team image.
		int resIdA = mContext.getResources().getIdentifier("team_" + matchs.get(position).getTeamAId(), "drawable", mContext.getPackageName());

		if (resIdA == 0)
		{
			holder.teamea_logo.setImageResource(R.drawable.back_team);
		}
		else
		{
			holder.teamea_logo.setImageBitmap(reflectImage(resIdA));
		}
		
		// Goals are joined around " : ", so 2 and 1 show as "2 : 1".
		holder.match_score.setText(matchs.get(position).getGoalsA() + " : " + matchs.get(position).getGoalsB());
		
		// second team

		holder.teameb_name.setText(matchs.get(position).getTeamB());

		int resIdB = mContext.getResources().getIdentifier("team_" + matchs.get(position).getTeamBId(), "drawable", mContext.getPackageName());

		if (resIdB == 0)
		{
			holder.teameb_logo.setImageResource(R.drawable.back_team);
		}
		else
		{
			holder.teameb_logo.setImageBitmap(reflectImage(resIdB));
		}
		
		// other elements of match
		SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE);
		try
		{
			// Date and hour are joined and parsed as day/month/year with 24-hour time, e.g.
			// "14/06/2014 21:00", then reformatted in the device locale, giving "14 Jun 2014 -
			// 21:00" in English.
			Date mydate = d.parse(matchs.get(position).getDate() + " " + matchs.get(position).getHour());
			SimpleDateFormat nd = new SimpleDateFormat("dd MMM yyyy - HH:mm", mContext.getResources().getConfiguration().locale);
			String s = nd.format(mydate);
			holder.match_date.setText(s);
		} catch (ParseException e)
		{
			// On a parse failure the stack trace is printed and the date text is left as it was.
			e.printStackTrace();
		}

		holder.match_league.setText(matchs.get(position).getLeague());

		// A TextView set to marquee ellipsizing scrolls only while selected, so both possibly long
		// texts are marked selected.
		holder.match_league.setSelected(true);
		holder.match_date.setSelected(true);

		return convertView;
	}

	private class ViewHolder
	{
		ImageView teamea_logo;
		TextView teamea_name;
		
		TextView match_score;
		
		ImageView teameb_logo;
		TextView teameb_name;
		
		TextView match_date;
		TextView match_league;
	}
	
	/**
	 * Returns the decoded image with a mirrored copy of its bottom quarter beneath it, faded
	 * toward transparent.
	 */
	public Bitmap reflectImage(int resId)
	{
		    Bitmap originalImage = BitmapFactory.decodeResource(mContext.getResources(), resId);
		    int width = originalImage.getWidth();
		    int height = originalImage.getHeight();
		    Matrix m = new Matrix();
		    m.preScale(1, -1);
		    // The slice runs from three quarters down to the bottom: for a 100-pixel-tall image,
		    // rows 75 to 99, flipped by the matrix. Below 4 pixels tall the integer height/4 is 0,
		    // which createBitmap rejects.
		    Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height*3/4, width, height/4, m, false);
		    // The output is taller by that quarter, so 100 + 25 = 125 rows, in ARGB_4444.
		    Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height/4), Bitmap.Config.ARGB_4444);
		    Canvas canvas = new Canvas(bitmapWithReflection);
		    canvas.drawBitmap(originalImage, 0, 0, null);
		    // Drawing at height + 4 leaves a 4-row transparent gap; with height 100 the reflection
		    // spans rows 104 to 128, so its last 4 rows fall outside the 125-row bitmap.
		    canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		    Paint paint = new Paint();
		    LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
		    paint.setShader(shader);
		    // DST_IN keeps the pixels already drawn and scales their alpha by the gradient's,
		    // which runs from 0x70 down to zero, so the reflection fades out.
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		    // The rectangle starts at the original's bottom edge, leaving the original at full
		    // opacity.
		    canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);
		    return bitmapWithReflection;
	}
}
