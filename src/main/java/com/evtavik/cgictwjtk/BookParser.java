/*
 * Contract for turning an input stream into a list of Bookz.
 */
package com.evtavik.cgictwjtk;

import java.io.InputStream;
import java.util.List;

public interface BookParser {
	public List<Bookz> parse(InputStream is) throws Exception;
}
