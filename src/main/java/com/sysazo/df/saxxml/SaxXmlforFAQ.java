/*
 * Groups FAQ entries under their faqs element. Each faqs start makes a FaqInfo with a type from
 * its first attribute and a new Faq list. Each faq inside makes a Faq whose question is its first
 * attribute and whose answer is its text, collected in sb. The end tags add the Faq to the list
 * and the FaqInfo to the result.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Faq;
import com.sysazo.df.domain.FaqInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlforFAQ extends DefaultHandler {

	/**
	 * 解析xml返回的数据
	 */
	private List<FaqInfo> faqinfos;

	/**
	 * xml数据
	 */
	private FaqInfo faqinfo;

	/**
	 * xml数据
	 */
	private Faq faq;

	/**
	 * xml数据
	 */
	private List<Faq> faqs;

	/**
	 * 标签名
	 */
	private String tagName;

	/**
	 * 存放xml数据
	 */
	private StringBuilder sb = new StringBuilder();

	public List<FaqInfo> getFaqinfos() {
		return faqinfos;
	}

	@Override
	public void startDocument() throws SAXException {
		faqinfos = new ArrayList<FaqInfo>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			// sb is cleared at each faq start, so earlier text never reaches an answer. The answer
			// is rebuilt from the whole buffer on every chunk: chunks a and b give a, then ab.
			sb.append(ch, start, length);
			if (tagName.equals("faq")) {
				faq.answer = sb.toString();
			}

		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals("faqs")) {
			faqinfo = new FaqInfo();
			faqs = new ArrayList<Faq>();
			faqinfo.type = attributes.getValue(0);
		}

		if (localName.equals("faq")) {
			faq = new Faq();
			sb.setLength(0);
			faq.questions = attributes.getValue(0);
		}
		tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("faqs")) {
			faqinfos.add(faqinfo);
		}

		if (localName.equals("faq")) {
			faqs.add(faq);
			// The same list is assigned again at every faq end. A faqs element with no faq
			// children never gets its faqs field set here.
			faqinfo.faqs = faqs;
		}
		tagName = null;
	}
}
