/*
 * Holds, in static fields, the chat service's host, which stays null until setApiDomain is called,
 * and the "msgcheck" type constant.
 */
package com.miraro.chatbot.core.mqtt;

public class NetMQTT
{
	public static final String networkCheckTypeMsg = "msgcheck";
	
	/** The chat service's host, host[:port], as the host app sets it. */
	private static String apiDomain;
	
	public static String getApiDomain()
	{
		return apiDomain;
	}
	
	public static void setApiDomain(String domain)
	{
		apiDomain = domain;
	}
}
