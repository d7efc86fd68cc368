/*
 * Plain mutable holder for one entry's title, text, link url and image url strings, each null
 * until its setter is called.
 */
package com.evtavik.cgictwjtk;

public class shentoutiao {
	private String title;
	private String text;
	private String url;
	private String imgurl;
	public shentoutiao(){
		
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	
}
