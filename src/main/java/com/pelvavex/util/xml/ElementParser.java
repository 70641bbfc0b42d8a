/*
 * Converts between an input stream and a list of Element values, in both directions.
 */
package com.pelvavex.util.xml;

import java.io.InputStream;
import java.util.List;

public interface ElementParser {

	List<Element> parse(InputStream in) throws Exception;

	String serialize(List<Element> elements) throws Exception;
}
