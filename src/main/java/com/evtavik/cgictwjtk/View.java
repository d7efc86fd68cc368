/*
 * Plain holder for one display entry, with picture and link strings, a title, a text and an int
 * picid; picid defaults to 0 and the strings to null.
 */
package com.evtavik.cgictwjtk;

public class View {
	private String pic;
	private String url;
	private String title;
	private String text;
	private int picid;
	public View(){
		
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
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
	public int getPicid() {
		return picid;
	}
	public void setPicid(int picid) {
		this.picid = picid;
	}
	
}
