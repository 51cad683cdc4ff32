/*
 * Shows product pictures from the server in a grid. onCreate requests page 1 of the picture list,
 * filtered by both category ids when the intent supplies both and unfiltered otherwise. The search
 * button sends the same kind of request with cleaned search text. Every request goes through
 * sendRequest to one shared static AsyncHttpClient with an ImageListResponseHandler holding this
 * activity. bindData turns a comma-separated reply into imageUrls and installs the grid adapter
 * and click listener. startImagePlayActivity opens the pager with the whole URL array and a start
 * position.
 */
package com.welverex.ImagesLoad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageGridActivity extends AbsListViewBaseActivity {

    /**
     * Null until bindData runs, so anything indexing it must wait for the first reply.
     */
    String[] imageUrls;
    String server;
    String userId;

    /**
     * Static, so one client and its settings are shared by every instance of this activity.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    DisplayImageOptions displayOptions;
    /**
     * Set to getdatalist before every request made in this class.
     */
    String requestType;
    ProgressDialog progressDialog;

    private String typeOneId;
    private String typeTwoId;


    final void sendRequest(final RequestParams params, final String getUrl) {
        Log.i("getUrl2", getUrl);
        CommonUtils.isNetworkAvailable(getApplicationContext());
        // The call is asynchronous: it returns at once, and results reach ImageListResponseHandler
        // later.
        httpClient.get(getUrl, params, new ImageListResponseHandler(this));
    }

    static void search(ImageGridActivity activity) {
        SharedPreferences sp = activity.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.getString("userid", "0");
        RequestParams params = new RequestParams();
        EditText searchEditText = activity.findViewById(R.id.searchEditText);
        params.put("userid", sp.getString("userid", "0"));
        // A search always restarts at page 1 and sends no typeOneId or typeTwoId.
        params.put("pageid", "1");
        params.put("app", "invoice");
        // Single quotes, hyphens and ampersands are stripped, so "a-b's & c" is sent as "abs  c"
        // with two spaces.
        params.put("searchtext", searchEditText.getText().toString().replace("'", "").replace("-", "").replace("&", ""));
        activity.requestType = "getdatalist";
        String server = sp.getString("server", activity.getString(R.string.weburl));
        String url = server + "Httpbusiness/GetPictureList.ashx";
        try {
            activity.sendRequest(params, url);
        } catch (Exception ex) {
            Log.i("ex", ex.getMessage());
        }
    }

    /**
     * These extra keys are the same strings ImagePlayLocalActivity reads. They carry the full URL
     * array and the index to open first.
     */
    static void startImagePlayActivity(ImageGridActivity activity, int position) {
        Intent intent = new Intent(activity, ImagePlayActivity.class);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", activity.imageUrls);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        activity.startActivity(intent);
    }

    static void bindData(ImageGridActivity activity, String response) {
        Log.i("bindData", "bindData");
        // An empty reply splits to an array holding one empty string, not an empty array. Each
        // call replaces imageUrls and the adapter instead of appending.
        activity.imageUrls = response.split(",");
        activity.gridView.setAdapter(new ImageGridAdapter(activity));
        activity.gridView.setOnItemClickListener(new ImageGridItemClickListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_grid);
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        server = sp.getString("server", getString(R.string.weburl));
        userId=sp.getString("userid", "0");

        // The image loader gets its default configuration here, before the grid and any request
        // are set up.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        Log.i("ww","ww1");
        // 通过bundle 来沟通2个activity
        Bundle b = getIntent().getExtras();
        // Without extras both ids stay null, which selects the unfiltered branch below.
        if (b != null) {
            typeOneId = b.getString("typeOneId");
            typeTwoId = b.getString("typeTwoId");
            Log.i("typeOne11", "typeOneId:" + typeOneId + "  " + typeTwoId);
        }
        Log.i("ww","ww2");
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.round)
                .showImageOnFail(R.drawable.round)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        Log.i("ww","ww3");
        gridView = findViewById(R.id.gridview);
        gridView.setOnScrollListener(new ImageGridScrollListener(this));
        //产品分类存在时,分类选择
        if (typeOneId != null && typeTwoId != null) {
            // Filtering needs both ids; if only one is supplied, the else branch requests all
            // categories.
            Log.i("typeOne22", "typeOneId:" + typeOneId + "  " + typeTwoId);

            String userid = sp.getString("userid", "0");
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("pageid", "1");
            params.put("typeOneId", typeOneId);
            params.put("typeTwoId", typeTwoId);
            params.put("app", "invoice");
            requestType = "getdatalist";
            String server = sp.getString("server", getString(R.string.weburl));
            String url = server + "Httpbusiness/GetPictureList.ashx";
            try {
                sendRequest(params, url);
            } catch (Exception ex) {
                Log.i("ex",ex.getMessage());
            }
        } else {
            //产品全部分类
            Log.i("typeOne", "get all page");
            SharedPreferences spLogin = getSharedPreferences("user_info", MODE_PRIVATE);
            String userid = spLogin.getString("userid", "0");
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("pageid", "1");
            params.put("app", "invoice");
            requestType = "getdatalist";

            String server = spLogin.getString("server", getString(R.string.weburl));
            String url = server + "Httpbusiness/GetPictureList.ashx";
            try {
                sendRequest(params, url);
            } catch (Exception ex) {
                Log.i("ex",ex.getMessage());
            }
        }
        Log.i("ww","ww4");
        Button searchButton = this.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new ImageSearchClickListener(this));
        Log.i("ww","ww5");
    }
}
