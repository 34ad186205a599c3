/*
 * Loads the address in the video_link string resource into a WebView with JavaScript enabled.
 */
package selvevik.mehandi.designs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the mehndi design videos page in a WebView.
 */
public class VideoPage extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_page);

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, link taps load inside this WebView and are not handed to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getString(R.string.video_link));
	}
}
