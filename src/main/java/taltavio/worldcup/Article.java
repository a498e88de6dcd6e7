package taltavio.worldcup;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the news item it is handed in the extras titre, description, link and image.
 */
public class Article extends BaseActivity {
	WebView webView;
	ProgressBar prog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article);
		remplirMenu(this);
		prog = (ProgressBar) findViewById(R.id.progress_article);
		prog.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				prog.setVisibility(View.GONE);
			}
		});
		String link = getIntent().getStringExtra("link");
		// The description is the feed's HTML and goes in as it is
		String html = "<html><body><h2>" + getIntent().getStringExtra("titre") + "</h2>"
				+ "<img style=\"width:100%\" src=\"" + getIntent().getStringExtra("image") + "\"/>"
				+ "<p>" + getIntent().getStringExtra("description") + "</p>"
				+ "<a href=\"" + link + "\">" + link + "</a></body></html>";
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
