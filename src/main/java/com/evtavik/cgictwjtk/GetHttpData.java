package com.evtavik.cgictwjtk;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Loads an INI-style list from iniUrl into ShowActivity.mTaobaoData and reports the result to the
 * handler.
 */
public class GetHttpData {
	private Handler inihan;
	private String iniUrl;
	public GetHttpData(){}
	public GetHttpData(Handler inihan,String inistUrl){
		this.inihan=inihan;
		this.iniUrl=inistUrl;
	}
	
	/**
	 * Blocking call. msg.what is 1 only when the status was 200 and the whole body was read;
	 * otherwise it is 0.
	 */
	public void GetData(){
		Message msg=inihan.obtainMessage();
		int s=0;
		HttpClient httpClient = new DefaultHttpClient(); 
		HttpGet httpGet=new HttpGet(iniUrl); 
		try{
			HttpResponse resp=httpClient.execute(httpGet); 
			int code=resp.getStatusLine().getStatusCode(); 
			if(code==HttpStatus.SC_OK){
				HttpEntity entity=resp.getEntity();
				InputStream is=entity.getContent();
				BufferedReader in=new BufferedReader(new InputStreamReader(is,"GBK"));
				String line;
				int i=-1;
				// A fresh list replaces the earlier one as soon as a 200 arrives, even if parsing
				// later fails.
				ShowActivity.mTaobaoData = new ArrayList<TaobaoData>();
				while((line=in.readLine())!=null){
					// Each "[...]" line starts a new item. Key lines must come after a header,
					// because i stays -1 until the first one.
					if (isSection(line)) { 
						i++;
						TaobaoData tbdata=new TaobaoData();
						ShowActivity.mTaobaoData.add(tbdata); 
						// The Tmall flag comes from the header text itself.
						ShowActivity.mTaobaoData.get(i).tm=isTm(line);
						continue; 
					} 
					int index=line.indexOf("=");
					// Skips lines with no "=" and lines that start with "=".
					if(index>0){
						String k=line.substring(0,index).trim();
						String note=k.substring(0,1);
						// Keys starting with #, / or ; are comments. Unknown keys are ignored.
						if(!note.equals("#") && !note.equals("/") && !note.equals(";")){
							if (k.equals("TITLE")){
								ShowActivity.mTaobaoData.get(i).title=line.substring(index+1).trim();
								continue;
							}
							if (k.equals("JIA")){
								ShowActivity.mTaobaoData.get(i).price="\uffe5"+line.substring(index+1).trim();
								continue;
							}
							if (k.equals("LIANG")){
								ShowActivity.mTaobaoData.get(i).sales="\u2764"+line.substring(index+1).trim();
								continue;
							}
							if (k.equals("TKURL")){
								ShowActivity.mTaobaoData.get(i).url=line.substring(index+1).trim();
								continue;
							}
							if (k.equals("PIC")){
								ShowActivity.mTaobaoData.get(i).bitmapurl=line.substring(index+1).trim();
								continue;
							}
						}
					}
				} 
				in.close();
				is.close();
				s=1;
			}
		}catch (Exception e) {            
			e.printStackTrace();        
		}
		httpClient.getConnectionManager().shutdown();	//关闭连接，异常时也释放
		
		// Sent on every path, so the UI always gets an answer.
		msg.what=s;
		inihan.sendMessage(msg);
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
	private static boolean isTm(String str) 
	{ 
		boolean result = false; 
		if(str != null) 
		{ 
			if(str.indexOf("detail.tmall.com")!=-1) 
			{ 
				result = true; 
			} 
		} 
		return result; 
	} 
}
