package taltavio.worldcup;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the video whose id it is handed in the extra videoid, in a web view that loads its page.
 */
public class VideoPlayer extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayer);
		WebView player = (WebView) findViewById(R.id.youtubeplayer);
		player.getSettings().setJavaScriptEnabled(true);
		player.setWebViewClient(new WebViewClient());
		player.loadUrl(getString(R.string.url_video) + getIntent().getStringExtra("videoid"));
	}
}
