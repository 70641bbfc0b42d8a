/*
 * Converts between a list of Element pairs and XML: parse streams the input through SAX, turning
 * each element tag's key attribute and trimmed text into an Element, while serialize writes the
 * same shape under one elements root with the platform XmlSerializer, so its output can be parsed
 * back.
 */
package com.pelvavex.util.xml;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

import android.util.Xml;

/**
 * 用SAX解析形如 &lt;elements&gt;&lt;element key="编码"&gt;名称&lt;/element&gt;...&lt;/elements&gt; 的xml。
 */
public class SaxElementParser implements ElementParser {

	private static final String ELEMENT = "element";
	private static final String KEY = "key";

	@Override
	public List<Element> parse(InputStream in) throws Exception {
		final List<Element> elements = new ArrayList<Element>();
		SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
			// Handler state shared across callbacks: both are reset when an element tag opens and
			// read when it closes.
			private String key;
			private StringBuilder text = new StringBuilder();

			@Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) {
				if (ELEMENT.equals(qName)) {
					key = attributes.getValue(KEY);
					// SAX may deliver text in several chunks, so the buffer is cleared here and
					// appended to until endElement.
					text.setLength(0);
				}
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				// Text between tags is gathered too, but the reset at the next element start
				// discards it.
				text.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				if (ELEMENT.equals(qName)) {
					// Surrounding whitespace and line breaks are trimmed; a tag without a key
					// attribute gives a null key.
					elements.add(new Element(key, text.toString().trim()));
				}
			}
		});
		return elements;
	}

	@Override
	public String serialize(List<Element> elements) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "elements");
		for (Element e : elements) {
			serializer.startTag("", ELEMENT);
			// Each Element becomes an element tag with its key as attribute and its value as text.
			serializer.attribute("", KEY, e.getKey());
			serializer.text(e.getValue());
			serializer.endTag("", ELEMENT);
		}
		serializer.endTag("", "elements");
		serializer.endDocument();
		return writer.toString();
	}
}
