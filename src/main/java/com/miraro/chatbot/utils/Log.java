/*
 * Passes error messages straight to Android's log at error level, under the given tag.
 */
package com.miraro.chatbot.utils;

public class Log
{
	public static void e(String tag, String msg)
	{
		android.util.Log.e(tag, msg);
	}
}
