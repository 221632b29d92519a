package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Result;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one Result from the children of the feedback reply's feedback element: results is the
 * text to show, error is set on a refusal.
 */
public class SaxXmlforFeedBack extends DefaultHandler {

	/**
	 * Stays null when the reply has no feedback element; a later feedback element replaces it.
	 */
	private Result result;
	private String tagName; // 节点名称

	public Result getResult() {
		return result;
	}

	// 接收文本
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Cleared at each end tag, so text between elements is dropped.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("results")) {
				// One text may arrive in several pieces, passed to AndroidSaxXml.append with the
				// value so far.
				result.results = AndroidSaxXml.append(result.results, data);
			} else if (tagName.equals("error")) {
				result.error = AndroidSaxXml.append(result.error, data);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("feedback")) {
			result = new Result();
		}
		// Set for every element, so only text directly inside results or error is kept.
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		tagName = null;
	}
}
