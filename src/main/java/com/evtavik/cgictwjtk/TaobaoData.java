/*
 * Plain holder for one listing's text fields; the five-argument constructor sets every field
 * except tm, which stays false.
 */
package com.evtavik.cgictwjtk;

public class TaobaoData {
	String title;
	String price;
	String sales;
	String url;
	String bitmapurl;
	boolean tm;
	public TaobaoData(){
		
	}
	
	public TaobaoData(String title,String price,String sales,String url,String bitmapurl) {
		this.title=title;
		this.price=price;
		this.sales=sales;
		this.url=url;
		this.bitmapurl=bitmapurl;
	}
}
