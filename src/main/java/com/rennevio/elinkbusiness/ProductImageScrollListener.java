/*
 * Scroll listener for the ProductImageDetail list that only logs: each scroll writes the first
 * visible position, visible count and total count, and each state change writes a fixed line.
 */
package com.rennevio.elinkbusiness;

import android.util.Log;
import android.widget.AbsListView;

final class ProductImageScrollListener implements AbsListView.OnScrollListener {
	final ProductImageDetail detail;
	ProductImageScrollListener(ProductImageDetail activity){
		detail=activity;
	}
	public final void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount){
			Log.d("onScroll ", firstVisibleItem+"-"+visibleItemCount+"-"+totalItemCount);
	}
	public final void onScrollStateChanged(AbsListView view, int
	 scrollState){
			Log.i("ww", "onScrollchange");
	}
	        
}
