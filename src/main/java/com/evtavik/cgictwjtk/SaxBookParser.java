/*
 * Parses a category XML stream into a list of Bookz using SAX callbacks. parse builds a
 * namespace-aware parser and hands the stream to an inner handler. The handler's fields hold the
 * current category, its item list, the current item and a text buffer. Each dfenlei element opens
 * a category and each item element opens an entry. The name, pic and url end tags copy the
 * buffered text onto the current entry.
 */
package com.evtavik.cgictwjtk;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxBookParser implements BookParser {

	public List<Bookz> parse(InputStream is) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which every comparison in the
		// handler uses.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		MyHandler handler = new MyHandler();
		parser.parse(is, handler);
		return handler.getBookzs();
	}

	private class MyHandler extends DefaultHandler {
		private List<Bookz> bookzs;
		private Bookz bookz;
		private List<Book> books;
		private Book book;
		private StringBuilder builder;

		public List<Bookz> getBookzs() {
			return bookzs;
		}

		// External entities are never loaded; they resolve to empty content.
		@Override
		public InputSource resolveEntity(String publicId, String systemId)
				throws IOException, SAXException {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startDocument() throws SAXException {
			bookzs = new ArrayList<Bookz>();
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("dfenlei")) {
				bookz = new Bookz();
				books = new ArrayList<Book>();
				bookz.setName(attributes.getValue("name"));
			} else if (localName.equals("item")) {
				book = new Book();
			}
			// Clearing here means endElement sees only the text since the latest start tag: for
			// <name>A</name> the buffer holds "A".
			builder.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (localName.equals("name")) {
				book.setName(builder.toString());
			} else if (localName.equals("pic")) {
				book.setPic(builder.toString());
			} else if (localName.equals("url")) {
				book.setUrl(builder.toString());
			} else if (localName.equals("item")) {
				books.add(book);
			} else if (localName.equals("dfenlei")) {
				// The collected list is attached only at the category's end tag; the next dfenlei
				// start replaces both references with fresh objects.
				bookz.setBook(books);
				bookzs.add(bookz);
			}
		}
	}
}
