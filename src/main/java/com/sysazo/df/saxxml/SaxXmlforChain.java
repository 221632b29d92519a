/*
 * Collects one Chain for each liansuo element and reads every value from that element's
 * attributes, ignoring any text content. startDocument creates a new list, startElement builds a
 * Chain and endElement appends it.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Chain;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforChain extends DefaultHandler {

	/**
	 * 解析xml返回的数据
	 */
	private List<Chain> chains;

	/**
	 * xml数据
	 */
	private Chain chain;

	/**
	 * 标签名
	 */
	private String tagName;

	public List<Chain> getChains() {
		return chains;
	}

	@Override
	public void startDocument() throws SAXException {
		chains = new ArrayList<Chain>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("liansuo")) {
			chain = new Chain();
			// Attributes are taken by position, so the order the server writes them in decides
			// which field gets which value. An index past the last attribute gives null.
			chain.id = attributes.getValue(0);
			chain.name = attributes.getValue(1);
			chain.picture = attributes.getValue(2);
			chain.apartnum = attributes.getValue(3);
		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("liansuo")) {
			chains.add(chain);
		}
		tagName = null;
	}
}
