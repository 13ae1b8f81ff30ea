/*
 * Registers itself in a static slot while alive, so AIBot can reach the open chat screen, and
 * holds the slot that ChatMainFragment fills while attached. Every read and write goes through
 * these static methods, and each slot holds one screen at a time.
 */
package com.miraro.chatbot.view;

import android.os.Bundle;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.op.ChatMainFragment;

/**
 * The chat screen a host app opens. The open screen and the attached fragment register here.
 */
public class ChatServiceActivity extends ChatMainActivity
{
	private static ChatServiceActivity chatActivity;
	private static ChatMainFragment chatFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		chatActivity = this;
	}
	
	@Override
	protected void onDestroy()
	{
		// Clears the slot only if no newer screen has taken it, since a new screen's onCreate can
		// run before the old one's onDestroy.
		if(chatActivity == this)
		{
			chatActivity = null;
		}
		super.onDestroy();
	}
	
	public static ChatServiceActivity getChatActivity()
	{
		return chatActivity;
	}
	
	public static ChatMainFragment getChatFragment()
	{
		return chatFragment;
	}
	
	public static void setChatFragment(ChatMainFragment fragment)
	{
		chatFragment = fragment;
	}
}
