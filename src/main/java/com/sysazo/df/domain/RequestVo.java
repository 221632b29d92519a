package com.sysazo.df.domain;

import com.sysazo.df.network.Type;

import java.util.Map;

/**
 * Not Serializable, unlike the domain classes; it only carries a request's parameters and target.
 */
public class RequestVo {
	public Map<String,String> requestDataMap;//请求参数
	public Type type;//请求url
	/**
	 * One of the host tags in Configs (HOSTPLATOMIX_TAG, HOSTZHS_TAG, HOSTROOM_TAG); defaults to 0.
	 */
	public int requestType;
}
