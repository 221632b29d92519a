// Stand-in for the map SDK: the parts of an address; only the city is known.
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {

	public String city;
}
