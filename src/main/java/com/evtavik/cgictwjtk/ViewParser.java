/*
 * Parses an InputStream into Viewz objects and may throw any Exception.
 */
package com.evtavik.cgictwjtk;

import java.io.InputStream;
import java.util.ArrayList;

public interface ViewParser {
	public ArrayList<Viewz> parse(InputStream inStream) throws Exception;
}
