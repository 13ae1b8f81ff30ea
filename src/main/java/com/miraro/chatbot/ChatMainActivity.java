/*
 * Shows the chat as plain text in one TextView and sends the player's questions on. newChatView
 * prints AIBot's kept welcome into a new view. Replies arrive as "msgs" JSON through
 * doAIBOTReplyMsg, and showMsgs appends them, while sendMsg posts questions from a new thread. The
 * static helpers take the view as an argument, so ChatMainFragment can use them on its own view.
 */
package com.miraro.chatbot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.miraro.chatbot.bot.AIBot;
import com.miraro.chatbot.bot.SendChatbotMsgTask;
import com.miraro.chatbot.utils.Log;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat screen: a TextView that lists the messages, a line each.
 */
public class ChatMainActivity extends Activity
{
	private TextView chatView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		chatView = newChatView(this);
		setContentView(chatView);
	}
	
	public void doAIBOTSendMsg(String question)
	{
		sendMsg(question);
	}
	
	public void doAIBOTReplyMsg(String msgsJson)
	{
		showMsgs(chatView, msgsJson);
	}
	
	/**
	 * The chat view, showing AIBot's welcome if one is kept.
	 */
	public static TextView newChatView(Context context)
	{
		TextView view = new TextView(context);
		// The welcome is kept as msgs JSON, in the same form as a reply, which is why it goes
		// through showMsgs.
		String welcome = AIBot.getAiBotInstance().getDefaultMsg();
		if(welcome != null)
		{
			showMsgs(view, welcome);
		}
		return view;
	}
	
	/**
	 * Sends the question on to the chat service.
	 */
	public static void sendMsg(String question)
	{
		// The question becomes {"msg": question}, with any quotes and line breaks escaped by the
		// JSON library; sendMsg returns as soon as the thread starts.
		String message = new JSONObject(Collections.singletonMap("msg", question)).toString();
		new Thread(new SendChatbotMsgTask(message)).start();
	}
	
	/**
	 * Appends each entry of "msgs": its msg, the titles of url and url2, its action and tag names.
	 */
	public static void showMsgs(TextView view, String msgsJson)
	{
		try
		{
			JSONArray msgs = new JSONObject(msgsJson).getJSONArray("msgs");
			for(int i = 0; i < msgs.length(); i++)
			{
				JSONObject msg = msgs.getJSONObject(i);
				StringBuilder sb = new StringBuilder(msg.optString("msg")).append('\n');
				for(String url : new String[] {"url", "url2"})
				{
					JSONObject obj = msg.optJSONObject(url);
					if(obj != null)
					{
						sb.append(obj.optString("title")).append('\n');
					}
				}
				// For example, an entry with msg "Use the shop.", one action "Payment failed", one
				// tag "Billing" and no url adds "Use the shop.\nPayment failed\nBilling\n".
				appendNames(sb, msg.optJSONArray("actions"), "action");
				appendNames(sb, msg.optJSONArray("tags"), "name");
				view.append(sb);
			}
		}
		catch (Exception e)
		{
			// A failure stops at the entry that caused it: earlier entries stay shown, later ones
			// are lost, and only the log records it.
			Log.e("Elva", "chat msgs Exception: " + e);
		}
	}
	
	private static void appendNames(StringBuilder sb, JSONArray items, String key)
	{
		for(int i = 0; items != null && i < items.length(); i++)
		{
			JSONObject item = items.optJSONObject(i);
			if(item != null)
			{
				sb.append(item.optString(key)).append('\n');
			}
		}
	}
}
