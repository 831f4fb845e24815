package com.kakao.reach.ingame.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.kakao.game.sdk.R;
import com.kakao.gameutil.helper.GameServerProtocol;
import com.kakao.reach.ingame.ui.component.BaseWebViewActivity;
import com.kakao.reach.ingame.ui.component.CommonWebViewClient;

public class PlusFriendActivity extends BaseWebViewActivity
{
	String errorUrl;
	protected ProgressBar progressBar;
	protected Button closeButton;

	protected CommonWebViewClient webViewClient;
	/**
	 * Handles URLs matching the kakaoreach scheme, ingame authority and event path. It returns
	 * true for each match, but only finishes when onClick equals "close".
	 */
	class EventClick implements CommonWebViewClient.UrlSchemeProcessor
	{
		@Override
		public boolean process(WebView view, String url)
		{
			String onClick = Uri.parse(url).getQueryParameter("onClick");
			// equalsIgnoreCase tolerates a missing parameter (null), and "CLOSE" also matches.
			if("close".equalsIgnoreCase(onClick))
			{
				PlusFriendActivity.this.setResult(Activity.RESULT_OK);
				finish();
			}
			return true;
		}
		@Override
		public String getAuthority() {
			return "ingame";
		}

		@Override
		public String getPath() {
			return "event";
		}

		@Override
		public String getScheme() {
			return "kakaoreach";
		}
	}

    // Back navigation is disabled; the page is closed through its own controls.
    @Override
	public void onBackPressed()
	{
		return;
	}
    @Override
    public String getHomeUrl()
    {
    	return this.requestUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kakao_reach_ingame_plusfriend_activity);

        this.errorUrl = new Uri.Builder().scheme("https").authority(GameServerProtocol.REACH_AUTHORITY).path("/public/error").build().toString();
        this.webView = (WebView)this.findViewById(R.id.kakao_reach_ingame_webview);
        this.progressBar = (ProgressBar)this.findViewById(R.id.kakao_reach_ingame_progreesbar);
        this.closeButton = (Button)this.findViewById(R.id.kakao_reach_ingame_close);

        this.webViewClient = new CommonWebViewClient(progressBar);
        this.webViewClient.registerProcessor(new EventClick());
        this.webViewClient.setOnLoadUrlListener(new CommonWebViewClient.OnLoadUrlListener() {
			@Override
			public void onLoadUrl(String url) {
				// "http" also prefixes "https", so either web page reveals the button, while
				// kakaoreach links do not.
				if(url.startsWith("http"))
				{
					closeButton.setVisibility(View.VISIBLE);
				}
			}
		});

        this.webView.setWebViewClient(webViewClient);
        this.webView.setWebChromeClient(new WebChromeClient());

        this.closeButton.setOnClickListener(new Button.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				PlusFriendActivity.this.finish();
			}
		});
        // Hidden before the first load so it appears only after the listener sees an http URL.
        this.closeButton.setVisibility(View.GONE);
		// Called last so the WebView client, processor and listener are in place before the home
		// page loads.
		requestGoHome();
    }
}
