/*
 * A Runnable that runs the network check for type 0 on whichever thread calls run; any other type
 * does nothing.
 */
package com.miraro.chatbot.core.sfsapi;

import com.miraro.chatbot.bot.SendChatMsgNetworkTask;

public class RunTask implements Runnable
{
	private int type;
	
	public RunTask(int type)
	{
		this.type = type;
	}
	
	@Override
	public void run()
	{
		// 0: no local welcome, so check the chat service instead
		if(type == 0)
		{
			new SendChatMsgNetworkTask().run();
		}
	}
}
