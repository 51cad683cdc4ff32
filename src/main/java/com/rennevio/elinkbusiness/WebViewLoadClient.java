/*
 * WebView client for MyWebview that loads every followed link in the same web view and shows a
 * cancelable spinner while pages load. loadState records whether the latest event was a page start
 * or a followed link, and onPageFinished removes the spinner only after a start.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

  final class WebViewLoadClient extends WebViewClient {
	final MyWebview activity;
	WebViewLoadClient(MyWebview mw){
		activity=mw;
		// The two state values are 1 and 2; loadState starts at 0, matching neither.
		stateStarted = 1;
		stateOverrideUrl = 2;
	}
	private final int stateStarted;
	private final int stateOverrideUrl;
	private int loadState;
	  public final void onPageFinished(WebView view, String url){
	    	if (loadState == stateStarted){
	    		 if(activity.progressDialog!=null){
	    	    		activity.progressDialog.dismiss();	
	    	    		activity.progressDialog=null;
	    		 }
	    	}     
	    }
	  public final void onPageStarted(WebView view, String url, Bitmap favicon){
		    	super.onPageStarted(view, url, favicon);
		    	loadState=stateStarted;	 
		    	// A spinner already showing is reused, so repeated page starts don't stack
		    	// dialogs.
		    	if(activity.progressDialog==null||!activity.progressDialog.isShowing()){		    		            
		            activity.progressDialog = ProgressDialog.show(activity, "", "", true,
		                    true, new LoadingCancelListener(this));
		  }
	  }
	  public final boolean shouldOverrideUrlLoading(WebView view, String url){
		 	// A finish arriving after this without a new page start leaves the spinner up.
		 	loadState=stateOverrideUrl;
	    	activity.webView.loadUrl(url);
	    	     // Returning true tells WebView this client has handled the URL itself.
	    	     return true;
	    }
		
 }
