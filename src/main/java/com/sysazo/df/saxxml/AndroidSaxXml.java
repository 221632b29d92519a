/*
 * Turns XML responses into domain objects. Each public read method builds a new SAX parser, runs
 * one handler class over the whole stream, closes the stream and returns what that handler
 * collected. The factory, parser and handler are all new on each call, so no parse state carries
 * over from one call to the next. The handlers fill their results in their startElement,
 * characters and endElement callbacks, and several of them use append to join text that arrives in
 * pieces. A parse error reaches the caller as an exception, since every method declares Exception.
 */
package com.sysazo.df.saxxml;

import com.sysazo.df.domain.Chain;
import com.sysazo.df.domain.City;
import com.sysazo.df.domain.Critique;
import com.sysazo.df.domain.Dianping;
import com.sysazo.df.domain.FaqInfo;
import com.sysazo.df.domain.GongGao;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.domain.HotelInfo;
import com.sysazo.df.domain.Login;
import com.sysazo.df.domain.MapKey;
import com.sysazo.df.domain.MyHotelInfo;
import com.sysazo.df.domain.OrderInfo;
import com.sysazo.df.domain.Password;
import com.sysazo.df.domain.Result;
import com.sysazo.df.domain.User;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 利用xml解析器读取xml的内容
 * 
 */
public class AndroidSaxXml {

	/**
	 * The parser may hand one text over in several characters calls (at an entity, say), so the
	 * handlers add each chunk to what the field already holds.
	 */
	static String append(String text, String chunk) {
		// Example: for a&amp;b the parser may report a, then &, then b in three calls, and a field
		// starting at null becomes a, then a&, then a&b. When text is null the chunk itself is
		// returned, so a field that never receives text stays null rather than empty.
		return text == null ? chunk : text + chunk;
	}

	/**
	 * 利用sax解析器解析xml
	 */
	public static Login readRegister(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		// Each call makes its own factory and parser, so no parser is shared between calls.
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforRegister saxXml = new SaxXmlforRegister();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		// The stream is closed here after parse returns, so the caller must not read it again. The
		// Login is taken from the handler only after the whole document has been read.
		return saxXml.getLogin();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static User readLogin(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforLogin saxXml = new SaxXmlforLogin();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		// The User is read from the handler after parsing ends, so it reflects the whole document.
		return saxXml.getUser();
	}
	
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static List<City> readCity(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforCity saxXml = new SaxXmlforCity();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		// The handler creates its list in startDocument and adds to it at each closing city tag. A
		// document with no city elements therefore gives an empty list, not null.
		return saxXml.getCitys();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static List<Chain> readChain(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforChain saxXml = new SaxXmlforChain();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		// This list is also empty, not null, when there is no liansuo element. Each entry stands
		// for one liansuo tag, in document order.
		return saxXml.getChains();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static HotelInfo readHotels(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforHotelList saxXml = new SaxXmlforHotelList();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		return saxXml.getHotelinfo();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static Hotel readHotel(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforHotel saxXml = new SaxXmlforHotel();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		return saxXml.getHotel();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static List<MapKey> readMapKey(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforMapkey saxXml = new SaxXmlforMapkey();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		return saxXml.getMapkeys();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static List<Critique> readCritique(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforCritique saxXml = new SaxXmlforCritique();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		// Gives one Critique per Content element, in document order. The content field of each one
		// is that element's joined text.
		return saxXml.getCritiques();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static Result readorder(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforSummbitOrder saxXml = new SaxXmlforSummbitOrder();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		return saxXml.getResult();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static Password readPassword(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforPassword saxXml = new SaxXmlforPassword();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		return saxXml.getPassword();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static List<FaqInfo> readFAQ(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforFAQ saxXml = new SaxXmlforFAQ();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		// Gives one FaqInfo per faqs element. Each one holds the faq entries that were read inside
		// that element.
		return saxXml.getFaqinfos();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static Result readFeedBack(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforFeedBack saxXml = new SaxXmlforFeedBack();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		return saxXml.getResult();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static List<GongGao> readGongGao(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforGongGao saxXml = new SaxXmlforGongGao();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		return saxXml.getGonggaos();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static OrderInfo readOrders(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforOrderList saxXml = new SaxXmlforOrderList();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		return saxXml.getOrderinfo();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static Dianping readDianping(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforDianpin saxXml = new SaxXmlforDianpin();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		// This is null when the document has no dianping element, because the handler creates its
		// object only on that tag. If there are several, the last one is returned.
		return saxXml.getDianping();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static MyHotelInfo readOftenInStay(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforOften saxXml = new SaxXmlforOften();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		// This follows the same steps as the others: parse, close, then read the result, so the
		// getter sees a handler that has finished.
		return saxXml.getMyhotelinfo();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static Result readAddOftenInStay(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforAddOften saxXml = new SaxXmlforAddOften();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		return saxXml.getResult();
	}
	
	/**
	 * 利用sax解析器解析xml
	 */
	public static Result readDelOftenInStay(InputStream is) throws Exception,
			SAXException {
		//实例化一个sax解析器
		SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
		SAXParser saxParser = saxParseFac.newSAXParser();
		//实例化xml处理器
		SaxXmlforDelOften saxXml = new SaxXmlforDelOften();
		//用该处理器解析输入流
		saxParser.parse(is, saxXml);
		//获得结果
		is.close();
		// The result is fetched only after the parse and the close have both completed.
		return saxXml.getResult();
	}
	
}
