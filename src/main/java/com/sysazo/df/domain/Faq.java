/*
 * One question and answer pair; FaqInfo groups these under a type.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

public class Faq implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String questions;
	
	public String answer;

	@Override
	public String toString() {
		return "Faq [questions=" + questions + ", answer=" + answer + "]";
	}
}
