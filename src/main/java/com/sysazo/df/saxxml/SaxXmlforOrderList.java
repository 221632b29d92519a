/*
 * Parses an order list response via SAX into an OrderInfo. startDocument makes an empty list, an
 * orders start tag makes the OrderInfo, and each order start tag makes an Order from three
 * positional attributes. characters fills the order fields and the error text according to
 * tagName, and the order end tag adds the order. The list is attached to the OrderInfo only when
 * orders closes.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Order;
import com.sysazo.df.domain.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforOrderList extends DefaultHandler {

	private OrderInfo orderinfo;
	private List<Order> orders;
	private Order order;
	private String tagName; // 节点名称

	@Override
	public void startDocument() throws SAXException {
		// The list is not renewed per orders element, so several orders elements in one document
		// share it.
		orders = new ArrayList<Order>();
	}

	public OrderInfo getOrderinfo() {
		// Returns null when the document has no orders element.
		return orderinfo;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			String data = new String(ch, start, length);
			// error is written to orderinfo, so an error element is handled only after orders has
			// opened; every other mapped tag needs an open order.
			if (tagName.equals("error")) {
				orderinfo.error = AndroidSaxXml.append(orderinfo.error, data);
			} else if (tagName.equals("id")) {
				order.id = AndroidSaxXml.append(order.id, data);
			} else if (tagName.equals("hotelid")) {
				order.hotelid = AndroidSaxXml.append(order.hotelid, data);
			} else if (tagName.equals("hotelname")) {
				order.hotelname = AndroidSaxXml.append(order.hotelname, data);
			} else if (tagName.equals("telphone")) {
				order.telphone = AndroidSaxXml.append(order.telphone, data);
			} else if (tagName.equals("address")) {
				order.address = AndroidSaxXml.append(order.address, data);
			} else if (tagName.equals("roomid")) {
				order.roomid = AndroidSaxXml.append(order.roomid, data);
			} else if (tagName.equals("xinghao")) {
				order.xinghao = AndroidSaxXml.append(order.xinghao, data);
			} else if (tagName.equals("rooms")) {
				order.rooms = AndroidSaxXml.append(order.rooms, data);
			} else if (tagName.equals("z_price")) {
				order.z_price = AndroidSaxXml.append(order.z_price, data);
			} else if (tagName.equals("rzname")) {
				order.rzname = AndroidSaxXml.append(order.rzname, data);
			} else if (tagName.equals("rzmobile")) {
				order.rzmobile = AndroidSaxXml.append(order.rzmobile, data);
			} else if (tagName.equals("rztm1")) {
				order.rztm1 = AndroidSaxXml.append(order.rztm1, data);
			} else if (tagName.equals("rztm2")) {
				order.rztm2 = AndroidSaxXml.append(order.rztm2, data);
			} else if (tagName.equals("daily_price")) {
				order.daily_price = AndroidSaxXml.append(order.daily_price, data);
			} else if (tagName.equals("orderstatus")) {
				order.orderstatus = AndroidSaxXml.append(order.orderstatus, data);
			} else if (tagName.equals("formid")) {
				order.formid = AndroidSaxXml.append(order.formid, data);
			} else if (tagName.equals("jiangjin")) {
				order.jiangjin = AndroidSaxXml.append(order.jiangjin, data);
			} else if (tagName.equals("confirmtype")) {
				order.confirmtype = AndroidSaxXml.append(order.confirmtype, data);
			} else if (tagName.equals("istel")) {
				order.istel = AndroidSaxXml.append(order.istel, data);
			} else if (tagName.equals("yuanyin")) {
				order.yuanyin = AndroidSaxXml.append(order.yuanyin, data);
			}

		}
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("orders")) {
			orderinfo = new OrderInfo();
		}
		if (localName.equals("order")) {
			order = new Order();
			// Positional: index 0 is isdp, 1 is notes and 2 is uploadpic, so the attribute order
			// in the XML must match.
			order.isdp = attributes.getValue(0);
			order.notes = attributes.getValue(1);
			order.uploadpic = attributes.getValue(2);
		}
		tagName = localName;
	}
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("order")) {
			orders.add(order);
		}
		if (localName.equals("orders")) {
			// Without a closing orders tag the OrderInfo keeps no list, even if orders were added.
			orderinfo.orders = orders;
		}
		tagName = null;
	}
}
