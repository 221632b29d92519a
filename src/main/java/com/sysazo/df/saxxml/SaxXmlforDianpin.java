/*
 * Reads one Dianping from a dianping element whose child elements each carry one field as text.
 * startElement creates the object and stores its first attribute as isok. characters matches the
 * current child tag name and appends the text to the field with that name, and endElement clears
 * the tag name. There is no list, so a later dianping element replaces an earlier one.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Dianping;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforDianpin extends DefaultHandler {

	/**
	 * 解析xml返回的数据
	 */
	private Dianping dianping;

	/**
	 * 标签名
	 */
	private String tagName;

	public Dianping getDianping() {
		return dianping;
	}

	/**
	 * Nothing is set up here, so dianping stays null until the first dianping tag, and stays null
	 * if there is none.
	 */
	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call appends its chunk, so a text split by the parser stays whole.
		if (tagName != null) {
			String data = new String(ch, start, length);
			// The child tags must come after the dianping start tag, because their text is written
			// into the object that tag creates. Any tag name not listed here, including dianping
			// itself, is ignored.
			if (tagName.equals("uid")) {
				dianping.uid = AndroidSaxXml.append(dianping.uid, data);
			} else if (tagName.equals("orderid")) {
				dianping.orderid = AndroidSaxXml.append(dianping.orderid, data);
			} else if (tagName.equals("hotelid")) {
				dianping.hotelid = AndroidSaxXml.append(dianping.hotelid, data);
			} else if (tagName.equals("hotelname")) {
				dianping.hotelname = AndroidSaxXml.append(dianping.hotelname, data);
			} else if (tagName.equals("xinghao")) {
				dianping.xinghao = AndroidSaxXml.append(dianping.xinghao, data);
			} else if (tagName.equals("jiangjin")) {
				dianping.jiangjin = AndroidSaxXml.append(dianping.jiangjin, data);
			} else if (tagName.equals("tm1")) {
				dianping.tm1 = AndroidSaxXml.append(dianping.tm1, data);
			} else if (tagName.equals("tm2")) {
				dianping.tm2 = AndroidSaxXml.append(dianping.tm2, data);
			} else if (tagName.equals("rno")) {
				dianping.rno = AndroidSaxXml.append(dianping.rno, data);
			} else if (tagName.equals("haoping")) {
				dianping.haoping = AndroidSaxXml.append(dianping.haoping, data);
			} else if (tagName.equals("note")) {
				dianping.note = AndroidSaxXml.append(dianping.note, data);
			} else if (tagName.equals("yinxiang")) {
				dianping.yinxiang = AndroidSaxXml.append(dianping.yinxiang, data);
			} else if (tagName.equals("msgbox")) {
				dianping.msgbox = AndroidSaxXml.append(dianping.msgbox, data);
			}

		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("dianping")) {
			dianping = new Dianping();
			dianping.isok = attributes.getValue(0);
		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("dianping")) {
		}
		tagName = null;
	}
}
