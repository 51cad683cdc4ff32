/*
 * Shows a web page in a WebView under a custom title bar with a return button. The URL comes from
 * the "url" launch extra and falls back to the stored "server" preference. Before loading, it
 * checks connectivity, then aligns WebView cookies with the user id and username kept in the
 * "user_info" preferences.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

public class MyWebview extends Activity {
	private String pageUrl;
	ProgressDialog progressDialog;
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The custom title feature has to be requested before setContentView. setFeatureInt can
		// only install the title layout after the content is set, so these three calls must stay
		// in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.webview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_return);
		Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new WebViewCloseClickListener(MyWebview.this));
		
		Log.i("webview", "11");
		// pageUrl stays null when there are no extras or no "url" key, which triggers the fallback
		// load at the end.
		Bundle extras = getIntent().getExtras();	
		if(extras != null) {									
			pageUrl = extras.getString("url"); 
		}		
		Log.i("webview", "12");
		
		CommonUtils commonUtils = new CommonUtils();
    	// When the network is unavailable, only a toast is shown. webView is never looked up and
    	// no page loads.
    	if(!commonUtils.isNetworkAvailable(getApplicationContext())) {
    		Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
    	}
    	else {
		webView = (WebView)findViewById(R.id.webview);
		Log.i("webview", "13");
		
		// The sync manager is created before any cookie work so that sync() further down can flush
		// the new cookies.
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		String cookies = cookieManager.getCookie("userid");
		SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		String serverUrl = settings.getString("server", this.getString(R.string.weburl));
		String userid = settings.getString("userid", "0");
		
		// reset the session cookies when the stored user differs from the cookie
		if (cookies == null || !userid.equals(cookies)) {
			cookieManager.removeSessionCookie();
			// Both cookies are set against the stored server address, which defaults to the
			// R.string.weburl resource. They are written right after the session cookies are
			// cleared.
			cookieManager.setCookie(serverUrl, "userid=" + userid);
			cookieManager.setCookie(serverUrl, "username=" + settings.getString("username", ""));
			cookieSyncManager.sync();
		}
		
		if(cookies != null && userid != null) {
			Log.i("cookie userid=", cookies);
			Log.i("save userid=", userid);
		}
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewLoadClient(this));
		// Without a "url" extra, the stored server address is loaded instead, with an empty-string
		// default rather than the weburl resource used for the cookies above.
		if(pageUrl != null) {			
			webView.loadUrl(pageUrl);			
    	} else {
    		SharedPreferences settings2 = getSharedPreferences("user_info", MODE_PRIVATE);
    		String serverUrl2 = settings2.getString("server", "");
    		webView.loadUrl(serverUrl2);
    	}			    	
    	}
	}
	
	
}
