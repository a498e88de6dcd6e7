package taltavio.worldcup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of every screen: the left menu in the drawer layout, the app's language and the time zone
 * parameter of the match requests.
 */
public class BaseActivity extends Activity {
	// The screens that open without extras, with their menu icon and label
	static final Class<?>[] MENU_SCREENS = { MainActivity.class, RankingActivity.class, YoutubeChannel.class };
	static final int[] MENU_ICONS = { R.drawable.ic_launcher, R.drawable.ranking2, R.drawable.videos2 };
	static final int[] MENU_LABELS = { R.string.app_name, R.string.team_ranking, R.string.videotheque };

	/** The app's language code, the device's language by default */
	String locale = Locale.getDefault().getLanguage();
	/** The time zone parameter of the match table request, set by getTimezone */
	String timezone = "0";

	public DrawerLayout myDrawerLayout() {
		return (DrawerLayout) findViewById(R.id.drawer_layout);
	}

	/**
	 * Fills the left drawer's menu of the given screen; a tap closes the drawer and opens the
	 * screen tapped.
	 */
	public void remplirMenu(final Activity activity) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < MENU_SCREENS.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("logo", MENU_ICONS[i]);
			row.put("nom", getString(MENU_LABELS[i]));
			rows.add(row);
		}
		ListView menu = (ListView) activity.findViewById(R.id.menu_list);
		menu.setAdapter(new SimpleAdapter(activity, rows, R.layout.item_menu, new String[] { "logo", "nom" },
				new int[] { R.id.logoMenu, R.id.nomMenu }));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myDrawerLayout().closeDrawer(Gravity.LEFT);
				activity.startActivity(new Intent(activity, MENU_SCREENS[position]));
			}
		});
	}

	/**
	 * Applies the app's language to the resources' configuration.
	 */
	public void updateLocale() {
		Locale loc = new Locale(locale);
		Locale.setDefault(loc);
		Configuration config = new Configuration(getResources().getConfiguration());
		config.locale = loc;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}
}
