/*
 * Reads one User from a login response via SAX. A userinfo start tag creates the User, every start
 * tag stores its name in tagName, and characters appends the text of known child elements to the
 * matching User field; endElement clears tagName. getUser returns null when no userinfo element
 * was seen, and text in a mapped element before userinfo opens throws NullPointerException.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.User;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//解析XML,这个类全是SAX的内容
public class SaxXmlforLogin extends DefaultHandler {

	private User user;
	private String tagName; // 节点名称

	public SaxXmlforLogin() {

	}

	public User getUser() {
		return user;
	}

	// 接收文本
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("uid")) {
				user.uid = AndroidSaxXml.append(user.uid, data);
			} else if (tagName.equals("username")) {
				user.username = AndroidSaxXml.append(user.username, data);
			} else if (tagName.equals("RealName")) {
				user.realName = AndroidSaxXml.append(user.realName, data);
			} else if (tagName.equals("RegTime")) {
				user.regTime = AndroidSaxXml.append(user.regTime, data);
			} else if (tagName.equals("Money")) {
				user.money = AndroidSaxXml.append(user.money, data);
			} else if (tagName.equals("txMoney")) {
				user.txMoney = AndroidSaxXml.append(user.txMoney, data);
			} else if (tagName.equals("key")) {
				user.key = AndroidSaxXml.append(user.key, data);
			} else if (tagName.equals("error")) {
				user.error = AndroidSaxXml.append(user.error, data);
			}
		}
	}

	// 文档开始
	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		if (localName.equals("userinfo")) {
			user = new User();
		}
		tagName = localName;

	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("userinfo")) {
		}
		// Clearing here keeps whitespace between elements out of the previous field.
		tagName = null;
	}
}
