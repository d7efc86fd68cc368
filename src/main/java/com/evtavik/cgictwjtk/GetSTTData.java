package com.evtavik.cgictwjtk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Parses the same format into the caller's shentoutiao list, then prunes the saved image folder.
 */
public class GetSTTData {
	private Handler stthan;
	private String sttUrl;
	private Context context;
	private ArrayList<shentoutiao> mShentoutiao;
	public GetSTTData(){}
	public GetSTTData(Context context,ArrayList<shentoutiao> mshentoutiao,Handler stthan,String stturl){
		this.context=context;
		this.mShentoutiao=mshentoutiao;
		this.stthan=stthan;
		this.sttUrl=stturl;
	}
	
	/**
	 * s is set before pruning, so an exception while pruning still reports 1.
	 */
	public void GetData(){
		Message msg=stthan.obtainMessage();
		int s=0;
		HttpClient httpClient = new DefaultHttpClient(); 
		HttpGet httpGet=new HttpGet(sttUrl); 
		try{
			HttpResponse resp=httpClient.execute(httpGet); 
			int code=resp.getStatusLine().getStatusCode(); 
			if(code==HttpStatus.SC_OK){
				HttpEntity entity=resp.getEntity();
				InputStream is=entity.getContent();
				BufferedReader in=new BufferedReader(new InputStreamReader(is,"GBK"));
				String line;
				int i=-1;
				while((line=in.readLine())!=null){
					if (isSection(line)) { 
						i++;
						shentoutiao tbdata=new shentoutiao();
						// Appends to the list that was passed in and never clears it, so the
						// caller must supply an empty list.
						mShentoutiao.add(tbdata); 
						continue; 
					} 
					int index=line.indexOf("=");
					if(index>0){
						String k=line.substring(0,index).trim();
						String note=k.substring(0,1);
						if(!note.equals("#") && !note.equals("/") && !note.equals(";")){
							if (k.equals("TITLE")){
								mShentoutiao.get(i).setTitle(line.substring(index+1).trim());
								continue;
							}
							if (k.equals("JIA")){
								// JIA goes to the text field with no prefix. LIANG and the Tmall
								// flag are not read here.
								mShentoutiao.get(i).setText(line.substring(index+1).trim());
								continue;
							}
							if (k.equals("TKURL")){
								mShentoutiao.get(i).setUrl(line.substring(index+1).trim());
								continue;
							}
							if (k.equals("PIC")){
								mShentoutiao.get(i).setImgurl(line.substring(index+1).trim());
								continue;
							}
						}
					}
				} 
				in.close();
				is.close();
				s=1;
				// Deletes every file in the "shentoutiao" folder whose name does not match a
				// current item.
				File[] files = context.getExternalFilesDir("shentoutiao").listFiles();
				if (files != null)
				{
					for (File file : files)
					{
						if(!isSTTFile(file.getName()))
							file.delete();
					}
				}
			}
		}catch (Exception e) {            
			e.printStackTrace();        
		}
		httpClient.getConnectionManager().shutdown();	//关闭连接，异常时也释放
		
		msg.what=s;
		stthan.sendMessage(msg);
	}
	private static boolean isSection(String str) 
	{ 
		boolean result = false; 
		if(str != null) 
		{ 
			if(str.startsWith("[") && str.endsWith("]")) 
			{ 
				result = true; 
			} 
		} 
		return result; 
	}
	/**
	 * A file is kept only if its name equals the MD5 of an item's image URL plus
	 * "_600x600q90.jpg_.webp". If MD5 throws, that item matches nothing. The cost is items times
	 * files.
	 */
	private boolean isSTTFile(String file){
		boolean found=false;
		for(int i=0;i<mShentoutiao.size();i++){
			String filemd5="";
			try {
				filemd5 = MD5.getMD5(mShentoutiao.get(i).getImgurl()+"_600x600q90.jpg_.webp");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			if(file.equals(filemd5)){
				found=true;
				break;
			}
		}
		return found;
	}
}
