package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Result;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one Result from the children of the myhotel element that answers adding a frequent hotel:
 * hotelid and note on success, error on a refusal.
 */
public class SaxXmlforAddOften extends DefaultHandler {

	/**
	 * Stays null when the reply has no myhotel element. A second myhotel replaces the first.
	 */
	private Result result;
	private String tagName; // 节点名称

	public Result getResult() {
		return result;
	}

	// 接收文本
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// tagName is cleared at every end tag, so whitespace between elements is ignored.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("hotelid")) {
				// SAX may deliver one text in several pieces, so each piece is passed to
				// AndroidSaxXml.append with the value so far.
				result.hotelid = AndroidSaxXml.append(result.hotelid, data);
			} else if (tagName.equals("note")) {
				result.note = AndroidSaxXml.append(result.note, data);
			} else if (tagName.equals("error")) {
				result.error = AndroidSaxXml.append(result.error, data);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("myhotel")) {
			result = new Result();
		}
		// Set for every element, including myhotel itself, whose own text is ignored.
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		tagName = null;
	}
}
