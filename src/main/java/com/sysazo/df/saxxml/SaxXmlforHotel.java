/*
 * Builds one Hotel from a SAX stream of hotel detail XML. startElement creates the Hotel when a
 * hotelinfo element opens, copies attributes of known child elements into it by position, and then
 * records the element name in tagName. characters uses that name to route text into text fields,
 * and endElement clears it. The hotelinfo element must open before any other mapped element,
 * because every other branch writes into hotel.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Hotel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforHotel extends DefaultHandler {

	/**
	 * Null until a hotelinfo element opens. A later hotelinfo replaces it, and nothing resets it
	 * between documents.
	 */
	private Hotel hotel;
	private String tagName; // 节点名称

	public SaxXmlforHotel() {

	}

	public Hotel getHotel() {
		return hotel;
	}

	// 接收文本
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			// SAX may split one text node across several calls; each call appends to the field.
			String data = new String(ch, start, length);
			if (tagName.equals("Yulejianshen")) {
				hotel.yule = AndroidSaxXml.append(hotel.yule, data);
			} else if (tagName.equals("Traffic")) {
				hotel.traffic = AndroidSaxXml.append(hotel.traffic, data);
			} else if (tagName.equals("Service")) {
				hotel.service = AndroidSaxXml.append(hotel.service, data);
			} else if (tagName.equals("Canyin")) {
				hotel.canyin = AndroidSaxXml.append(hotel.canyin, data);
			} else if (tagName.equals("Card")) {
				hotel.card = AndroidSaxXml.append(hotel.card, data);
			} else if (tagName.equals("Content")) {
				hotel.content = AndroidSaxXml.append(hotel.content, data);
			} else if(tagName.equals("jianshu")){
				hotel.jianshu = AndroidSaxXml.append(hotel.jianshu, data);
			} else if(tagName.equals("Traffic_zhinan")){
				hotel.trafficzhinan = AndroidSaxXml.append(hotel.trafficzhinan, data);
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

		// Attributes are read by index, so their order in the XML matters: 0 is the id, 1 the
		// name, 2 the star and 3 the price.
		if (localName.equals("hotelinfo")) {
			hotel = new Hotel();
			hotel.id = attributes.getValue(0);
			hotel.hotelname = attributes.getValue(1);
			hotel.star = attributes.getValue(2);
			hotel.price = attributes.getValue(3);
		}
		if (localName.equals("Address")) {
			hotel.address = attributes.getValue(0);
		}
		if (localName.equals("mapbz")) {
			// Index 0 is skipped. Float.parseFloat throws NumberFormatException on non-numeric
			// text, and NullPointerException when getValue returns null for a missing index;
			// either one aborts the parse.
			hotel.xAxes = Float.parseFloat(attributes.getValue(1));
			hotel.yAxes = Float.parseFloat(attributes.getValue(2));
			hotel.lat = Float.parseFloat(attributes.getValue(3));
			hotel.lng = Float.parseFloat(attributes.getValue(4));
		}
		if (localName.equals("cityinfo")) {
			hotel.cityinfo = attributes.getValue(0);
			hotel.cityname = attributes.getValue(1);
		}
		if (localName.equals("JuLi")) {
			hotel.juli = attributes.getValue(0);
			hotel.juliname = attributes.getValue(1);
		}
		if (localName.equals("shangyequ")) {
			hotel.shangyequ = attributes.getValue(0);
		}
		if (localName.equals("liansuo")) {
			hotel.liansuo = attributes.getValue(0);
		}
		// The attribute value is stored first, and characters then appends any text inside the
		// element to it.
		if (localName.equals("Yulejianshen")){
			hotel.yule = attributes.getValue(0);
		}
		if(localName.equals("shangyequid")){
			hotel.shangyequid = attributes.getValue(0);
		}
		if(localName.equals("haoping")){
			// The rating comes from index 4 and the three counts come from indexes 1 to 3.
			hotel.haoping = attributes.getValue(4);
			hotel.haopingNumber = attributes.getValue(1);
			hotel.zhongpingNumber = attributes.getValue(2);
			hotel.chapingNumber = attributes.getValue(3);
		}
		if(localName.equals("Picture")){
			hotel.hpicnum = attributes.getValue(0);
			hotel.hpicmin = attributes.getValue(1);
			hotel.hpicmax = attributes.getValue(2);
			hotel.hpictxt = attributes.getValue(3);
		}
		if(localName.equals("UserPicture")){
			hotel.userHpicnum = attributes.getValue(0);
			hotel.userHpicmin = attributes.getValue(1);
			hotel.userHpicmax = attributes.getValue(2);
			hotel.userHpictxt = attributes.getValue(3);
		}
		tagName = localName;

	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("hotelinfo")) {
		}
		// Clearing on every end tag means that whitespace or text between sibling elements, or
		// after a child closes inside its parent, is never recorded.
		tagName = null;
	}
}
