/*
 * Collects a list of Hotel objects from a SAX stream into one HotelInfo. startDocument creates the
 * HotelInfo and an empty list. Each hotel start tag creates a Hotel, child start tags copy
 * positional attributes into it, and characters appends text to it according to the current
 * tagName. The hotel end tag then adds it to the list. Every mapped child element must sit inside
 * a hotel element, because each branch writes into the current hotel.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.HotelInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforHotelList extends DefaultHandler {

	private HotelInfo hotelinfo;
	/**
	 * The same list instance is stored on hotelinfo after each hotel, so hotelinfo.hotels stays
	 * unset when the document holds no hotel element.
	 */
	private List<Hotel> hotels;
	private Hotel hotel;
	private String tagName; // 节点名称

	public SaxXmlforHotelList() {

	}

	public HotelInfo getHotelinfo() {
		return hotelinfo;
	}

	/**
	 * 方法: characters 功能:接收节点的文本值 参数：ch[] 节点文本值 start 文本开始 length 文本长度
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			// A text node split across several calls is joined in its field.
			String data = new String(ch, start, length);
			if (tagName.equals("Traffic")) {
				hotel.traffic = AndroidSaxXml.append(hotel.traffic, data);
			} else if (tagName.equals("Service")) {
				hotel.service = AndroidSaxXml.append(hotel.service, data);
			} else if (tagName.equals("Canyin")) {
				hotel.canyin = AndroidSaxXml.append(hotel.canyin, data);
			} else if (tagName.equals("Card")) {
				hotel.card = AndroidSaxXml.append(hotel.card, data);
			} else if (tagName.equals("Content")) {
				hotel.content = AndroidSaxXml.append(hotel.content, data);
			}
		}
	}

	public void startDocument() throws SAXException {
		hotelinfo = new HotelInfo();
		hotels = new ArrayList<Hotel>();
	}

	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		if (localName.equals("list")) {
			// Set to a fixed value whenever a list element opens; the value is not derived from
			// the hotels parsed.
			hotelinfo.hotelNum = 2121;
		}
		if (localName.equals("hotel")) {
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
			// Index 0 is skipped. A non-numeric or missing attribute makes Float.parseFloat throw,
			// which stops the parse.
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
		if(localName.equals("shangyequid")){
			hotel.shangyequid = attributes.getValue(0);
		}
		if(localName.equals("Picture")){
			// Unlike the detail handler, only attribute 0 is kept here, in the single picture
			// field.
			hotel.picture = attributes.getValue(0);
		}
		if(localName.equals("haoping")){
			hotel.haoping = attributes.getValue(4);
			hotel.haopingNumber = attributes.getValue(1);
			hotel.zhongpingNumber = attributes.getValue(2);
			hotel.chapingNumber = attributes.getValue(3);
		}
		tagName = localName;

	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("list")) {
		}
		if (localName.equals("hotel")) {
			// Adding on the end tag means a hotel is listed only once its children are done; a
			// start tag without a matching end tag is never added.
			hotels.add(hotel);
			hotelinfo.hotels = hotels;
		}
		tagName = null;
	}
}
