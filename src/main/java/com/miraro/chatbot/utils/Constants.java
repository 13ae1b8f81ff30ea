/*
 * SDK version strings; the test expects them as sdkVersion and sdkVersionDetail in the network
 * check.
 */
package com.miraro.chatbot.utils;

public class Constants
{
	public static final String SDK_VERSION = "1.0.0";
	public static final String SDK_VERSION_DETAIL = "1.0.0.0";
}
