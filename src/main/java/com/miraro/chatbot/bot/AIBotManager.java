/*
 * Holds one shared local chat bot, built from the downloaded data file, and turns its XML replies
 * into the JSON message form that AIBot and the chat screens consume. initBot must run first. It
 * builds the bot and, on success, asks it for the default welcome text and passes the converted
 * message to AIBot. replyDefaultActionData and replyActionData later query the same bot: each
 * reply goes through XML.toJSONObject and then a converter that resets jsonObj and fills it
 * through the parseResponse helpers. The static flags isHaveMsg and isLocalGetData are shared by
 * every call, and the failure paths set isLocalGetData back to false.
 */
package com.miraro.chatbot.bot;

import bitoflife.chatterbean.AliceBot;
import bitoflife.chatterbean.AliceBotMother;
import bitoflife.chatterbean.json.JSONArray;
import bitoflife.chatterbean.json.JSONObject;
import bitoflife.chatterbean.json.XML;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.sfsapi.RunTask;
import com.miraro.chatbot.op.ChatMainFragment;
import com.miraro.chatbot.utils.CommonUtils;
import com.miraro.chatbot.utils.Log;
import com.miraro.chatbot.view.ChatServiceActivity;

public class AIBotManager
{
	/**
	 * Factory for the bot; setUp runs on it at the start of every initBot call, before
	 * newInstance.
	 */
	private static AliceBotMother mother = new AliceBotMother();
	
	/**
	 * The single bot shared by all methods. It is null until initBot succeeds, and while it is
	 * null each reply method only clears isLocalGetData.
	 */
	private static AliceBot bot;
	
	/**
	 * Message under construction. Each converter replaces it with a new object, and the
	 * parseResponse helpers add their keys to whatever it holds, so they depend on that reset
	 * having just happened.
	 */
	private static JSONObject jsonObj;
	
	public static boolean isSWLanguage = false;
	
	/**
	 * Set to true once initBot builds the bot. Any later failed step sets it back to false,
	 * including a welcome reply without a msg.
	 */
	public static boolean isLocalGetData = false;
	public static boolean isInitLocalData = false;
	
	/**
	 * Result of the last converter call: true once the reply's msgs object has a non-empty msg,
	 * and false otherwise or on a parse error.
	 */
	private static boolean isHaveMsg = false;
	
	/**
	 * 初始化Chatbot Bot数据,取缓存，初始化是否取设置默认消息<br>
	 * @param appid appId
	 * @param language 多语言
	 */
	public static void initBot(String appid , String language){
		mother.setUp();
        try
        {
        	// An empty path means no bot is built and isLocalGetData stays false.
        	String downloadFilePath = ElvaServiceController.getInstance().getManufacturerInfo().getDownloadFilePath();
        	if(!CommonUtils.isEmpty(downloadFilePath))
	        {
	        	bot = mother.newInstance(downloadFilePath, appid,language);
	        	if(bot != null)
	        	{
	        		Log.e("Elva", "AIBOT 初始化成功。。。。。。。。。。。。。。");
	        		isLocalGetData = true;
	        		// The welcome text is fetched only after the bot exists, and this call can
	        		// reset isLocalGetData to false.
	        		setDefaultMsg();
	        	}else
	        	{
	        		Log.e("Elva", "AIBOT 返回。。。。。。。。。。。bot。。。null");
	        		isLocalGetData = false;
	        	}
	        }else
	        {
	        	Log.e("Elva", "AIBOT 返回。。。。。。。。。。。downloadFilePath。。。null");
	        	isLocalGetData = false;
	        }
		}
		catch (Exception e)
		{
			Log.e("Elva", "AIBOT 返回。。。。。。。。。。。bot。。Exception.");
			isLocalGetData = false;
			e.printStackTrace();
		}
	}
	
	private static void setDefaultMsg()
	{
		try
        {
			if(bot != null)
			{
				// A fixed keyword asks the bot for its welcome reply as XML.
				String response = bot.respondXml("DEFAULTWELCOMETEXT");
				try
				{
					// getDefaultData never returns null, so isHaveMsg, not the null check, decides
					// whether the welcome text is used.
					JSONObject  jsonObjReply = getDefaultData(XML.toJSONObject(response));
					if(jsonObjReply != null)
					{
						Log.e("Elva", "AIBOT 返回消息。。。。。。。。。。。。。。1"+jsonObjReply.toString());
						if(isHaveMsg)
						{
							AIBot.getAiBotInstance().setDefaultMsg(jsonObjReply.toString());
						}else
						{
							isLocalGetData = false;
						}
					}else
					{
						isLocalGetData = false;
					}
				} catch (Exception e)
				{
					isLocalGetData = false;
					e.printStackTrace();
				}
			}else
			{
				isLocalGetData = false;
			}
        } catch (Exception e)
        {
        	isLocalGetData = false;
            e.printStackTrace();
        }
	}
	
	/**
	 * 默认消息提取问题<br>
	 */
	private static JSONObject getDefaultData(JSONObject jsonObject)
	{
		// Example: a reply whose msgs holds msg "Hi" and an alicekm with a type and an id becomes
		// {msgs:[{msg:"Hi", alicekm:{type, id}}]}. With no msg, the result is an empty object.
		// Only alicekm, url, url2 and actions are copied here; tags are not.
		JSONObject jsonObjectNewMsgs = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		
		String msgs = jsonObject.optString("msgs");
		try
		{
			// A missing or empty msgs ends with isHaveMsg set to false and an empty result.
			if(msgs != null && !msgs.equals(""))
			{
				jsonObj = new JSONObject();
				
				// msgs is itself JSON text and is parsed a second time. A malformed value lands in
				// the catch, which clears both flags.
				JSONObject jsonObjectOldMsgs = new JSONObject(msgs);
				String msg = jsonObjectOldMsgs.optString("msg");
				if(msg != null && !msg.equals(""))
				{
					isHaveMsg = true;
					jsonObj.put("msg", msg);
					
					//解析子项
					parseResponseAliceKM(jsonObjectOldMsgs);
					parseResponseUrl(jsonObjectOldMsgs);
					parseResponseUrl2(jsonObjectOldMsgs);
					parseResponseAction(jsonObjectOldMsgs);
					
					jsonArray.put(jsonObj);
					jsonObjectNewMsgs.put("msgs", jsonArray);
				}else
				{
					isHaveMsg = false;
				}
			}else
			{
				isHaveMsg = false;
			}
		}catch (Exception e)
		{
			Log.e("elvaLog", "AIBOT 返回消息。。。。。。json。。Exception。。。。。。");
			
			isHaveMsg = false;
			isLocalGetData = false;
			e.printStackTrace();
		}
		return jsonObjectNewMsgs;
	}

	//解析问题ID
	private static void parseResponseAliceKM(JSONObject jsonObjectOldMsgs) throws Exception
	{
		// Copies only type and id from the nested alicekm object and drops any other keys. Nothing
		// is added when the value is empty.
		String alicekm = jsonObjectOldMsgs.optString("alicekm");
		if(alicekm != null && !alicekm.equals(""))
		{
			JSONObject jsonObjAlicekm = new JSONObject(alicekm);
			JSONObject jsonObjAlicekmNew = new JSONObject();
			
			jsonObjAlicekmNew.put("type", jsonObjAlicekm.optString("type"));
			jsonObjAlicekmNew.put("id", jsonObjAlicekm.optString("id"));
			jsonObj.put("alicekm", jsonObjAlicekmNew);
		}
	}

	//解析问题title
	private static void parseResponseUrl(JSONObject jsonObjectOldMsgs) throws Exception
	{
		// Only title and content are kept from the url object.
		String url = jsonObjectOldMsgs.optString("url");
		if(url != null && !url.equals(""))
		{
			JSONObject jsonObjUrl = new JSONObject(url);
			JSONObject jsonObjUrlNew = new JSONObject();
			
			jsonObjUrlNew.put("title", jsonObjUrl.optString("title"));
			jsonObjUrlNew.put("content", jsonObjUrl.optString("content"));
			jsonObj.put("url", jsonObjUrlNew);
		}
	}

	//解析问题title
	private static void parseResponseUrl2(JSONObject jsonObjectOldMsgs) throws Exception
	{
		// url2 keeps four fields (title, content, type and id), where url keeps two.
		String url2 = jsonObjectOldMsgs.optString("url2");
		if(url2 != null && !url2.equals(""))
		{
			JSONObject jsonObjUrl2 = new JSONObject(url2);
			JSONObject jsonObjUrl2New = new JSONObject();
			
			jsonObjUrl2New.put("title", jsonObjUrl2.optString("title"));
			jsonObjUrl2New.put("content", jsonObjUrl2.optString("content"));
			jsonObjUrl2New.put("type", jsonObjUrl2.optString("type"));
			jsonObjUrl2New.put("id", jsonObjUrl2.optString("id"));
			jsonObj.put("url2", jsonObjUrl2New);
		}
	}

	//解析问题tag
	private static void parseResponseTag(JSONObject jsonObjectOldMsgs) throws Exception
	{
		String tags = jsonObjectOldMsgs.optString("tags");
		if(tags != null && !tags.equals(""))
		{
			JSONObject jsonObjTag = new JSONObject(tags);
			String jsonObjtags = jsonObjTag.optString("tag");
			if(jsonObjtags != null && !jsonObjtags.equals(""))
			{
				// Accepts either a single tag object or an array. A value that does not start with
				// "[" is wrapped, so {...} becomes [{...}] and the loop runs once.
				JSONArray jsonarrayold = new JSONArray(jsonObjtags.startsWith("[") ? jsonObjtags : "[" + jsonObjtags + "]");
				JSONArray jsonarraynew = new JSONArray();
				
				for(int i=0; i<jsonarrayold.length();i++)
				{
					JSONObject jsonObjectTag = new JSONObject();
					
					JSONObject obj = jsonarrayold.getJSONObject(i);
					String tag = obj.optString("tag");
					if(tag != null && !tag.equals(""))
					{
						JSONObject jsonObjTagItem = new JSONObject(tag);
						
						jsonObjectTag.put("name", jsonObjTagItem.optString("name"));
						jsonObjectTag.put("id", jsonObjTagItem.optString("id"));
						
						// Writes by source index i, so output positions follow the input
						// positions.
						jsonarraynew.put(i, jsonObjectTag);
					}
				}
				jsonObj.put("tags", jsonarraynew);
			}
		}
	}

	//解析问题action
	private static void parseResponseAction(JSONObject jsonObjectOldMsgs) throws Exception
	{
		String actions = jsonObjectOldMsgs.optString("actions");
		if(actions != null && !actions.equals(""))
		{
			JSONObject jsonObjAction = new JSONObject(actions);
			String jsonObjActionStrs = jsonObjAction.optString("action");
			if(jsonObjActionStrs != null && !jsonObjActionStrs.equals(""))
			{
				// The same wrapping applies: a single action object becomes a one-element array.
				JSONArray jsonarrayold = new JSONArray(jsonObjActionStrs.startsWith("[") ? jsonObjActionStrs : "[" + jsonObjActionStrs + "]");
				JSONArray jsonarraynew = new JSONArray();
				
				for(int i=0; i<jsonarrayold.length();i++)
				{
					JSONObject jsonObjectAction = new JSONObject();
					
					JSONObject obj = jsonarrayold.getJSONObject(i);
					String action = obj.optString("action");
					if(action != null && !action.equals(""))
					{
						JSONObject jsonObjActionItem = new JSONObject(action);
						
						// The item's name is written under the key action, and reply is copied
						// unchanged.
						jsonObjectAction.put("action", jsonObjActionItem.optString("name"));
						jsonObjectAction.put("reply", jsonObjActionItem.optString("reply"));
						
						jsonarraynew.put(i, jsonObjectAction);
					}
				}
				jsonObj.put("actions", jsonarraynew);
			}
		}
	}

	/**
	 * 获取默认消息 问题
	 */
	public static void replyDefaultActionData(){
		try
        {
			if(bot != null)
			{
				String response = bot.respondXml("DEFAULTWELCOMETEXT");
				try
				{
					// Unlike setDefaultMsg, this path uses getWantData, which also adds timeMillis
					// and tags.
					JSONObject  jsonObjReply = getWantData(XML.toJSONObject(response));
					if(jsonObjReply != null)
					{
						Log.e("elvaLog", "AIBOT 返回消息。。。。。。。。。。。。。。3"+jsonObjReply.toString());
						if(isHaveMsg)
						{
							// The converted reply goes to AIBot together with the flag false.
							AIBot.getAiBotInstance().getBotReplyCBLogin(false, jsonObjReply.toString());
						}else
						{
							isLocalGetData = false;
							
							// A RunTask with argument 0 starts on its own thread. A wildcard match
							// makes getWantData return null, so it reaches the matching branch
							// below.
							RunTask  task = new RunTask(0); //创建任务
							Thread t = new Thread(task, "窗口一"); //生成一个线程
							t.start(); //开始线程
						}
					}else
					{
						isLocalGetData = false;
						
						RunTask  task = new RunTask(0); //创建任务
						Thread t = new Thread(task, "窗口一"); //生成一个线程
						t.start(); //开始线程
					}
				} catch (Exception e)
				{
					isLocalGetData = false;
					e.printStackTrace();
				}
			}else
			{
				isLocalGetData = false;
			}
        } catch (Exception e)
        {
        	isLocalGetData = false;
            e.printStackTrace();
        }
	}
	
	/**
	 * 发送消息请求
	 * 
	 * @param msg 问题消息
	 */
	public static void replyActionData(String msg){
		try
        {
			if(bot != null)
			{
				// The user's text goes to the bot unchanged.
				String response = bot.respondXml(msg);
				try
				{
					// Null means no message, a wildcard match or a reply that fails to parse. The question
					// then goes unchanged to the open activity and the open fragment, and to both if both exist.
					JSONObject  jsonObjReply = getWantDataDetail(XML.toJSONObject(response), msg);
					if(jsonObjReply != null)
					{
						Log.e("elvaLog", "AIBOT 返回消息。。。。。。。。。。。。。。4"+jsonObjReply.toString());
						// The original question travels with the reply, so AIBot receives both.
						AIBot.getAiBotInstance().getBotReplyCBPlayerSendMsg(jsonObjReply.toString(), msg);
					}else
					{
						//转人工客服处理
						ChatMainActivity activity = ChatServiceActivity.getChatActivity();
						ChatMainFragment fragment = ChatServiceActivity.getChatFragment();
						
						if(activity != null)
					    {
							activity.doAIBOTSendMsg(msg);
					    }
						if(fragment != null)
					    {
							fragment.doAIBOTSendMsg(msg);
					    }
					}
				} catch (Exception e)
				{
					isLocalGetData = false;
					e.printStackTrace();
				}
			}else
			{
				isLocalGetData = false;
			}
        } catch (Exception e)
        {
        	isLocalGetData = false;
            e.printStackTrace();
        }
	}
	
	private static JSONObject getWantData(JSONObject jsonObject)
	{
		Log.e("elvaLog", "AIBOT 返回消息。。。。。。。。。。。。。。2"+jsonObject.toString());
		// Starts as null, so a reply without msgs or msg returns null, unlike getDefaultData,
		// which returns an empty object.
		JSONObject jsonObjectNewMsgs = null;
		JSONArray jsonArray = new JSONArray();
		String msgs = jsonObject.optString("msgs");
		try
		{
			if(msgs != null && !msgs.equals(""))
			{
				jsonObj = new JSONObject();
				
				JSONObject jsonObjectOldMsgs = new JSONObject(msgs);
				String msg = jsonObjectOldMsgs.optString("msg");
				if(msg != null && !msg.equals(""))
				{
					jsonObjectNewMsgs = new JSONObject();
					isHaveMsg = true;
					jsonObj.put("msg", msg);
					// Stamps the message with the time it was converted, in epoch milliseconds.
					jsonObj.put("timeMillis", System.currentTimeMillis());
					
					//解析子项
					// A wildcard match is not taken as an answer. The whole reply is dropped, even
					// though isHaveMsg was already set to true.
					if(parseResponseWantAliceKM(jsonObjectOldMsgs) == null)
					{
						return null;
					}
					
					parseResponseUrl(jsonObjectOldMsgs);
					parseResponseUrl2(jsonObjectOldMsgs);
					parseResponseAction(jsonObjectOldMsgs);
					// Tags are parsed last, after actions.
					parseResponseTag(jsonObjectOldMsgs);
					
					jsonArray.put(jsonObj);
					jsonObjectNewMsgs.put("msgs", jsonArray);
				}else
				{
					isHaveMsg = false;
				}
			}else
			{
				isHaveMsg = false;
			}
		}catch (Exception e)
		{
			Log.e("elvaLog", "AIBOT 返回消息。。。。。。json。。Exception。。。。。。");
			isHaveMsg = false;
			isLocalGetData = false;
			e.printStackTrace();
		}
		return jsonObjectNewMsgs;
	}
	
	/**
	 * Works like getWantData but also stores the user's question in the message, so the caller can
	 * send it on with the answer.
	 */
	private static JSONObject getWantDataDetail(JSONObject jsonObject,String question)
	{
		Log.e("elvaLog", "AIBOT 返回消息。。。。。。。。。。。。。。2"+jsonObject.toString());
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObjectNewMsgs = null;
		String msgs = jsonObject.optString("msgs");
		try
		{
			if(msgs != null && !msgs.equals(""))
			{
				jsonObj = new JSONObject();
				
				JSONObject jsonObjectOldMsgs = new JSONObject(msgs);
				String msg = jsonObjectOldMsgs.optString("msg");
				if(msg != null && !msg.equals(""))
				{
					jsonObjectNewMsgs = new JSONObject();
					isHaveMsg = true;
					jsonObj.put("msg", msg);
					jsonObj.put("timeMillis", System.currentTimeMillis());
					jsonObj.put("question", question);
					
					//解析子项
					if(parseResponseWantAliceKM(jsonObjectOldMsgs) == null)
					{
						return null;
					}
					
					parseResponseUrl(jsonObjectOldMsgs);
					parseResponseUrl2(jsonObjectOldMsgs);
					parseResponseAction(jsonObjectOldMsgs);
					parseResponseTag(jsonObjectOldMsgs);
					
					jsonArray.put(jsonObj);
					jsonObjectNewMsgs.put("msgs", jsonArray);
				}else
				{
					isHaveMsg = false;
				}
			}else
			{
				isHaveMsg = false;
			}
		}catch (Exception e)
		{
			Log.e("elvaLog", "AIBOT 返回消息。。。。。。json。。Exception。。。。。。");
			isHaveMsg = false;
			isLocalGetData = false;
			// Clearing the result here means a half-built message is never returned after a parse
			// error.
			jsonObjectNewMsgs = null;
			e.printStackTrace();
		}
		
		return jsonObjectNewMsgs;
	}

	//解析问题ID
	private static JSONObject parseResponseWantAliceKM(JSONObject jsonObjectOldMsgs) throws Exception
	{
		// Returns null only when type is wildcard. Otherwise it returns the shared jsonObj, even
		// when alicekm is absent, so a reply without alicekm still counts as an answer.
		String alicekm = jsonObjectOldMsgs.optString("alicekm");
		if(alicekm != null && !alicekm.equals(""))
		{
			JSONObject jsonObjAlicekm = new JSONObject(alicekm);
			JSONObject jsonObjAlicekmNew = new JSONObject();
			
			if(jsonObjAlicekm.optString("type").equals("wildcard"))
			{
				return null;
			}
			jsonObjAlicekmNew.put("type", jsonObjAlicekm.optString("type"));
			jsonObjAlicekmNew.put("id", jsonObjAlicekm.optString("id"));
			jsonObj.put("alicekm", jsonObjAlicekmNew);
		}
		return jsonObj;
	}
}
