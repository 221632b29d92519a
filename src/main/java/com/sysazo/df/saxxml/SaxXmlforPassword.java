package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Password;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one Password from the children of the find-password reply's password element: issend
 * (the text to show) on success, error on a refusal.
 */
public class SaxXmlforPassword extends DefaultHandler {

	/**
	 * Stays null when the reply has no password element; a later one replaces it.
	 */
	private Password password;
	private String tagName; // 节点名称

	public Password getPassword() {
		return password;
	}

	// 接收文本
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Cleared at each end tag, so whitespace between elements is dropped.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("issend")) {
				// One text may arrive in several pieces, passed to AndroidSaxXml.append with the
				// value so far.
				password.issend = AndroidSaxXml.append(password.issend, data);
			} else if (tagName.equals("error")) {
				password.error = AndroidSaxXml.append(password.error, data);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("password")) {
			password = new Password();
		}
		// Set for every element, so only issend and error text is kept.
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		tagName = null;
	}
}
