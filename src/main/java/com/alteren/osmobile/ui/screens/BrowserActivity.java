/*
 * Shows the web page named by a BrowserStep inside a WebView and lets the user continue the step
 * from a floating button. onCreate reads the step, keeps the progress bar in a static field and
 * then builds the WebView. The static WebViewClient holds no activity reference and reaches that
 * bar through the static showProgress and hideProgress while pages load. Any failure during setup
 * is reported to Crashlytics and sends the user to the main menu.
 */
package com.alteren.osmobile.ui.screens;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.BrowserStep;
import com.alteren.osmobile.persistence.AuthenticationDAO;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

public class BrowserActivity extends BaseStepActivity<BrowserStep> {
	private static final String PREFIX_PROTOCOL = "http";
	private static final String SUFIX_PROTOCOL = "://";
	private BrowserStep browserStep;
	
	/**
	 * Static so the static callback class can reach it; it holds the bar of the most recently
	 * created activity.
	 */
	private static ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.browser_layout);
			browserStep = getBasicStep();
			// Must be assigned before createWebBrowser, because loading starts there and
			// onPageStarted calls showProgress, which reads this field.
			progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			createWebBrowser(browserStep.getUrl());
			findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		        	// The button advances the step whatever the page state; nothing here waits for
		        	// loading to finish.
		        	browserStep.executeCurrentStep(BrowserActivity.this);
		        }
			});
		} catch (Exception e) {
			FirebaseCrashlyticsUtils.saveException(e);
			goToMainMenu();
		}
	}
	
	private void createWebBrowser(String url) {
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.setWebChromeClient(new WebChromeCallBack());
		webview.setWebViewClient(new WebViewCallback());
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setDomStorageEnabled(true);
	    
	    if (!url.contains(PREFIX_PROTOCOL)) {
			url = PREFIX_PROTOCOL.concat(SUFIX_PROTOCOL).concat(url);
		}
		// The authentication headers are sent with this initial request.
		webview.loadUrl(url, AuthenticationDAO.getInstance(this).retrieveAuthentication().createHeaders());
	}
	
	private static class WebChromeCallBack extends WebChromeClient {
	}
	
	private static class WebViewCallback extends WebViewClient {
		public WebViewCallback() {}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		     super.onPageStarted(view, url, favicon);
		     showProgress();
		}
		
		@Override
		public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		    hideProgress();
		}
		
		/**
		 * Returning false keeps every followed link loading inside this same WebView instead of
		 * handing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}
	
	public static void showProgress() {
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	public static void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}
}
