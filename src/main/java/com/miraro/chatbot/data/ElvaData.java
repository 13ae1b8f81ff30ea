/*
 * One shared instance holding the player's language, which stays null until setUserLanguage; the
 * test sets "en" before each case.
 */
package com.miraro.chatbot.data;

public class ElvaData
{
	private static ElvaData instance = new ElvaData();
	
	private String userLanguage;
	
	public static ElvaData getInstance()
	{
		return instance;
	}
	
	public String getUserLanguage()
	{
		return userLanguage;
	}
	
	public void setUserLanguage(String userLanguage)
	{
		this.userLanguage = userLanguage;
	}
}
