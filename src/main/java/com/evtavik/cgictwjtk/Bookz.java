/*
 * Groups entries under one category: the parser sets the name from an attribute and attaches the
 * list of Book objects it collected.
 */
package com.evtavik.cgictwjtk;

import java.util.List;

public class Bookz {
	private String name;
	private List<Book> book;
	public Bookz(){
		
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Book> getBook() {
		return book;
	}
	public void setBook(List<Book> book) {
		this.book = book;
	}
	
}
