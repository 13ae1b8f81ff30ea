/*
 * Treats null and the zero-length string as empty; a string of spaces counts as not empty.
 */
package com.miraro.chatbot.utils;

public class CommonUtils
{
	public static boolean isEmpty(String str)
	{
		return str == null || str.equals("");
	}
}
