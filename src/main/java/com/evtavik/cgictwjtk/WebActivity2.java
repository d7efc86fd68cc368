/*
 * Shows one web page, named by the "Url" extra, in a WebView with pull-to-refresh, where the
 * refresh spinner follows load progress. Links are routed by URL prefix. Home and search pages are
 * stopped. Once the user has touched the page, other links open in a new WebActivity2, except
 * those on a list that load in place. In onPageStarted, tel:, mailto: and geo: links are handed to
 * another app. The back key walks WebView history before leaving the activity.
 */
package com.evtavik.cgictwjtk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

public class WebActivity2 extends Activity {

	private String url;
	private WebView webview;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Stays false until the first touch, so redirects during the initial automatic load stay in
	 * this activity instead of opening new ones.
	 */
	private boolean touched=false;
	

	     @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window. FEATURE_NO_TITLE);
	        setContentView(R.layout.weblay); 
	        Intent myIntent=getIntent();
	         url=myIntent.getStringExtra("Url");
	         webview=(WebView)this.findViewById(R.id.webview);
	         webview.requestFocus();
	         swipeLayout=(SwipeRefreshLayout)this.findViewById(R.id.swipe_container);
	         swipeLayout.setOnRefreshListener(new OnRefreshListener() { 
		            @Override
		            public void onRefresh() {
		            	// Reloads whatever page is now shown, which may differ from the starting
		            	// url.
		            	webview.loadUrl(webview.getUrl());
		            }
		         });
	         swipeLayout.setColorScheme(R.color.holo_blue_bright,R.color.holo_green_light,R.color.holo_orange_light,R.color.holo_red_light);
	         webview.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the WebView still receive the touch for scrolling and
					// taps.
					touched=true;
					return false;
				}
	         });
	         WebSettings websing=webview.getSettings();
             websing.setSupportMultipleWindows(false);
             websing.setCacheMode(WebSettings. LOAD_DEFAULT );
             websing.setJavaScriptEnabled(true);               //设置可用JS
             websing.setDomStorageEnabled(true);               //启用或禁用DOM缓存
             websing.setDatabaseEnabled(true);				   //启用或禁用数据缓存  
             String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
             websing.setDatabasePath(dbPath);
             websing.setAppCacheEnabled(true);                //应用缓存API，Enable
             String appCaceDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
             websing.setAppCachePath(appCaceDir);		
             // 5 * 1024 * 1024 = 5,242,880 bytes.
             websing.setAppCacheMaxSize(5*1024*1024);		//最大缓存5Mb
             websing.setAllowFileAccess( true );
             websing.setGeolocationEnabled(true);
             String dwPath = this.getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE).getPath();
             websing.setGeolocationDatabasePath(dwPath);
             webview.loadUrl(url);
			 webview.setWebChromeClient(new WebChromeClient(){
				 @Override
				 public void onGeolocationPermissionsShowPrompt(final String origin,final GeolocationPermissions.Callback callback) {
					 DialogInterface.OnClickListener answer=new DialogInterface.OnClickListener(){
						 public void onClick(DialogInterface dialog, int which) {
							 // Grants the location only when the positive button was pressed; the
							 // last argument false means the answer is not remembered.
							 callback.invoke(origin, which==DialogInterface.BUTTON_POSITIVE, false);
						 }
					 };
					 new AlertDialog.Builder(WebActivity2.this).setMessage(origin+" 请求获取您的位置").setCancelable(false)
							 .setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).show();
					 super.onGeolocationPermissionsShowPrompt(origin, callback);
                 }
				 @Override
				 public void onProgressChanged(WebView view, int newProgress) {
					 // Progress 100 ends the spinner; any lower value starts it unless it is
					 // already running.
					 if (newProgress==100){
						 swipeLayout.setRefreshing(false);
					 }else{
		                    	if (!swipeLayout.isRefreshing()){
		                    		swipeLayout.setRefreshing(true); 
		                    	}
					 }
					 super.onProgressChanged(view, newProgress);
				 }
			  });
			 webview.setWebViewClient (new WebViewClient(){
				 private boolean isUrlofNoAct(String url){
               	    ArrayList<String> urls = new ArrayList<String>();
               	    urls.add("http://h5.m.taobao.com/trip/hotel/search/citylist.html");
               	    urls.add("http://h5.m.taobao.com/trip/hotel/search/keywordlist.html");
               	    urls.add("http://h5.m.taobao.com/trip/flight/search/citylist.html");
		            urls.add("http://h5.m.taobao.com/app/train/pages/search/citylist.html");
		            urls.add("http://h5.m.taobao.com/awp/mtb/mtb.htm");
		            urls.add("http://login.");
		            urls.add("https://login.");
		            urls.add("https://pass.tmall.com");
                    for (int i = 0; i < urls.size(); i++) {
                    	if (url.startsWith(urls.get(i))) {
                    		return true;
                    	}
                    }
               	 return false;
               }
               // With bs == 1 the tel:, mailto: and geo: schemes are also matched, so these links
               // stop during navigation. onPageStarted passes 0 so those schemes can reach its
               // intent branch.
               private boolean isUrlofClose(String url,int bs){
           	    ArrayList<String> urls = new ArrayList<String>();
           	    urls.add("http://m.taobao.com");
           	    urls.add("http://www.taobao.com");
           	    urls.add("http://www.tmall.com");
           	    urls.add("http://h5.m.taobao.com/moreapp/index.html");
           	    urls.add("http://s.m.taobao.com/h5");
           	    if (bs==1){
           	    	urls.add("tel:");
               	    urls.add("mailto:");
               	    urls.add("geo:");
           	    }
                for (int i = 0; i < urls.size(); i++) {
                	if (url.startsWith(urls.get(i))) {
                		return true;
                	}
                }
                return false;
                }
			     @Override
				 public boolean shouldOverrideUrlLoading(WebView view, String url){
			    	   boolean handled=false;
                       // handled stays false here, so the WebView is not told the URL was
                       // consumed.
                       if (isUrlofClose(url,1)){
                    	   view.stopLoading();
                       }else if (!isUrlofNoAct(url) && touched){
                    	   view.stopLoading();
                    	   Intent intent = new Intent();
                    	   intent.setClass(WebActivity2.this, WebActivity2. class);
                    	   intent.putExtra("Url",url);
                    	   startActivity(intent);
                    	   handled=true;
                       }
                    return handled;
				 }
			     @Override
				 public void onPageStarted (WebView view, String url, Bitmap favicon){
			    	   // Stops loading before any content is shown, whatever path led to the URL.
			    	   if (isUrlofClose(url,0)){
	                       view.stopLoading();
			    	   }else if (url.startsWith("tel:")||url.startsWith("mailto:")||url.startsWith("geo:")){
	                       view.stopLoading();
	                       Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	                       // Catches the case where no installed app handles the scheme, so the
	                       // tap is dropped instead of crashing.
	                       try {
	                    	   startActivity(intent);
	                       } catch (ActivityNotFoundException e) {
	                    	   e.printStackTrace();
	                       }
			    	   }else{
			    		   super.onPageStarted(view, url, favicon);
			    	   }
				 }
			     @Override
				 public void onPageFinished(WebView view, String url) {	   
				        super.onPageFinished(view, url);
				 }
			});
	    }
	     
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	boolean handled=false;
	        // Back goes to the previous page while there is history; otherwise the default
	        // behaviour closes the activity.
	        if ((keyCode == KeyEvent. KEYCODE_BACK ) && webview.canGoBack()) {
	            this.webview.goBack();
	            handled=true;
	        }else{
	        	handled=super.onKeyDown(keyCode, event);
	        }
	        return handled;
	    }
}
