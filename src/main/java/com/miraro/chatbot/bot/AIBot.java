/*
 * Keeps the welcome text for new chat views and hands each bot reply, as "msgs" JSON, to the chat
 * activity and fragment registered with ChatServiceActivity. A single shared instance holds the
 * welcome, and both reply callbacks end in the same reply method.
 */
package com.miraro.chatbot.bot;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.op.ChatMainFragment;
import com.miraro.chatbot.view.ChatServiceActivity;

/**
 * Keeps the local bot's welcome and hands each reply's "msgs" JSON to the open chat screens.
 */
public class AIBot
{
	private static AIBot aiBot = new AIBot();
	
	private String defaultMsg;
	
	public static AIBot getAiBotInstance()
	{
		return aiBot;
	}
	
	public void setDefaultMsg(String defaultMsg)
	{
		this.defaultMsg = defaultMsg;
	}
	
	public String getDefaultMsg()
	{
		return defaultMsg;
	}
	
	public void getBotReplyCBLogin(boolean isLogin, String msgsJson)
	{
		reply(msgsJson);
	}
	
	public void getBotReplyCBPlayerSendMsg(String msgsJson, String question)
	{
		reply(msgsJson);
	}
	
	private void reply(String msgsJson)
	{
		// Each reply goes to both the open screen and the attached fragment; with neither
		// registered, it is dropped.
		ChatMainActivity activity = ChatServiceActivity.getChatActivity();
		ChatMainFragment fragment = ChatServiceActivity.getChatFragment();
		if(activity != null)
		{
			activity.doAIBOTReplyMsg(msgsJson);
		}
		if(fragment != null)
		{
			fragment.doAIBOTReplyMsg(msgsJson);
		}
	}
}
