package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Login;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one Login from the children of the register reply's user element: uid and key on
 * success, error on a refusal.
 */
public class SaxXmlforRegister extends DefaultHandler {

	/**
	 * Stays null when the reply has no user element; a later one replaces it.
	 */
	private Login login;
	private String tagName; // 节点名称

	public Login getLogin() {
		return login;
	}

	// 接收文本
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Cleared at each end tag, so whitespace between elements is dropped.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("uid")) {
				// One text may arrive in several pieces, passed to AndroidSaxXml.append with the
				// value so far.
				login.uid = AndroidSaxXml.append(login.uid, data);
			} else if (tagName.equals("key")) {
				login.key = AndroidSaxXml.append(login.key, data);
			} else if (tagName.equals("error")) {
				login.error = AndroidSaxXml.append(login.error, data);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("user")) {
			login = new Login();
		}
		// Set for every element, so only uid, key and error text is kept.
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		tagName = null;
	}
}
