/*
 * Reads the reply to an order submission into one Result via SAX. An order start tag creates the
 * Result, each start tag records its name, and characters routes the text of six known elements
 * into the Result's fields; endElement clears the name. getResult returns null if no order element
 * appeared, and mapped text before any order start tag throws NullPointerException.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Result;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforSummbitOrder extends DefaultHandler {
	private Result result;
	private String tagName; // 节点名称

	public SaxXmlforSummbitOrder() {

	}

	public Result getResult() {
		return result;
	}

	// 接收文本
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			// Each text call appends to its field, so a text node split by the parser stays whole.
			String data = new String(ch, start, length);
			if (tagName.equals("error")) {
				result.error = AndroidSaxXml.append(result.error, data);
			} else if (tagName.equals("orderid")) {
				result.orderid = AndroidSaxXml.append(result.orderid, data);
			} else if (tagName.equals("key")) {
				result.key = AndroidSaxXml.append(result.key, data);
			} else if (tagName.equals("rules")) {
				result.rules = AndroidSaxXml.append(result.rules, data);
			} else if (tagName.equals("agent_id")) {
				result.agent_id = AndroidSaxXml.append(result.agent_id, data);
			} else if (tagName.equals("post_info")) {
				result.post_info = AndroidSaxXml.append(result.post_info, data);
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
		if (localName.equals("order")) {
			result = new Result();
		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("order")) {
		}
		// Clearing on each end tag drops whitespace between elements.
		tagName = null;
	}
}
