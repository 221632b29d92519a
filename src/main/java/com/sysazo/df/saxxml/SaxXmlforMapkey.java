/*
 * Turns a SAX stream of key elements into a list of MapKey objects, taking each name from
 * attribute 0 and its position string from attribute 1. startDocument creates the list, a key
 * start tag builds the entry, and its end tag adds it.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.MapKey;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//解析MapKey列表
public class SaxXmlforMapkey extends DefaultHandler{

	private List<MapKey> mapkeys;
	private MapKey mapkey;
	private String tagName;
	
	public SaxXmlforMapkey()
	{
		
	}
	
	public List<MapKey> getMapkeys()
	{
		return mapkeys;
	}
	
	//接收文本,数据都在属性中,无需处理
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		
	}
	
	//文档开始,使用new初使化了模型
		@Override
		public void startDocument() throws SAXException 
		{
			// Created per document, so reusing the handler on another document returns a fresh
			// list.
			mapkeys = new ArrayList<MapKey>();
		}
		
		@Override
		public void startElement(String uri, String localName, String name,
		Attributes attributes) throws SAXException
		{
			
			if(localName.equals("key"))
			{
				mapkey = new MapKey();
				mapkey.name = attributes.getValue(0);
				mapkey.strlatlon = attributes.getValue(1);
			}
			tagName = localName;
				
		}
		
		public void endElement(String uri, String localName,String name) throws SAXException 
		{
			if(localName.equals("key"))
			{
				mapkeys.add(mapkey);
			}
			tagName = null;
		}
}
