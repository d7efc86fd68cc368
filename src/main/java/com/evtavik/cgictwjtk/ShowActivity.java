/*
 * Shows a grid of product entries loaded from a remote text file, and opens a product's link in
 * WebActivity2 when its cell is tapped. onCreate builds iniUrl from the "Url" extra, empties the
 * external cache directory and starts tbdataThread, which passes httphan and iniUrl to
 * GetHttpData. When httphan receives message 1, MyListAdapter is installed and reads the static
 * mTaobaoData list, so that list must be filled before then. Thumbnails are cached under the
 * external cache directory, named by row position. They are fetched on background threads and
 * posted back to a row only if its ImageView tag still names the same file.
 */
package com.evtavik.cgictwjtk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ShowActivity extends Activity {
	private GridView grid;
	/**
	 * Static list shared by the adapter, the item click listener and both image click paths;
	 * onCreate sets it to null, so any read before it is refilled fails.
	 */
	public static ArrayList<TaobaoData> mTaobaoData = null;
	public static String iniUrl;
	/**
	 * Per-row view references stored as the row view's tag, so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView text;
		public ImageView image;
		public ImageView imtm;
	}
	/**
	 * Position of the most recently bound row; download threads compare their own position against
	 * it to drop rows the user has scrolled well past.
	 */
	private int lastPosition;
	private TextView txttitle;
	private Handler httphan = null; 
	private Context mContext = null; 
	/**
	 * Deletes every cached thumbnail so the position-named files do not outlive this list.
	 */
	protected void onDestroy(){
		File fc=this.getExternalCacheDir();
		File[] fcs=fc.listFiles();
		for(int i=0;i<fcs.length;i++){
			fcs[i].delete();
		}
		super.onDestroy();
	}
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window. FEATURE_NO_TITLE);
	        setContentView(R.layout.showlay);  
	        txttitle=(TextView)this.findViewById(R.id.title);
	        Intent myIntent=getIntent();
	        // For example, an extra of "shoes" gives ".../taobaokeapp/shoes.txt".
	        iniUrl="http://shop-data.example/taobaokeapp/"+myIntent.getStringExtra("Url")+".txt";
	        txttitle.setText(myIntent.getStringExtra("Title"));
	        mTaobaoData=null;
	        InitGrid();

	    }

		/**
		 * Clears cached files first, because cache names are positions and old files would show
		 * images from a different list.
		 */
		private void InitGrid() {
			File fc=this.getExternalCacheDir();
			File[] fcs=fc.listFiles();
			for(int i=0;i<fcs.length;i++){
				fcs[i].delete();
			}
			// Created here on the UI thread, so messages from the loader thread are handled on the
			// main looper where views may be touched.
			httphan = new INIhandler(); 
			Thread tt = new tbdataThread();
			tt.start();
		}
		
		
		class  INIhandler extends Handler {
	       public void handleMessage(Message msg) {
	       	if (msg.what==1){
	       		grid=(GridView)findViewById(R.id.gridview);
	       		myAdapter = new MyListAdapter(ShowActivity.this);
	       		grid.setAdapter(myAdapter);
	       		grid.setOnItemClickListener(new OnItemClickListener(){
	             @Override
	             public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	              Intent intent = new Intent();
	              intent.setClass(ShowActivity.this, WebActivity2.class);
	              // The grid position doubles as the index into mTaobaoData.
	              intent.putExtra("Url",mTaobaoData.get(position).url);
	              startActivity(intent);
	          }
	       });
	       }
		 }
	 }
		 
		 private MyListAdapter myAdapter = null;  
		 
		 class MyListAdapter extends BaseAdapter {
				private String cache_path=""; 
				
			    public MyListAdapter (Context c) { 	
			    	mContext = c; 
			        // Cache files sit directly in this directory, so row 7's image is "<cache>/7".
			        cache_path=mContext.getExternalCacheDir().getPath()+"/";
			    } 
			    
				public int getCount() {
					return mTaobaoData.size();   
				}
				
				/**
				 * Returning false makes the list ask isEnabled for each position.
				 */
				public boolean areAllItemsEnabled(){
					return false;
				}

				/**
				 * Returns the position itself, not the entry; callers read mTaobaoData directly.
				 */
				public Object getItem(int position) {
				    return position;    
				}
		
				public long getItemId(int position) {
				    return position; 
				}
				
				public View getView(final int position, View convertView, ViewGroup parent) {
					ViewHolder holder=null;  
					lastPosition=position;
					if(convertView==null){
						holder=new ViewHolder();  
						convertView=LayoutInflater.from(mContext).inflate(R.layout.list1,null);  
						holder.title=(TextView)convertView.findViewById(R.id.color_title);  
						holder.text=(TextView)convertView.findViewById(R.id.color_text);
						holder.image=(ImageView)convertView.findViewById(R.id.color_image);  
						holder.imtm=(ImageView)convertView.findViewById(R.id.tm);
						convertView.setTag(holder);  
					}else{
						holder=(ViewHolder)convertView.getTag();  
					}
					// Clears any bitmap left on a recycled row so it does not briefly show another
					// product.
					holder.image.setImageBitmap(null);
					TaobaoData tbdata=mTaobaoData.get(position);
		 		 	holder.title.setText(tbdata.title);
		 		 	holder.text.setText(tbdata.price+"        "+tbdata.sales);
		 		 	if (tbdata.tm){
		 		 		holder.imtm.setImageResource(R.drawable.tm);
		 		 	}else{
		 		 		holder.imtm.setImageResource(R.drawable.tb);
		 		 	}
		 		 	 String jpgurl=mTaobaoData.get(position).bitmapurl+"_300x300q90.jpg";
		 		 	 String jpgpath=cache_path+position;
		 		 	 // The tag records which file this ImageView now expects; xsbmpThread checks
		 		 	 // it before drawing.
		 		 	 holder.image.setTag(jpgpath);
					 File jpgfile=new File(jpgpath);
					 // A missing file means a download; an existing one is decoded at once on the
					 // UI thread.
					 if (!jpgfile.exists()){
						 Thread txs = new xsbmpThread(jpgurl,jpgpath,holder.image,position);
						 txs.start();
					 }else{
						Bitmap bmp = FromUrl.getBitmapFromFilename(jpgpath);
		 				holder.image.setImageBitmap(bmp);
					 }
					 	// A new listener is set on each bind so it captures the current position.
					 	holder.image.setOnClickListener(new OnClickListener(){
							private ImageView im=null;
							private String url=null;
							@Override
							public void onClick(View view) {
								LayoutInflater inflater=getLayoutInflater();
								View layout=inflater.inflate(R.layout.dialog, (ViewGroup)findViewById(R.id.dialog));
								im=(ImageView)layout.findViewById(R.id.imageID);
								new AlertDialog.Builder(mContext).setView(layout).setPositiveButton("确定", null).show();  
								TaobaoData tbdata=mTaobaoData.get(position);
								// Requests a larger image than the grid thumbnail.
								url=tbdata.bitmapurl+"_400x400q90.jpg";
								Thread bth=new Thread(){
									private Bitmap bitmap=null;
									public void run() {
										bitmap=FromUrl.getBitmapFormUrl(url);
										// The download runs off the UI thread, so the bitmap is
										// posted back to the dialog's ImageView.
										im.post(new Runnable(){
											@Override
											public void run() {
												im.setImageBitmap(bitmap);
											}
										});
									}
								};
								bth.start();
							}
						});
					 	return convertView;
				}
		 }
		    
		 /**
		  * Downloads one thumbnail to its cache file, then shows it if the row still wants it.
		  */
		 class xsbmpThread extends Thread {
				 private ImageView image=null;
		 		 private String jpgurl="";
		 		 private String jpgname="";
		 		 private int position=0;
		 		 public xsbmpThread(String jpgurl,String jpgname,ImageView image,int position){
		 			this.jpgurl=jpgurl;
		 			this.jpgname=jpgname;
		 			this.image=image;
		 			this.position=position;
		 		 } 
		         public void run() {
		        	 // Skips rows scrolled far past: at position 3 with lastPosition 10 the gap is
		        	 // 7, so nothing is fetched; when scrolling back up the gap is negative and
		        	 // the fetch goes ahead.
		        	 if ((lastPosition-position)<=5){
		        		boolean bool = FromUrl.UrlToFileName(jpgurl,jpgname);
		        		// Rechecked after the download, since the user may have scrolled on while
		        		// it ran.
		        		if (((lastPosition-position)<=5)&& bool){
		        			image.post(new Runnable(){
		        				public void run() {
		        					if (!jpgname.equals(image.getTag())) return;	//该行已显示别的商品
		        					Bitmap bmp = FromUrl.getBitmapFromFilename(jpgname);
		        					image.setImageBitmap(bmp);	
		        				}
		        			});
		        		}
		        	 }
		         }
		 }
		 
		 /**
		  * Runs the list fetch off the UI thread; results come back through httphan.
		  */
		 class tbdataThread extends Thread { 
		         public void run() {
		        	 GetHttpData gttbdata = new GetHttpData(httphan,iniUrl);
	              	 gttbdata.GetData();
		         }
		 }
}
