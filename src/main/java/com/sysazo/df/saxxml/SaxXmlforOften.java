/*
 * Parses a SAX stream of cities and their hotels into a flat MyHotelInfo list. A city start tag
 * immediately adds a MyHotel that holds only the city id and name. A hotel start tag creates a
 * MyHotel, characters fills it from child text, and the hotel end tag appends it. City entries and
 * hotels therefore share one list, with each city entry placed before the hotels that follow it.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.City;
import com.sysazo.df.domain.MyHotel;
import com.sysazo.df.domain.MyHotelInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforOften extends DefaultHandler {

	private MyHotelInfo myhotelinfo;
	private MyHotel myhotel;
	private City city;
	private List<MyHotel> myhotels;
	private String tagName; // 节点名称

	@Override
	public void startDocument() throws SAXException {
		myhotelinfo = new MyHotelInfo();
		myhotels = new ArrayList<MyHotel>();
	}

	public MyHotelInfo getMyhotelinfo() {
		return myhotelinfo;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			String data = new String(ch, start, length);
			// Text goes into whichever MyHotel was created last, so mapped text under a city
			// before its first hotel lands in the city entry.
			if (tagName.equals("ID")) {
				myhotel.id = AndroidSaxXml.append(myhotel.id, data);
			} else if (tagName.equals("hotelid")) {
				myhotel.hotelid = AndroidSaxXml.append(myhotel.hotelid, data);
			} else if (tagName.equals("HotelName")) {
				myhotel.hotelName = AndroidSaxXml.append(myhotel.hotelName, data);
			} else if (tagName.equals("Address")) {
				myhotel.address = AndroidSaxXml.append(myhotel.address, data);
			} else if (tagName.equals("Content")) {
				myhotel.content = AndroidSaxXml.append(myhotel.content, data);
			} else if (tagName.equals("Picture")) {
				myhotel.picture = AndroidSaxXml.append(myhotel.picture, data);
			} else if (tagName.equals("CBD")) {
				myhotel.cbd = AndroidSaxXml.append(myhotel.cbd, data);
			} else if (tagName.equals("Xingji")) {
				myhotel.xingji = AndroidSaxXml.append(myhotel.xingji, data);
			} else if (tagName.equals("hnum")){
				myhotel.hnum = AndroidSaxXml.append(myhotel.hnum, data);
			} else if (tagName.equals("note")){
				myhotel.note = AndroidSaxXml.append(myhotel.note, data);
			}
		}
	}
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("city")) {
			city = new City();
			myhotel = new MyHotel();
			city.id = attributes.getValue(0);
			city.name = attributes.getValue(1);
			myhotel.cityid = attributes.getValue(0);
			myhotel.cityname = attributes.getValue(1);
			myhotels.add(myhotel);
		}
		if (localName.equals("hotel")) {
			myhotel = new MyHotel();
		}
		tagName = localName;
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("city")) {
			
		}
		if (localName.equals("hotel")) {
			myhotels.add(myhotel);
			// The list is attached only here, so a document with cities but no hotel element
			// leaves myhotelinfo.myhotels unset.
			myhotelinfo.myhotels = myhotels;
		}
		tagName = null;
	}

}
