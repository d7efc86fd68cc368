/*
 * Plain mutable holder for one parsed entry, with name, pic and url strings set by the SAX parser;
 * each stays null until its setter runs.
 */
package com.evtavik.cgictwjtk;

public class Book {
	private String name;
	private String pic;
	private String url;
	public Book(){
		
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	
}
