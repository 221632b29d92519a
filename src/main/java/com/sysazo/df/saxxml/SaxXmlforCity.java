/*
 * Collects one City for each city element and reads its fields from the attributes, ignoring
 * element text. startDocument creates a new list, startElement fills a City and endElement adds
 * it.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.City;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforCity extends DefaultHandler {

	/**
	 * 解析xml返回的数据
	 */
	private List<City> citys;

	/**
	 * xml数据
	 */
	private City city;

	/**
	 * 标签名
	 */
	private String tagName;

	public List<City> getCitys() {
		return citys;
	}

	@Override
	public void startDocument() throws SAXException {
		citys = new ArrayList<City>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("city")) {
			city = new City();
			city.id = attributes.getValue(0);
			city.name = attributes.getValue(1);
			// Index 2 is skipped, so the third attribute is never stored. Positions past the
			// attribute count give null.
			city.suoxie = attributes.getValue(3);
			city.pinyin = attributes.getValue(4);
		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("city")) {
			citys.add(city);
		}
		tagName = null;
	}
}
