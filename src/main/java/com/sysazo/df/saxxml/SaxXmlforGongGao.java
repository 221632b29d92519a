/*
 * The SAX callbacks share two pieces of state: the GongGao being built and the name of the open
 * element. startDocument makes a fresh list, so getGonggaos returns null before any parse. A
 * notice joins the list only when its closing tag is reached.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.GongGao;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one GongGao per gonggao element from its title and content children.
 */
public class SaxXmlforGongGao extends DefaultHandler {

	/**
	 * 解析xml返回的数据
	 */
	private List<GongGao> gonggaos;

	/**
	 * xml数据
	 */
	private GongGao gonggao;

	/**
	 * 标签名
	 */
	private String tagName;

	public List<GongGao> getGonggaos() {
		return gonggaos;
	}

	@Override
	public void startDocument() throws SAXException {
		gonggaos = new ArrayList<GongGao>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("title")) {
				// SAX may split one text node across several characters calls, so each chunk is
				// passed to append together with the value so far.
				gonggao.title = AndroidSaxXml.append(gonggao.title, data);
			} else if (tagName.equals("content")) {
				gonggao.content = AndroidSaxXml.append(gonggao.content, data);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("gonggao")) {
			gonggao = new GongGao();
		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("gonggao")) {
			gonggaos.add(gonggao);
		}
		// Clearing the name stops the whitespace between elements from being added to the last
		// field.
		tagName = null;
	}
}
