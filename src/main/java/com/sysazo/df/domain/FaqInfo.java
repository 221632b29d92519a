/*
 * Groups Faq entries under one type; toString prints the list through each Faq.toString.
 */
package com.sysazo.df.domain;

import java.io.Serializable;
import java.util.List;

public class FaqInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String type;
	
	public List<Faq> faqs;

	@Override
	public String toString() {
		return "FaqInfo [type=" + type + ", faqs=" + faqs + "]";
	}
}
