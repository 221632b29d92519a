/*
 * Builds a list of Critique objects from Content elements. startElement creates one and copies
 * nine attributes by position, characters gathers the element's text into its content field, and
 * endElement adds the object to the list. tagName records which element's text is arriving and is
 * cleared at every end tag.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Critique;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforCritique extends DefaultHandler {

	/**
	 * 解析xml返回的数据
	 */
	private List<Critique> critiques;

	/**
	 * xml数据
	 */
	private Critique critique;

	/**
	 * 标签名
	 */
	private String tagName;

	public List<Critique> getCritiques() {
		return critiques;
	}

	@Override
	public void startDocument() throws SAXException {
		critiques = new ArrayList<Critique>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// tagName is null after any end tag, so whitespace between elements is dropped. If a
		// Content element held child elements, text after the first child closed would not be
		// kept.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("Content")) {
				// Text delivered in several chunks is joined.
				critique.content = AndroidSaxXml.append(critique.content, data);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("Content")) {
			critique = new Critique();
			critique.yonghu = attributes.getValue(0);
			critique.addtime = attributes.getValue(1);
			critique.haopingid = attributes.getValue(2);
			critique.haoping = attributes.getValue(3);
			critique.hid = attributes.getValue(4);
			critique.hotelname = attributes.getValue(5);
			critique.xinghao = attributes.getValue(6);
			critique.yinxiang = attributes.getValue(7);
			critique.jiangji = attributes.getValue(8);
		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("Content")) {
			// A Content element with no text is still added, with its content left null.
			critiques.add(critique);
		}
		tagName = null;
	}
}
