/*
 * Drives a five-page swipeable home screen whose pages fill lazily from remote text and XML feeds
 * the first time the pager instantiates each page. Background threads fetch the feeds and cache
 * images on external storage, naming each file by the MD5 of its image URL. They hand results to
 * Handlers on the main thread, which build or bind the views. Page 1 pairs a two-image rotating
 * banner with rows of tiles built at runtime, pages 3 and 4 reuse the tile builder, page 2 shows a
 * category list with a product grid, and page 5 lists headline items. A startup thread compares a
 * remote version code with the installed one and may show an update prompt. Taps route by link
 * text to ShowActivity, HuodongActivity or WebActivity2, always with the link in the "Url" extra.
 */
package com.evtavik.cgictwjtk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity{
	private static final String TAG = "XML";
	/**
	 * Kept so the inner worker threads can reach getExternalFilesDir without an outer-class
	 * qualifier.
	 */
	private Context context = this; 
	/**
	 * Left margin in pixels that centres the cursor image in one of five equal tab slots;
	 * InitImageView sets it, and MyOnPageChangeListener reads it when it is constructed.
	 */
	private int offset = 0;//动画图片偏移量
	/**
	 * Page the cursor currently sits under; it is the start point of the next cursor slide.
	 */
	private int currIndex = 0;//当前页卡编号
	private ImageView imageView;//动画图片
	private TextView textView1,textView2,textView3,textView4,textView5;
	private List<android.view.View> views;//Tab页面列表
	private android.view.View view1,view2,view3,view4,view5;//各个页面
	private ViewPager viewPager;//页卡内容
	/**
	 * Built with the no-argument Handler constructor while the activity is created, so its
	 * messages run on the main thread; MyViewthread sends it the page number (1, 3 or 4) whose
	 * tile data has been parsed.
	 */
	public Handler viewhan = new viewhandler();
	private class Viewlistener implements android.view.View.OnClickListener{
		private String url,title;	
		Viewlistener(String url,String title){
			this.url=url;
			this.title=title;
		}
		@Override
		public void onClick(android.view.View arg0) {
			if(url!=null&&!url.equals("")){				  
				Intent intent = new Intent();
				if(url.indexOf("http://")==-1){
					if(url.indexOf("nsfz")>-1){
						intent.setClass(MainActivity.this, ShowActivity.class);
						intent.putExtra("Title", title);
					}
					if(url.indexOf("huodong")>-1){
						intent.setClass(MainActivity.this, HuodongActivity.class);
					}	
				}else{
					intent.setClass(MainActivity.this, WebActivity2.class);	
				}	 
				intent.putExtra("Url", url);
				startActivity(intent);
			}
		}		
	}	
	/**
	 * Worker for one tile row (a Viewz): loads every image in the row, then sizes them all to one
	 * shared height so that together they fill the screen width. The images are placed into
	 * ImageViews that viewhandler has already created.
	 */
	class imvthread extends Thread{
		private int lr,tb,hz,h,w,rpix;
		private ArrayList<Bitmap> maps = new ArrayList<Bitmap>();
		private String vpath = "";
		RelativeLayout lay = null;
		private Viewz vz;
		/**
		 * Runs on the main thread inside viewhandler, after view1, view3 and view4 have been
		 * inflated; bsh selects the page's cache folder and layout, and any value other than 1, 3
		 * or 4 leaves lay null.
		 */
		imvthread(Viewz vz,int bsh){
			this.vz=vz;
			if(bsh == 1){
				vpath = context.getExternalFilesDir("view1")+"/";	
				lay =(RelativeLayout) view1.findViewById(R.id.relayID);
			}else if(bsh == 3){
				vpath = context.getExternalFilesDir("view3")+"/";
				lay =(RelativeLayout) view3.findViewById(R.id.relay3ID);
			}else if(bsh == 4){
				vpath = context.getExternalFilesDir("view4")+"/";
				lay =(RelativeLayout) view4.findViewById(R.id.relay4ID);
			}
		}
		public void run(){		
			for(int i=0;i<vz.getView().size();i++){		
				// Each picture is cached under its page folder as the MD5 of its URL. A missing
				// file is downloaded before decoding; a present file is decoded directly.
				String url = vz.getView().get(i).getPic();
				String urlmd5="";
				try {
					urlmd5 = MD5.getMD5(url);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				String pahturlmd5 = vpath+urlmd5;				
				File jpgfile = new File(pahturlmd5);
				Bitmap map = null;
				if(!jpgfile.exists()){
					boolean bool = FromUrl.UrlToFileName(url, pahturlmd5);
					if(bool){
						map = FromUrl.getBitmapFromFilename(pahturlmd5);
					}					
				}else{
					map = FromUrl.getBitmapFromFilename(pahturlmd5);	
				}				
				// One entry per tile in tile order, null when the download or decode failed, so
				// index i always matches tile i.
				maps.add(map);
			}
			// Returning here also means none of the row's ImageViews gets a click listener.
			if(maps.contains(null)) return;	//有图片未能下载或解码，此行不显示
			// h is the reference height; w accumulates the row's total width after scaling every
			// image to height h.
			h=maps.get(0).getHeight();
			w=maps.get(0).getWidth();
			
			for(int i=1;i<vz.getView().size();i++){
				int hb=maps.get(i).getHeight();
				int wb=maps.get(i).getWidth();
				// Example: images 400x200 and 300x300 give h=200 and w = 400 + 300*(200/300) =
				// 600.
				w += (int)(wb*((float)h/hb));
			}			
			// Usable width is the screen width minus lr on both sides of every tile. Continuing
			// the example with width 1080, lr 10 and two tiles: wn=1040 and hz = 200*1040/600 =
			// 346. The tiles then become 20+692 and 20+346 pixels wide, summing to about the
			// screen width.
			int wn=width-vz.getLr()*vz.getView().size()*2;
			hz=(int)(h*((float)wn/w));
			for(int i=0;i<vz.getView().size();i++){				
				lr=vz.getLr();
				tb=vz.getTb();
				rpix = vz.getRpix();
				// True when the row shows a title or text under each image; viewhandler then drops
				// the image's bottom padding, so the height below adds tb once instead of twice.
				final boolean ist = vz.getTe()!=0||vz.getTi()!=0;
				int id=vz.getView().get(i).getPicid();
				// The id was stored with setPicid by viewhandler, so lookup is limited to this
				// page's layout.
				final ImageView iv = (ImageView) lay.findViewById(id);
				final Bitmap mp = maps.get(i);
				iv.setOnClickListener(new Viewlistener(vz.getView().get(i).getUrl(),vz.getView().get(i).getTitle()));
				// Layout params and bitmaps can only be changed on the UI thread, so the sizing is
				// posted to the view. lr, tb and rpix are thread fields read when the Runnable
				// runs; they hold the same row-wide values for every tile.
				iv.post(new Runnable() {		
					@Override
					public void run() {
						ViewGroup.LayoutParams para = iv.getLayoutParams();
						if(ist){
							para.width = lr*2+(int)(mp.getWidth()*((float)hz/mp.getHeight()));
							para.height = tb+hz;
						}else{
							para.width = lr*2+(int)(mp.getWidth()*((float)hz/mp.getHeight()));
							para.height = tb*2+hz;
						}						
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						iv.setLayoutParams(para);
						// Zero keeps square corners; any other value passes rpix to
						// Roundbitmap.getRoundCornerImage.
						if(rpix==0){
							iv.setImageBitmap(mp);
						}else{
							iv.setImageBitmap(Roundbitmap.getRoundCornerImage(mp, rpix));
						}						
					}
				});
			}			
		}
	}
	/**
	 * Main-thread handler used only to schedule the banner loop via runnable.
	 */
	public Handler handler = new Handler();//动画循环函数	
	private pmdrun runnable = new pmdrun();
	/**
	 * pmdrun reposts itself only while this is true.
	 */
	private boolean juage = true;	
	/**
	 * Banner image count. pmdhandler sets it before the first post, and pmdrun uses it as the
	 * modulus for picking images.
	 */
	private int pmdsl;
	/**
	 * Banner position, advanced once per cycle; the banner click also reads it to pick the
	 * matching link and title.
	 */
	private int count = 0;
	private TextView pmdtxt;
	private ImageView imageView1,imageView2;
	private EditText editText;
	private ImageView img;
	private TextView text;
	private ListView list;		
	private ListView liststt;
	/**
	 * Id of the category last shown in the grid; it starts at 0 to match InitGrid(0), so a first
	 * tap on the first category does nothing.
	 */
	private static long chosenCategory = 0;
	/**
	 * Caches a recycled row's child views in its tag; only the headline adapter fills text.
	 */
	public final class ViewHolder{
	    public TextView text;
	    public TextView title;
	    public ImageView image;
	}
	/**
	 * Screen width in pixels, stored in onCreate before any page is built, because the tile
	 * builder and the headline image sizing both read it.
	 */
	public static int width;
	/**
	 * Banner data. mPmdimage holds one entry per mPmdimurl entry, and the click handler reads
	 * mPmdurl and mPmdtitle with the same index.
	 */
	public static ArrayList<Bitmap> mPmdimage = null;	
	public static ArrayList<String> mPmdimurl = null;
	public static ArrayList<String> mPmdurl = null;
	public static ArrayList<String> mPmdtitle = null;
	public static ArrayList<String> mListurl = null;
	public static String pmdtitle;
	public static ArrayList<String> mListtitle= null;
	/**
	 * The page lists below are assigned before their fetch starts, so a non-null value also means
	 * that page's load has begun.
	 */
	public static ArrayList<shentoutiao> mShentoutiao = null;
	public static ArrayList<Viewz> viewzs1= null;
	public static ArrayList<Viewz> viewzs3= null;
	public static ArrayList<Viewz> viewzs4= null;
	private pmdhandler pmdhan = new pmdhandler();
	/**
	 * Main-thread handler for page 2, created in initview2 before Mythread starts so the thread
	 * can obtain a message from it.
	 */
	private Handler han;
	/**
	 * Overwritten by each adapter constructor and used to inflate rows.
	 */
	private Context mContext = null;
	private Handler stthan = null;
	private STTListAdapter sttAdapter = null;
	private List<Bookz> bookzs;
	private Handler updatahan;
	private UpdateManager mUpdateManager;
	private int bmpW;// 动画图片宽度
	@Override	
	protected void onDestroy() {
		super.onDestroy();
		System.exit(0);
	}
	/**
	 * Order matters: width must be set before any page builds tiles, and InitImageView must run
	 * before InitViewPager because the page-change listener reads offset and bmpW when it is
	 * constructed.
	 */
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);	
		updata();	

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;	
		InitImageView();
		InitTextView();
		InitViewPager();		
	}
	/**
	 * Reads "key=value" lines from the version file. Keys that are absent leave vercode 0 and
	 * empty strings. A message is sent even when the fetch fails, and with code 0 the handler
	 * never finds a newer version.
	 */
	class updatathread extends Thread{public void run(){
		int vercode=0;
		String vername="",updatamsg="";		
		String iniUrl="http://data.example/taobaokeapp/updata_ver.txt";	
		InputStream is=FromUrl.getInputStreamFromUrl(iniUrl);	
		if(is!=null){
			try {
				// The version file is decoded as GB2312.
				InputStreamReader ir = new InputStreamReader(is, "GB2312");
				BufferedReader in = new BufferedReader(ir);
				while (true) {
					String line = in.readLine();
					if (line == null)
						break;
					if (line.startsWith("verCode=")) {
						String code = line.replace("verCode=", "");
						// A non-numeric code throws NumberFormatException, which is caught and
						// stops reading any later lines.
						vercode = Integer.parseInt(code);
					}
					if (line.startsWith("verName=")) {
						vername = line.replace("verName=", "");
					}
					if (line.startsWith("updatamsg=")) {
						updatamsg = line.replace("updatamsg=", "");
					}
				}
				in.close();
				ir.close();
				is.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// updatahan is assigned in updata() before this thread starts, so it is never null here.
		Message msg = updatahan.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("vercode",vercode);
		bundle.putString("vername",vername);
		// Turns a literal backslash-n in the file into a real line break for the dialog.
		bundle.putString("updatamsg",updatamsg.replace("\\n", "\n"));
		msg.setData(bundle);			
		updatahan.sendMessage(msg);
	}}
	/**
	 * Runs on the main thread; shows the update prompt only when the remote code is strictly
	 * greater than the installed one, e.g. remote 12 against installed 11.
	 */
	class updatahandler extends Handler{
		public void handleMessage(Message msg){
			Bundle bun = msg.getData();			
			int vercode = bun.getInt("vercode",0);			
			String vername = bun.getString("vername","0.0.0");
			String updatamsg = bun.getString("updatamsg","新版有许多惊喜，赶快下载更新吧！");
			int oldcode = getVerCode();
			String oldVername = getVerName();			
			if(vercode>oldcode){
				String title="当前版本是："+oldVername+"\n最新版本是："+vername+"\n"+updatamsg;
				mUpdateManager = new UpdateManager(MainActivity.this,title);
				mUpdateManager.checkUpdateInfo(); 
			}
		}
	}	
	private void updata(){
		updatahan = new updatahandler();
		Thread t = new updatathread();
		t.start();		
	}
    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滚动的效果，在这里需要计算一些数据
     */
    private void InitImageView() {
        // Example: screen width 1080 and a cursor image 120 wide give ((1080/5)-120)/2 = 48, so
        // the cursor starts centred under the first tab.
        imageView = (ImageView) findViewById(R.id.cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = ((screenW / 5) - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);//移动图片
        imageView.setImageMatrix(matrix);// 设置动画初始位置
    }
    
    /**
     * Tab label tap handler: switching the page fires onPageSelected, which moves the cursor.
     */
    private class MyOnClickListener implements android.view.View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(android.view.View v) {
            viewPager.setCurrentItem(index);
        }

    }   
    //页卡切换监听
    public class MyOnPageChangeListener implements OnPageChangeListener {
    	/**
    	 * Distance between the same point of adjacent tab slots, 2*offset+bmpW, which is about
    	 * screenW/5; with the numbers above, 48*2+120 = 216.
    	 */
    	int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
    	int two = one * 2;// 页卡1 -> 页卡3 偏移量
        @Override
        public void onPageScrollStateChanged(int arg0) {
        	
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {
            // Slides from the old tab's position to the new one; going from page 1 to page 4 moves
            // from 216 to 864 pixels.
            Animation animation = new TranslateAnimation(one*currIndex, one*arg0, 0, 0);// 平移动画
            currIndex = arg0;
            animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
            animation.setDuration(300);// 动画持续时间0.3秒
            imageView.startAnimation(animation);// 是用ImageView来显示动画的
        }
    }
    
    //定义ViewPager适配器
    public class MyViewPagerAdapter extends PagerAdapter{
        private List<android.view.View> mListViews;
        public MyViewPagerAdapter(List<android.view.View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是界面
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The pager keeps the page View objects themselves, so removing them does not lose
            // their built content.
            container.removeView(mListViews.get(position));//删除页卡
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);//添加页卡
            // 这个方法用来实例化页卡
        	if(position==0&&viewzs1==null){
        		initview1();
        	}	
        	if(position==1&&bookzs==null){
        		initview2();
            }        	
    		if(position==2&&viewzs3==null){  
    			// Assigned an empty list before the thread starts so later instantiations skip
    			// this page; MyViewthread then replaces it with the parsed list.
    			viewzs3= new ArrayList<Viewz>();
    			Thread vt = new MyViewthread(3);
    			vt.start();
            }	
    		if(position==3&&viewzs4==null){  
    			viewzs4= new ArrayList<Viewz>();
    			Thread vt = new MyViewthread(4);
    			vt.start();
            }	
    		if(position==4&&mShentoutiao==null){
     			// initstt repeats the null check itself.
     			initstt();
            }   	
            return mListViews.get(position);
        }
        @Override
        public int getCount() {
            return  mListViews.size();//返回页卡的数量
        }      
        @Override
        public boolean isViewFromObject(android.view.View arg0, Object arg1) {
            // Pages are their own keys, because instantiateItem returns the View it added.
            return arg0==arg1;
        }
    }
    
  //初始化TextView
    private void InitTextView() {
        // Tab labels map in order to pages 0 to 4.
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
        textView3 = (TextView) findViewById(R.id.text3);
        textView4 = (TextView) findViewById(R.id.text4);
        textView5 = (TextView) findViewById(R.id.text5);
        textView1.setOnClickListener(new MyOnClickListener(0));
        textView2.setOnClickListener(new MyOnClickListener(1));
        textView3.setOnClickListener(new MyOnClickListener(2));
        textView4.setOnClickListener(new MyOnClickListener(3));
        textView5.setOnClickListener(new MyOnClickListener(4));
    }

  //初始化ViewPager
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        views = new ArrayList<android.view.View>();
        // 获取布局文件的视图
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent; the adapter attaches and detaches them as the user swipes.
        view1 = inflater.inflate(R.layout.lay1, null);
        view2 = inflater.inflate(R.layout.lay2, null);
        view3 = inflater.inflate(R.layout.lay3, null);
        view4 = inflater.inflate(R.layout.lay4, null);
        view5 = inflater.inflate(R.layout.lay5, null);       

        // 向list中添加各个页面
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        //给ViewPager设置适配器     
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        // Created after InitImageView, because the listener captures offset and bmpW in its field
        // initialisers.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());//页卡切换监听
    }
    /** 
     * 获取当前应用程序的版本号。 
     *  
     * @return 当前应用程序的版本号。 
     */  
    public String getVerName(){  
            // Returns "0.0.0" if the package lookup fails.
            String versionName = "0.0.0";  
            try{  
                    PackageManager manager = getPackageManager();  
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);  
                    versionName = info.versionName;  
            }  
            catch(Exception e){  
                    e.printStackTrace();  
            }  
            return versionName;         
    }  
    
    /** 
     * 获取当前应用程序的版本代码。 
     *  
     * @return 当前应用程序的版本代码。 
     */  
    public int getVerCode(){  
            // Returns 0 if the lookup fails, so any positive remote code then counts as newer.
            int versionCode = 0;  
            try{  
                    PackageManager manager = getPackageManager();  
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);  
                    versionCode = info.versionCode;  
            }  
            catch(Exception e){  
                    e.printStackTrace();  
            }  
            return versionCode;         
    }  
    
    /**
     * Builds page 1: wires the banner click, then starts the banner feed thread and the tile feed
     * thread for page 1.
     */
    private void initview1(){
    	pmdtxt = (TextView) view1.findViewById(R.id.pmdtext);
		imageView1 = (ImageView) view1.findViewById(R.id.pmd1);
		imageView2 = (ImageView) view1.findViewById(R.id.pmd2);
		imageView2.setOnClickListener(new android.view.View.OnClickListener() {  
		    //点击跳转
		    public void onClick(android.view.View arg0) {  
		    	// count was incremented after imageView2 got image count%pmdsl, so this index
		    	// matches the image now in view; for example, with 3 images and count 4 it is
		    	// index 1. Assumes the feed has at least as many link lines as image lines.
		    	int s = count%mPmdimage.size();
		    	String url=mPmdurl.get(s);		    		    	
				Intent intent = new Intent();
				if(url.indexOf("http://")==-1){
					intent.setClass(MainActivity.this, ShowActivity.class);
					intent.putExtra("Title", mPmdtitle.get(s));
				}else{
					intent.setClass(MainActivity.this, WebActivity2.class);										
				}	 
				intent.putExtra("Url", url);
		    	startActivity(intent);	  	        
		    }  
		});
		Thread pmd = new GetpmdThread();
		pmd.start();
		viewzs1= new ArrayList<Viewz>();
		Thread vt = new MyViewthread(1);
		vt.start();
    }
    
    /**
     * One banner step: imageView1 slides up by its own height while imageView2 slides in from
     * below, both in 1 s and holding their end positions. imageView1 then gets image count%pmdsl
     * and imageView2 the next one; with 3 images and count 0, they get images 0 and 1 and count
     * becomes 1.
     */
    class pmdrun implements Runnable{ 
		public void run(){    	  
	    	AnimationSet animationSet1=new AnimationSet(true);//动画集合
		    AnimationSet animationSet2=new AnimationSet(true);    	    
		    imageView2.setVisibility(android.view.View.VISIBLE);			

		    TranslateAnimation ta=new TranslateAnimation(Animation.RELATIVE_TO_SELF,
		    0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
		    Animation.RELATIVE_TO_SELF,-1.0f);

		    ta.setDuration(1*1000);//1秒     
		    animationSet1.addAnimation(ta);     
		    animationSet1.setFillAfter(true);//设置动画结束后保留效果
		//平移变化	    
		    TranslateAnimation ta1=new TranslateAnimation(Animation.RELATIVE_TO_SELF,
		    0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f,
		    Animation.RELATIVE_TO_SELF,0.0f);

		    ta1.setDuration(1*1000);//1秒     
		    animationSet2.addAnimation(ta1);     
		    animationSet2.setFillAfter(true);//设置动画结束后保留效果
		    
		    imageView1.startAnimation(animationSet1);	    
	    	imageView2.startAnimation(animationSet2);
	    	imageView1.setImageBitmap(mPmdimage.get(count%pmdsl));
	    	count ++;
	    	imageView2.setImageBitmap(mPmdimage.get(count%pmdsl));	 	    				    	
	    	if(juage){
	    		// Posts the next step 3 s later, so the 1 s slide is followed by about 2 s of
	    		// rest.
	    		handler.postDelayed(runnable, 3000);//循环		
			}	
    	}    	  	    	  	    	   
	}
    /**
     * Loads the banner feed, decoded as GBK. The key is the first eight characters of any line
     * with an '=' after position 0, and lines starting with #, / or ; are skipped. It then
     * downloads or loads each banner image and reports success to pmdhan in msg.what.
     */
    class GetpmdThread extends Thread{
    	private String iniUrl="http://data.example/taobaokeapp/pmd.txt";
    	public void run(){
    		Message msg = pmdhan.obtainMessage();
    		int s = 0;
    		InputStream is=FromUrl.getInputStreamFromUrl(iniUrl);
    		if(is!=null){
    			try {
    				InputStreamReader ir = new InputStreamReader(is, "GBK");
    				BufferedReader in = new BufferedReader(ir);
    				// Fresh lists are created on every run, so banner entries from an earlier
    				// fetch never remain.
    				mPmdimage=new ArrayList<Bitmap>();
    				mPmdimurl = new ArrayList<String>();
    				mPmdurl = new ArrayList<String>();
    				mPmdtitle = new ArrayList<String>();
    				while (true) {
    					String line = in.readLine();
    					if (line == null)
    						break;
    				
    					int index=line.indexOf("=");
    					if(index>0){
    						String k=line.substring(0,8).trim();
    					
    						String note=k.substring(0,1);
    						if(!note.equals("#")&&!note.equals("/")&&!note.equals(";")){
    							if(k.equals("pmdimage")){
    								mPmdimurl.add(line.substring(index+1).trim());  							      								    						
    		    				}else if(k.equals("pmdurlfl")){
    		    					mPmdurl.add(line.substring(index+1).trim());
    							}else if(k.equals("pmdtitle")){
    								mPmdtitle.add(line.substring(index+1).trim());
    							}else if(k.equals("pmdnewss")){
    								pmdtitle=line.substring(index+1).trim();
    							}   							
    						}	
    					}
    				}					
    				in.close();
    				ir.close();
    				is.close();
    				// Must run after mPmdimurl is filled, because ispmdFile compares each cached
    				// file name with the MD5 of every current banner URL; files matching none are
    				// deleted.
    				File viewfile = context.getExternalFilesDir("pmd");
        			File[] files = viewfile.listFiles();
        			if(files!=null){					
        				for(File file:files){
        					if(!ispmdFile(file.getName())){
        						file.delete();
        					}
        				}
        			}
    				String pmd_path=context.getExternalFilesDir("pmd")+"/";
    				for(int i=0;i<mPmdimurl.size();i++){
    					String url = mPmdimurl.get(i);
    					Bitmap map = null;
    					String pahturlmd5=pmd_path+ MD5.getMD5(url);
    					File jpgfile = new File(pahturlmd5);
    					if(!jpgfile.exists()){
    						boolean bool = FromUrl.UrlToFileName(url, pahturlmd5);
    						if(bool)map=FromUrl.getBitmapFromFilename(pahturlmd5);	
    					}else{
    						map=FromUrl.getBitmapFromFilename(pahturlmd5);
    					}							
    					// A null bitmap is still added so positions stay aligned with the URL,
    					// link and title lists.
    					mPmdimage.add(map);						
    				}
    				// Reached only when every step in the try completed; any caught exception
    				// leaves 0, so the handler never starts the banner.
    				s=1;					
    			} catch (UnsupportedEncodingException e) {
    				e.printStackTrace();
    			} catch (NumberFormatException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			} catch (NoSuchAlgorithmException e) {
    				e.printStackTrace();
    			}
    		}
    		msg.what = s;
    		pmdhan.sendMessage(msg);
    	}
    	/**
    	 * Linear search: true when the name equals the MD5 of any listed banner URL.
    	 */
    	private boolean ispmdFile(String file){
    		for(int i=0;i<mPmdimurl.size();i++){
    			String filemd5="";
    			try {
    				filemd5=MD5.getMD5(mPmdimurl.get(i));
    				if(file.equals(filemd5)){
    					return true;
    				}
    			} catch (NoSuchAlgorithmException e) {
    				e.printStackTrace();
    			}
    		}
    		return false;
    	}
    }  	    
    /**
     * On success, sets the image count that pmdrun needs, shows the first image, starts the 3 s
     * loop and shows the feed's headline text.
     */
    class pmdhandler extends Handler{ 
	  /** 
	   * 接收消息 
	   */
	  public void handleMessage(Message msg){  
	  	if(msg.what == 1){
	  		pmdsl = mPmdimage.size();	
	  		imageView1.setImageBitmap(mPmdimage.get(0));
  		  	handler.postDelayed(runnable, 3000);//循环
	  		pmdtxt.setText(pmdtitle); 		
	  	}
	  }  
	} 
    /**
     * Builds page 2: the search image opens the search results in WebActivity2, and the category
     * feed loads in the background.
     */
    private void initview2(){
    	editText = (EditText) view2.findViewById(R.id.editID); 
        text = (TextView) view2.findViewById(R.id.txtID); 
		img = (ImageView) view2.findViewById(R.id.imgID);
	    img.setOnClickListener(new android.view.View.OnClickListener() {  
		    //点击跳转
		    public void onClick(android.view.View arg0) {
		    	// Uri.encode percent-encodes the typed text so spaces or '&' cannot break the
		    	// query string.
		    	String url="http://ai.m.taobao.com/search.html?q="+Uri.encode(editText.getText().toString())
		    			+"&pid=YOUR_TAOBAOKE_PID";
		    	Intent intent = new Intent();
		    	intent.setClass(MainActivity.this, WebActivity2.class);
		    	intent.putExtra("Url", url);
		    	startActivity(intent);        
		    }  
		});
	    list = (ListView) view2.findViewById(R.id.listID);
	    // han must exist before th.start, since Mythread obtains its message from it.
	    han = new myhandler();
		Thread th = new Mythread();
		th.start();
    }   
   
    /**
     * Builds page bsh's tile rows into its RelativeLayout with numeric ids that start from 1 on
     * each call. A row's first image sits below the previous row's first column; each later image
     * sits right of the previous image, aligned with its top. An optional title and text sit under
     * each image at the same width. It then prunes the page's image cache and starts one imvthread
     * per row.
     */
    class viewhandler extends Handler{
    	public void handleMessage(Message msg){  
    		int bsh = msg.what;  
    		if(bsh != 0){
    			ArrayList<Viewz> imgs = null;
    			RelativeLayout lay = null;
    			if(bsh == 1){
    				imgs = viewzs1;
    				lay =(RelativeLayout) view1.findViewById(R.id.relayID);
    			}else if(bsh == 3){
    				imgs = viewzs3;
    				lay =(RelativeLayout) view3.findViewById(R.id.relay3ID);
    			}else if(bsh == 4){
    				imgs = viewzs4;
    				lay =(RelativeLayout) view4.findViewById(R.id.relay4ID);
    			}
    			//idt: 每行首列最下方控件的id，下一行排在它下面
    			int idt=R.id.pmdtext,id=0,imid=0;
    			for(int i=0;i<imgs.size();i++){
    				int lr,tb,sl,te,ti;
    				float tefz,tifz;
    				String ticol,tecol;
    			    lr=imgs.get(i).getLr();
    			    tb=imgs.get(i).getTb();
    			    // sl tiles per row share the width: 1080 pixels and 3 tiles give 360 each. The
    			    // height of 200 holds until imvthread resizes the view.
    			    sl= imgs.get(i).getView().size();			 
    			    ti=imgs.get(i).getTi();
    			    te=imgs.get(i).getTe();
    			    tifz=imgs.get(i).getTifz();
    			    tefz=imgs.get(i).getTefz();
    			    ticol=imgs.get(i).getTicol();
    			    tecol=imgs.get(i).getTecol();
    	    		for(int j=0;j<imgs.get(i).getView().size();j++){
    	    			if(j==0){
    	    				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int)(width/(float)sl),200);
    		    			mLayoutParams.addRule(RelativeLayout.BELOW, idt);
    		    			ImageView iv = new ImageView(MainActivity.this);
    		    			iv.setId(++id);
    		    			// Recording the id on the tile lets imvthread find this ImageView
    		    			// later.
    		    			imgs.get(i).getView().get(j).setPicid(id);
    		    			idt=id;
    		    			imid=id;
    		    			iv.setScaleType(ScaleType.CENTER);
    		    			// Without captions the image carries the top and bottom padding; with
    		    			// captions, the bottom padding moves to the last caption.
    		    			if(ti==0&&te==0){
    		    				iv.setPadding(lr, tb, lr, tb);
    		    			}else{
    		    				iv.setPadding(lr, tb, lr, 0);
    		    			}			
    			       		lay.addView(iv, mLayoutParams);	  
    			       		// A nonzero ti adds a title, and a value above 1 also centres it.
    			       		if(ti!=0){
    			       			RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams((int)(width/(float)sl),RelativeLayout.LayoutParams.WRAP_CONTENT);
    			    			mLayoutParams2.addRule(RelativeLayout.BELOW, id);
    			    			mLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT, id);
    			    			mLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, id);
    			       			TextView title = new TextView(MainActivity.this);
    			       			title.setId(++id);
    			       			if(ti>1){
    			       				title.setGravity(Gravity.CENTER);
    			       			}			    				
    			    			// The title gets bottom padding only when no text follows it.
    			    			if(te==0){
    			    				title.setPadding(lr, 0, lr, tb);
    			    			}else{
    			    				title.setPadding(lr, 0, lr, 0);
    			    			}
    			    			title.setTextSize(tifz);
    			    			// Color.parseColor throws IllegalArgumentException for a colour
    			    			// string it cannot parse, and it runs here on the main thread.
    			    			title.setTextColor(Color.parseColor(ticol));
    			    			title.setText(imgs.get(i).getView().get(j).getTitle().replace("\\n", "\n"));
    			    			// The next row is placed below the lowest view in this
    			    			// first-column stack.
    			    			idt=id;
    			    			lay.addView(title, mLayoutParams2);	    			       			
    			       		}	    			       	
    			       		if(te!=0){
    			       			RelativeLayout.LayoutParams mLayoutParams3 = new RelativeLayout.LayoutParams((int)(width/(float)sl),RelativeLayout.LayoutParams.WRAP_CONTENT);
    			    			mLayoutParams3.addRule(RelativeLayout.BELOW, id);
    			    			mLayoutParams3.addRule(RelativeLayout.ALIGN_LEFT, id);
    			    			mLayoutParams3.addRule(RelativeLayout.ALIGN_RIGHT, id);
    			       			TextView text = new TextView(MainActivity.this);
    			       			text.setId(++id);
    			       			if(te>1){
    			       				text.setGravity(Gravity.CENTER);
    			       			}			    				
    			    			text.setPadding(lr, 0, lr, tb);
    			    			text.setTextSize(tefz);
    			    			text.setTextColor(Color.parseColor(tecol));
    			    			text.setText(imgs.get(i).getView().get(j).getText().replace("\\n", "\n"));
    			    			idt=id;
    			    			lay.addView(text, mLayoutParams3);	    			       			
    			       		}    			    	       		
    	    			}else{
    	    				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int)(width/(float)sl),200);
    		    			// Later columns chain from imid, the previous image, and leave idt
    		    			// unchanged, so only the first column decides where the next row
    		    			// starts.
    		    			mLayoutParams.addRule(RelativeLayout.ALIGN_TOP, imid);
    		    			mLayoutParams.addRule(RelativeLayout.RIGHT_OF, imid);   
    		    			ImageView iv = new ImageView(MainActivity.this);
    		    			iv.setId(++id);
    		    			imgs.get(i).getView().get(j).setPicid(id);
    		    			imid=id;
    		    			iv.setScaleType(ScaleType.CENTER);
    		    			if(ti==0&&te==0){
    		    				iv.setPadding(lr, tb, lr, tb);
    		    			}else{
    		    				iv.setPadding(lr, tb, lr, 0);
    		    			}		
    		    			lay.addView(iv, mLayoutParams);
    		    			if(ti!=0){
    		    				RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams((int)(width/(float)sl),RelativeLayout.LayoutParams.WRAP_CONTENT);
    			    			mLayoutParams2.addRule(RelativeLayout.BELOW, id);
    			    			mLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT, id);
    			    			mLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, id);
    		    				TextView title = new TextView(MainActivity.this);
    		    				title.setId(++id);
    		    				
    		    				if(ti>1){
    		    					title.setGravity(Gravity.CENTER);
    			    			}
    		    				
    			    			if(te==0){
    			    				title.setPadding(lr, 0, lr, tb);
    			    			}else{
    			    				title.setPadding(lr, 0, lr, 0);
    			    			}
    			    			title.setTextSize(tifz);
    			    			title.setTextColor(Color.parseColor(ticol));
    			    			title.setText(imgs.get(i).getView().get(j).getTitle().replace("\\n", "\n"));
    			    			lay.addView(title, mLayoutParams2);	    			       			
    			       		}	    			       	
    			       		if(te!=0){
    			       			RelativeLayout.LayoutParams mLayoutParams3 = new RelativeLayout.LayoutParams((int)(width/(float)sl),RelativeLayout.LayoutParams.WRAP_CONTENT);
    			    			mLayoutParams3.addRule(RelativeLayout.BELOW, id);
    			    			mLayoutParams3.addRule(RelativeLayout.ALIGN_LEFT, id);
    			    			mLayoutParams3.addRule(RelativeLayout.ALIGN_RIGHT, id);
    			       			TextView text = new TextView(MainActivity.this);
    			       			text.setId(++id);
    			       			if(te>1){
    			       				text.setGravity(Gravity.CENTER);
    			       			}			    				
    			    			text.setPadding(lr, 0, lr, tb);
    			    			text.setTextSize(tefz);
    			    			text.setTextColor(Color.parseColor(tecol));
    			    			text.setText(imgs.get(i).getView().get(j).getText().replace("\\n", "\n"));
    			    			lay.addView(text, mLayoutParams3);	    			       			
    			       		}    		    				
    	    			}   	
    	    		}
    	    	}
    			// Keeps only cached files named after the MD5 of a picture URL on this page.
    			File viewfile = context.getExternalFilesDir("view"+bsh);
    			File[] files = viewfile.listFiles();
    			if(files!=null){					
    				for(File file:files){
    					if(!isViewFile(file.getName(),imgs)){
    						file.delete();
    					}
    				}
    			}
    			for(int i=0;i<imgs.size();i++){
    				// One thread per row, run in parallel; each resizes its own row when its
    				// images are ready.
    				Thread imvth = new imvthread(imgs.get(i),bsh);
    				imvth.start();
    			}
    		}
    	}
    	/**
    	 * True when the file name equals the MD5 of any tile picture URL in the given rows.
    	 */
    	private boolean isViewFile(String file,ArrayList<Viewz> imgfs){
    		for(int j=0;j<imgfs.size();j++){
    			for(int k=0;k<imgfs.get(j).getView().size();k++){
    				String filename = imgfs.get(j).getView().get(k).getPic();
    				try {
    					String fmd5=MD5.getMD5(filename);
    					if(file.equals(fmd5)){
    						return true;
    					}
    				} catch (NoSuchAlgorithmException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    		return false;
    	}
    }   
    /**
     * Fetches and SAX-parses the XML feed for page 1, 3 or 4 into that page's static list, then
     * sends bsh to viewhan. Any exception is only logged and no message is sent. The list stays
     * non-null, so the page is not fetched again during this process.
     */
    class MyViewthread extends Thread{  		
    	private int bsh;
    	private String xmlurl;
    	MyViewthread(int bsh){
    		this.bsh = bsh;
    		if(bsh == 1){
    			xmlurl = "http://data.example/taobaokeapp/view1.xml";
    		}else if(bsh == 3){
    			xmlurl = "http://data.example/taobaokeapp/view3.xml";
    		}else if(bsh == 4){
    			xmlurl = "http://data.example/taobaokeapp/view4.xml";
    		}
    	}
		  /** 
	     * 运行线程 
	     */  
    	public void run(){  
    		try{  
	    	    // 实例化网址   
	    	    URL url = new URL(xmlurl);  
	    	    // 获取文件流   
	    	    InputStream is = url.openStream();    
	    	    // 文件流分析      
	    	    SaxViewParser parser = new SaxViewParser();
	    	    if(bsh == 1){
	    	    	viewzs1= parser.parse(is); 
	    	    }else if(bsh == 3){
	    	    	viewzs3= parser.parse(is);	
	    	    }else if(bsh == 4){
	    	    	viewzs4= parser.parse(is);
	    	    }	    	      	    	    
	    	    is.close();
			    Message msg = viewhan.obtainMessage();
			    msg.what =bsh;	
			    viewhan.sendMessage(msg);
	    	}  
	    	catch (Exception e){
	    		Log.e(TAG, e.getMessage());  
	    	} 
	    	  
    	}       
    }	
    /**
     * Fetches and parses the category feed into bookzs, prunes the category image cache, and then
     * sends 1 to han so the main thread builds the list and grid.
     */
    class Mythread extends Thread{  		
    		
	    /** 
	     * 运行线程 
	     */  
    	public void run(){  
    	    try{  
	    	    // 实例化网址   
	    	    URL url = new URL("http://data.example/taobaokeapp/fenglei.xml");  
	    	    // 获取文件流   
	    	    InputStream is = url.openStream();    
	    	    // 文件流分析      
	    	    SaxBookParser parser = new SaxBookParser();         
	    	    // Written on this worker thread and read on the main thread only after han
	    	    // receives the message.
	    	    bookzs = parser.parse(is);     
	    	    is.close();

	    	    File viewfile = context.getExternalFilesDir("fenlei");
    			File[] files = viewfile.listFiles();
    			if(files!=null){					
    				for(File file:files){
    					if(!isFenleiFile(file.getName(),bookzs)){
    						file.delete();
    					}
    				}
    			}
	    	    
			    Message msg = han.obtainMessage();
			    msg.what =1;	
			    han.sendMessage(msg);
    	    }  
    	    catch (Exception e){
    	    	Log.e(TAG, e.getMessage());  
    	    } 
    	    	  
    	}
    	/**
    	 * Appends the same suffix the grid adapter uses, so the MD5 names match the cached
    	 * thumbnails.
    	 */
    	private boolean isFenleiFile(String file,List<Bookz> bookzs){
    		for(int j=0;j<bookzs.size();j++){
    			for(int k=0;k<bookzs.get(j).getBook().size();k++){
    				String filename = bookzs.get(j).getBook().get(k).getPic()+"_150x150q90.jpg_.webp";
    				try {
    					String fmd5=MD5.getMD5(filename);
    					if(file.equals(fmd5)){
    						return true;
    					}
    				} catch (NoSuchAlgorithmException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    		return false;
    	}
    }    
    /**
     * Fills the category list with names. ArrayAdapter reports the position as the item id, so id
     * is the category index, and the grid is rebuilt only when the selection changes.
     */
    private void initlist(){
    	String[] mListStr=new String[bookzs.size()];
		for(int i=0;i<bookzs.size();i++){
			mListStr[i]=bookzs.get(i).getName();
		}
		list.setAdapter(new ArrayAdapter<String>(this,R.layout.text,mListStr));
		OnItemClickListener listener = new OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position,long id) {
            	if(id!=chosenCategory){
            		chosenCategory = id;
            		InitGrid(chosenCategory);	  
            	}
            }
        };
        list.setOnItemClickListener(listener);
    } 
    
    /**
     * On message 1, shows the category list and the first category's grid.
     */
    class myhandler extends Handler{ 
	  public void handleMessage(Message msg){  
	  	if(msg.what == 1){
	  		initlist();
	  		InitGrid(0);		
	  	}
	  }  
	} 
   
    /**
     * Grid adapter for one category: each cell shows the product name and a thumbnail from the
     * cache, or starts a download when the thumbnail is not cached.
     */
    class MyListAdapter extends BaseAdapter { 
    	/**
    	 * Resolved once when the adapter is constructed.
    	 */
    	private String fenlei_path=context.getExternalFilesDir("fenlei")+"/";
    	private long index;
        public MyListAdapter(Context context,long index){ 
            mContext = context; 
            this.index=index;
        } 
        public int getCount() { 
            return bookzs.get((int) index).getBook().size(); 
            
        } 
        public Object getItem(int position) { 
            return position; 
        } 
        public long getItemId(int position) {
            return position; 
        } 
        public boolean areAllItemsEnabled(){  
        	return false;  
        }  
        public android.view.View getView(final int position, android.view.View convertView, ViewGroup parent) { 
        	ViewHolder holder; 
            if (convertView == null) { 
            	holder = new ViewHolder();   
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list2, null);
                holder.title = (TextView)convertView.findViewById(R.id.color_title2); 
                holder.image = (ImageView)convertView.findViewById(R.id.color_image2);
                convertView.setTag(holder); 
            }else { 
                holder = (ViewHolder)convertView.getTag(); 
            }
            // Clears a recycled cell's old picture while its new thumbnail loads.
            holder.image.setImageBitmap(null);
            holder.title.setText(bookzs.get((int) index).getBook().get(position).getName());
        	// The thumbnail URL is the picture URL plus a fixed size suffix, and its MD5 names the
        	// cache file.
        	String jpgurl = bookzs.get((int) index).getBook().get(position).getPic()+"_150x150q90.jpg_.webp";
        	String urlmd5="";
			try {
        		urlmd5=MD5.getMD5(jpgurl);
        	} catch (NoSuchAlgorithmException e1) {
        		e1.printStackTrace();
        	}
			String pahturlmd5=fenlei_path+urlmd5;
			// The tag records which file this cell now expects, so a late download for a reused
			// cell can be recognised and dropped.
			holder.image.setTag(pahturlmd5);
			File jpgfile = new File(pahturlmd5);
        	if(!jpgfile.exists()){
        		Thread txs = new xsbmpThread(jpgurl,pahturlmd5,holder.image);
	            txs.start();
        	}else{
        		Bitmap map = FromUrl.getBitmapFromFilename(pahturlmd5);
        		holder.image.setImageBitmap(map);
        	}        
            return convertView; 
        } 
    }
    /**
     * Downloads one grid thumbnail to its cache path, then decodes and shows it on the UI thread,
     * but only if the cell's tag still names that path.
     */
    class xsbmpThread extends Thread{
	  	private String jpgurl;
	  	private String jpgname; 
	  	private ImageView image;
	  		public xsbmpThread(String jpgurl,String jpgname,ImageView image){
	  			this.jpgurl=jpgurl;
	  			this.jpgname=jpgname;
	  			this.image=image;
	  		}
	  		public void run(){
	  			boolean bool = FromUrl.UrlToFileName(jpgurl, jpgname);
	  			if(bool){
	  				image.post(new Runnable() {		
	  					@Override
	  					public void run() {
	  						if(!jpgname.equals(image.getTag())) return;	//该格已显示别的分类
	  						Bitmap bmp = FromUrl.getBitmapFromFilename(jpgname);
	  						image.setImageBitmap(bmp);
	  					}
	  				});
	  			}
	  		}
	  	};
    private void InitGrid(final long index) { 
        GridView grid = (GridView)view2.findViewById(R.id.gridID); 
        text.setText(bookzs.get((int) index).getName());			 
        MyListAdapter myAdapter = new MyListAdapter(this,index);
        grid.setAdapter(myAdapter);          
	    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
	        public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position,long id) {        	
	        	String url=bookzs.get((int) index).getBook().get(position).getUrl()+"&pid=YOUR_TAOBAOKE_PID";
	        	
	        	Intent intent = new Intent();
				if(url.indexOf("http://")==-1){
					intent.setClass(MainActivity.this, ShowActivity.class);
					intent.putExtra("Title", bookzs.get((int) index).getName());
				}else{
					intent.setClass(MainActivity.this, WebActivity2.class);										
				}	 
				intent.putExtra("Url", url);
				startActivity(intent);	        	
	        }
	    }); 
    }
    /**
     * Marks page 5 as started before the fetch thread runs, so the page does not start a second
     * fetch.
     */
    private void initstt(){
	    if(mShentoutiao==null){
	    	mShentoutiao = new ArrayList<shentoutiao>();  		
			stthan = new STThandler();
			Thread tt = new tbdataThread();
			tt.start();
    	}		
    }
    class tbdataThread extends Thread {
		public void run() {
			// Passes the shared headline list, the handler and the feed address to GetSTTData.
			GetSTTData sttbdata = new GetSTTData(context,mShentoutiao,stthan,"http://data.example/taobaokeapp/stt.txt");
			sttbdata.GetData();
		}
	}
	/**
	 * On message 1, attaches the headline adapter to page 5's list; a tap opens that headline's
	 * link in WebActivity2.
	 */
	class STThandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {			
    			liststt = (ListView) findViewById(R.id.list5ID);
    			sttAdapter = new STTListAdapter(MainActivity.this);
            	liststt.setAdapter(sttAdapter);
            	liststt.setOnItemClickListener(new OnItemClickListener(){
            		public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position,long id) {        	
            			Intent intent = new Intent();
	    				intent.setClass(MainActivity.this, WebActivity2.class);
	    				// The position indexes mShentoutiao directly, because the adapter maps
	    				// rows one to one onto it.
	    				intent.putExtra("Url", mShentoutiao.get(position).getUrl());
	    				startActivity(intent);	        	
            		}
            	});
			}
		}
	}
	/**
	 * Headline adapter: each row shows a title, a text and a large image that spans the screen
	 * width at the image's own aspect ratio.
	 */
	class STTListAdapter extends BaseAdapter {
    	private String shentoutiao_path=context.getExternalFilesDir("shentoutiao")+"/";
        public STTListAdapter(Context context) {        	
            mContext = context;       
        }
        @Override
        public int getCount() {
            return mShentoutiao.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public boolean areAllItemsEnabled(){
        	   return false;
        }
        @Override
        public android.view.View getView(final int position, android.view.View convertView, ViewGroup parent) {
            ViewHolder holder;           
            if(convertView == null )
            {
                holder = new ViewHolder();
                
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list4, null);
                holder.title = (TextView)convertView.findViewById(R.id.title4ID); 
                holder.text = (TextView)convertView.findViewById(R.id.title5ID); 
                holder.image = (ImageView)convertView.findViewById(R.id.image4ID);
                convertView.setTag(holder); 
            }
            else
            {
                holder = (ViewHolder)convertView.getTag(); 
            }            
            holder.image.setImageBitmap(null);
            shentoutiao tbdata = mShentoutiao.get(position);
            holder.title.setText(tbdata.getTitle());
            holder.text.setText(tbdata.getText());
        	// Uses a larger size suffix than the grid thumbnails; the MD5 of the full URL names
        	// the cache file.
        	String jpgurl = tbdata.getImgurl()+"_600x600q90.jpg_.webp";
        	String jpgpath="";        	
        	try {
        		jpgpath=shentoutiao_path+MD5.getMD5(jpgurl);
        	} catch (NoSuchAlgorithmException e1) {
        		e1.printStackTrace();
        	}
			holder.image.setTag(jpgpath);
			File jpgfile = new File(jpgpath);
        	if(!jpgfile.exists()){
        		Thread txs = new xsSTTbmpThread(jpgurl, jpgpath, holder.image);
	            txs.start();
        	}else{
        		Bitmap bmp = FromUrl.getBitmapFromFilename(jpgpath);
        		// An undecodable file leaves the row showing its text with the image cleared.
        		if(bmp==null) return convertView;
    			// Height follows the aspect ratio: an 800x600 image on a 1080-pixel screen gives
    			// ratio 1.333 and a height of 810.
    			float ratio =(float)bmp.getWidth()/bmp.getHeight();
    			ViewGroup.LayoutParams para = holder.image.getLayoutParams();
    			para.width=width;
    			para.height=(int)(width/ratio);
    			holder.image.setScaleType(ScaleType.FIT_XY);    			
    			holder.image.setLayoutParams(para);
        		holder.image.setImageBitmap(bmp);
        	}
            return convertView; 
        }                 
    }
    /**
     * Downloads one headline image, then on the UI thread checks the row's tag, decodes the file
     * and sizes the view to screen width with height from the aspect ratio, as in STTListAdapter.
     */
    class xsSTTbmpThread extends Thread{
	  	private String jpgurl;
	  	private String jpgname; 
	  	private ImageView image;
	  		public xsSTTbmpThread(String jpgurl,String jpgname,ImageView image){
	  			this.jpgurl=jpgurl;
	  			this.jpgname=jpgname;
	  			this.image=image;
	  		}
	  		public void run(){
	  			boolean bool = FromUrl.UrlToFileName(jpgurl, jpgname);
	  			if(bool){
	  				image.post(new Runnable() {		
	  					@Override
	  					public void run() {
	  						if(!jpgname.equals(image.getTag())) return;	//该行已显示别的头条
	  		        		Bitmap bmp = FromUrl.getBitmapFromFilename(jpgname);
	  		        		if(bmp==null) return;
	  	        			float ratio =(float)bmp.getWidth()/bmp.getHeight();
	  	        			ViewGroup.LayoutParams para = image.getLayoutParams();
	  	        			para.width=width;
	  	        			para.height=(int)(width/ratio);
	  	        			image.setScaleType(ScaleType.FIT_XY);    			
	  	        			image.setLayoutParams(para);
	  	        			image.setImageBitmap(bmp);
	  					}
	  				});
	  			}
	  		}
	  	};
}
