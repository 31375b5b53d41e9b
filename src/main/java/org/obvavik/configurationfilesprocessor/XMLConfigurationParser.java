package org.obvavik.configurationfilesprocessor;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLConfigurationParser {

	/**
	 * Returns null when the stream cannot be read or parsed.
	 */
	public static Document getXMLDocument(InputStream inputStream) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(inputStream);
		} catch (Exception e) {
			return null;
		}
	}
}
