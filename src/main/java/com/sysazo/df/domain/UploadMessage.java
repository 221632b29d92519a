/*
 * A Serializable bundle of six strings: title, key, uid, msg, priUrl and formID.
 */
package com.sysazo.df.domain;

import java.io.Serializable;

public class UploadMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String key;
	public String uid;
	public String msg;
	public String priUrl;
	public String formID;
}
