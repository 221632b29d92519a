// Stand-in for the map SDK: named only in MKSearchListener; the stand-in never sends one.
package com.baidu.mapapi;

public class MKPoiResult {
}
