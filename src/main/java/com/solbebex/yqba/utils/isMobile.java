/*
 * Tests whether a string is an eleven-digit mobile number.
 */
package com.solbebex.yqba.utils;

/**
 * 校验手机号
 */

public class isMobile {

	public boolean ismobil(String mobiles) {

		String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		// Null input throws NullPointerException here rather than returning false.
		if ((mobiles).equals("")) return false;
		else return mobiles.matches(telRegex);

	}
}
