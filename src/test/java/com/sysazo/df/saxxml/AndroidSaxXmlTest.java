/*
 * Gives each AndroidSaxXml reader a small UTF-8 document in which one text field holds an escaped
 * ampersand between Chinese words. It checks that the reader returns that text with the entity
 * resolved and nothing dropped from either side. xml() adds the declaration and encodes the body,
 * so every reader gets the same kind of input.
 */
package com.sysazo.df.saxxml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

/**
 * The parser hands a text with an entity over in several chunks; each handler keeps it whole.
 */
public class AndroidSaxXmlTest {

	/**
	 * The escaped form as it appears inside an element; the parser resolves &amp; to a single
	 * ampersand.
	 */
	private static final String TEXT = "安静 &amp; 干净";
	/**
	 * The expected result, which is TEXT with its entity resolved.
	 */
	private static final String WHOLE = "安静 & 干净";

	private static InputStream xml(String body) throws Exception {
		// The declaration names utf-8, so the body is encoded with UTF-8 to match and the Chinese
		// characters reach the parser intact.
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body)
				.getBytes("UTF-8"));
	}

	@Test
	public void aTextWithAnEntityIsKeptWhole() throws Exception {
		assertEquals(WHOLE, AndroidSaxXml.readCritique(xml("<list><Content a=\"\" b=\"\" c=\"\" d=\"\""
				+ " e=\"\" f=\"\" g=\"\" h=\"\" i=\"\">" + TEXT + "</Content></list>")).get(0).content);
		assertEquals(WHOLE, AndroidSaxXml.readLogin(xml("<userinfo><username>" + TEXT
				+ "</username></userinfo>")).username);
		assertEquals(WHOLE, AndroidSaxXml.readHotel(xml("<hotelinfo id=\"1\" name=\"\" star=\"2\""
				+ " price=\"1\"><Content>" + TEXT + "</Content></hotelinfo>")).content);
		assertEquals(WHOLE, AndroidSaxXml.readHotels(xml("<list><hotel id=\"1\" name=\"\" star=\"2\""
				+ " price=\"1\"><Traffic>" + TEXT + "</Traffic></hotel></list>")).hotels.get(0).traffic);
		assertEquals(WHOLE, AndroidSaxXml.readOftenInStay(xml("<myhotel><hotel><HotelName>" + TEXT
				+ "</HotelName></hotel></myhotel>")).myhotels.get(0).hotelName);
		assertEquals(WHOLE, AndroidSaxXml.readOrders(xml("<orders><order a=\"\" b=\"\" c=\"\">"
				+ "<hotelname>" + TEXT + "</hotelname></order></orders>")).orders.get(0).hotelname);
		assertEquals(WHOLE, AndroidSaxXml.readDianping(xml("<dianping isok=\"1\"><note>" + TEXT
				+ "</note></dianping>")).note);
	}
}
