/*
 * Reads an XML stream with SAX into a list of Viewz, one per dfenlei element, each holding View
 * objects built from its item children. Each parse call uses a new namespace-aware parser and
 * handler and returns the list the handler filled. The handler shares the current group, item
 * list, item and text buffer across callbacks, so a dfenlei must open before its items and an item
 * before its pic, url, title and text.
 */
package com.evtavik.cgictwjtk;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxViewParser implements ViewParser {

	public ArrayList<Viewz> parse(InputStream is) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes localName carry the unprefixed element name that the handler
		// compares against.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		MyHandler handler = new MyHandler();
		parser.parse(is, handler);
		return handler.getViewzs();
	}

	private class MyHandler extends DefaultHandler {
		private ArrayList<Viewz> viewzs;
		private Viewz viewz;
		private ArrayList<View> views;
		private View view;
		private StringBuilder builder;

		public ArrayList<Viewz> getViewzs() {
			return viewzs;
		}

		// External entities are never loaded; they resolve to empty content.
		@Override
		public InputSource resolveEntity(String publicId, String systemId)
				throws IOException, SAXException {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			viewzs = new ArrayList<Viewz>();
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			if (localName.equals("dfenlei")) {
				viewz = new Viewz();
				views = new ArrayList<View>();
				// Each numeric attribute goes through Integer.parseInt, so a missing or
				// non-numeric value throws NumberFormatException and ends the parse.
				viewz.setLr(Integer.parseInt(attributes.getValue("lr")));
				viewz.setTb(Integer.parseInt(attributes.getValue("tb")));
				viewz.setRpix(Integer.parseInt(attributes.getValue("rpix")));
				viewz.setTi(Integer.parseInt(attributes.getValue("ti")));
				viewz.setTe(Integer.parseInt(attributes.getValue("te")));
				viewz.setTifz(Integer.parseInt(attributes.getValue("tifz")));
				viewz.setTefz(Integer.parseInt(attributes.getValue("tefz")));
				viewz.setTicol(attributes.getValue("ticol"));
				viewz.setTecol(attributes.getValue("tecol"));
			}
			if (localName.equals("item")) {
				view = new View();
			}
			// Clearing at every start tag leaves only the text after the latest opening tag, so an
			// element's value is whole only if it has no child elements.
			builder.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// SAX may split one text node across several calls, so chunks are appended rather than
			// assigned.
			builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			if (localName.equals("pic")) {
				view.setPic(builder.toString());
			} else if (localName.equals("url")) {
				view.setUrl(builder.toString());
			} else if (localName.equals("title")) {
				view.setTitle(builder.toString());
			} else if (localName.equals("text")) {
				view.setText(builder.toString());
			} else if (localName.equals("item")) {
				views.add(view);
			}
			// A group joins the result only when its closing tag arrives, after all its items have
			// been added.
			if (localName.equals("dfenlei")) {
				viewz.setView(views);
				viewzs.add(viewz);
			}
		}
	}
}
