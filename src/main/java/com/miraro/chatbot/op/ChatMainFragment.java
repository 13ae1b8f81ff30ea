/*
 * Embeds the same plain-text chat view in a host's activity. While attached, it is the fragment
 * that ChatServiceActivity names, so AIBot's replies reach it through doAIBOTReplyMsg, and its
 * questions go out through the shared sendMsg.
 */
package com.miraro.chatbot.op;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.view.ChatServiceActivity;

/**
 * The chat view for a host app that embeds it, registered with ChatServiceActivity while attached.
 */
public class ChatMainFragment extends Fragment
{
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		ChatServiceActivity.setChatFragment(this);
	}
	
	@Override
	public void onDetach()
	{
		// Clears the slot only if it still names this fragment, so a newer fragment that attached
		// before this one detaches stays registered.
		if(ChatServiceActivity.getChatFragment() == this)
		{
			ChatServiceActivity.setChatFragment(null);
		}
		super.onDetach();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The hosting activity serves as the context, and the kept welcome, if any, is shown as
		// soon as the view is built.
		return ChatMainActivity.newChatView(getActivity());
	}
	
	public void doAIBOTSendMsg(String question)
	{
		ChatMainActivity.sendMsg(question);
	}
	
	public void doAIBOTReplyMsg(String msgsJson)
	{
		// getView is the TextView returned by onCreateView, which is why the cast holds.
		ChatMainActivity.showMsgs((TextView) getView(), msgsJson);
	}
}
