package com.evtavik.cgictwjtk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one activity page. The items and the URL are static, so the worker thread and the adapter
 * share them.
 */
public class HuodongActivity extends Activity {
	private Handler httphan = null;
	private Context mContext = null;
	private ListView list;
	private MyListAdapter myAdapter = null;
	public static ArrayList<shentoutiao> mShentoutiao = null;
	public static String iniUrl;

	@Override
	protected void onDestroy() {
		// Cached images are named by row position, so they are removed on exit before another list
		// can reuse those names.
		File fc = getExternalCacheDir();
		File[] fcs = fc.listFiles();
		for (int i = 0; i < fcs.length; i++) {
			fcs[i].delete();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huodong);
		
		Intent myIntent = getIntent();
		// The "Url" extra names the data file, which is fetched as that name plus ".txt".
		iniUrl = "http://data-host.example/taobaokeapp/"+myIntent.getStringExtra("Url") + ".txt";
		
		InitGrid();
	}
	private void InitGrid() {
		// Clears position-named images from an earlier list before new rows can pick them up.
		File fc = getExternalCacheDir();
		File[] fcs = fc.listFiles();
		for (int i = 0; i < fcs.length; i++) {
			fcs[i].delete();
		}
		// Must exist before the thread starts, because GetSTTData appends to it.
		mShentoutiao = new ArrayList<shentoutiao>();
		// Created on the UI thread, so handleMessage runs there.
		httphan = new INIhandler();
		Thread tt = new tbdataThread();
		tt.start();
	}
	class INIhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The list is attached only on success; a failed fetch leaves the screen empty.
			if (msg.what == 1) {
				list = (ListView) findViewById(R.id.listhdID);
				myAdapter = new MyListAdapter(HuodongActivity.this);
				list.setAdapter(myAdapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final android.view.View view, int position, long id) {
						Intent intent = new Intent();
						intent.setClass(HuodongActivity.this, WebActivity2.class);
						intent.putExtra("Url",
								mShentoutiao.get(position).getUrl());
						startActivity(intent);
					}
				});
			}
		}
	}
	class MyListAdapter extends BaseAdapter {
		private String cache_path = "";
		public MyListAdapter(Context context) {
			mContext = context;
			cache_path = mContext.getExternalCacheDir().getPath()+"/";
		}
		public int getCount() {
			return mShentoutiao.size();
		}
		public boolean areAllItemsEnabled() {   
	        return false;   
	    } 
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}

		public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list4, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.title4ID);
				holder.text = (TextView) convertView
						.findViewById(R.id.title5ID);
				holder.image = (ImageView) convertView
						.findViewById(R.id.image4ID);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Clears the picture so a recycled row does not show the previous row's image while
			// loading.
			holder.image.setImageBitmap(null);
			shentoutiao tbdata = mShentoutiao.get(position);
			holder.title.setText(tbdata.getTitle());
			holder.text.setText(tbdata.getText());
			
			String jpgurl = mShentoutiao.get(position).getImgurl()+"_600x600q90.jpg_.webp";
			String jpgpath = cache_path + position;
			// The tag records which file this row now expects. The download thread checks it
			// before drawing.
			holder.image.setTag(jpgpath);
			File jpgfile=new File(jpgpath);
			// Each getView with no file starts its own download thread. A row redrawn before the
			// download finishes starts another one.
			if(!jpgfile.exists()){
				Thread txs = new xsbmpThread(jpgurl,jpgpath,holder.image);
				txs.start();
			}else{
				Bitmap bmp=FromUrl.getBitmapFromFilename(jpgpath);
				if(bmp==null) return convertView;
				// Fills the screen width and keeps the aspect ratio. For example, a 600x300 image
				// at width 1080 gets height 540.
				float ratio = (float)bmp.getWidth()/bmp.getHeight();
				ViewGroup.LayoutParams para = holder.image.getLayoutParams();
				para.height =(int)(MainActivity.width/ratio);  
				para.width = MainActivity.width;
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.image.setLayoutParams(para);
				holder.image.setImageBitmap(bmp);
			}
			return convertView;
		}
	}
	public final class ViewHolder {
		public TextView title;
		public TextView text;
		public ImageView image;
	}
	class tbdataThread extends Thread {
		@Override
		public void run() {
			GetSTTData gttbdata = new GetSTTData(HuodongActivity.this, mShentoutiao, httphan, iniUrl);
			gttbdata.GetData();
		}
	}
	class xsbmpThread extends Thread {
		private String jpgurl,jpgname;
		private ImageView image;
		public xsbmpThread(String jpgurl,String jpgname,ImageView image){
			this.jpgurl=jpgurl;
			this.jpgname=jpgname;
			this.image=image;
		}
		@Override
		public void run() {
			// Downloads on this thread, then hands the drawing to the UI thread through post.
			boolean bool = FromUrl.UrlToFileName(jpgurl, jpgname);
			if(bool){
				image.post(new Runnable() {
					public void run() {
						if(!jpgname.equals(image.getTag())) return;	//该行已显示别的活动
						Bitmap bmp = FromUrl.getBitmapFromFilename(jpgname);
						if(bmp==null) return;
						float ratio = (float)bmp.getWidth()/bmp.getHeight();
						ViewGroup.LayoutParams para = image.getLayoutParams();
						para.height =(int)(MainActivity.width/ratio);  
						para.width = MainActivity.width;
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						image.setLayoutParams(para);
						image.setImageBitmap(bmp);
					}
				});
			}
			
		}
	}
	
}
