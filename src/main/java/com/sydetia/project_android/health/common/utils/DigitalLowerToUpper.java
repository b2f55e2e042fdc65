/*
 * Maps small integers to Chinese numeral strings through a fixed lookup table filled once in a
 * static block.
 */
package com.sydetia.project_android.health.common.utils;

import java.util.HashMap;
import java.util.Map;

public class DigitalLowerToUpper {
	
	private static final Map<Integer, String> digitDict;
	static {
		digitDict = new HashMap<Integer,String>();
		digitDict.put(1, "一");
		digitDict.put(2, "二");
		digitDict.put(3, "三");
		digitDict.put(4, "四");
		digitDict.put(5, "五");
		digitDict.put(6, "六");
		digitDict.put(7, "七");
		digitDict.put(8, "八");
		digitDict.put(9, "九");
		digitDict.put(10, "十");
		digitDict.put(11, "十一");
		digitDict.put(12, "十二");
		digitDict.put(99, "日");		
	}
	
	public static String upper(int lowerDigit) {
		// Keys outside 1–12 and 99 return null, for example upper(0) or upper(13). 99 is a
		// separate special key.
		return digitDict.get(lowerDigit);
	}

}
