/*
 * Maps ids "698" to "706" to fixed room-layout labels and returns an empty string for any other
 * id; a null id throws NullPointerException at the first equals call.
 */
package com.selleto.lib.picshowlibrary.view;

public class ApartmentList {
	public static String GetApartment(String id) {
		String house = "";
		if (id.equals("698"))
			house = "别墅";
		if (id.equals("699"))
			house = "复式楼";
		if (id.equals("700"))
			house = "四室三厅";
		if (id.equals("701"))
			house = "四室二厅";
		if (id.equals("702"))
			house = "三室二厅";
		if (id.equals("703"))
			house = "三室一厅";
		if (id.equals("704"))
			house = "二室二厅";
		if (id.equals("705"))
			house = "二室一厅";
		if (id.equals("706"))
			house = "一室一厅";
		return house;
	}
}
