/*
 * Holds the user id given to init, fixed when built.
 */
package com.miraro.chatbot.data;

public class UserInfo
{
	private String userId;
	
	public UserInfo(String userId)
	{
		this.userId = userId;
	}
	
	public String getUserId()
	{
		return userId;
	}
}
