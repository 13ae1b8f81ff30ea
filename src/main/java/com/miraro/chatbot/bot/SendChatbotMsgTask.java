/*
 * When run, posts one question to the chatbot endpoint and prints the reply if one came back. The
 * URL and the body follow the same pattern as the network-check task: the MQTT API domain or a
 * fixed fallback host, then app, language, device, player, platform and SDK details. The stored
 * message text is added as a nested JSON object.
 */
package com.miraro.chatbot.bot;

import android.text.TextUtils;

import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.data.ElvaData;
import com.miraro.chatbot.utils.CommonUtils;
import com.miraro.chatbot.utils.Constants;
import com.miraro.chatbot.utils.HttpURLData;

import org.json.JSONObject;

/**
 * 发送问题询问<br>
 */
public class SendChatbotMsgTask implements Runnable
{
	/**
	 * Must hold JSON object text: getInitReqData parses it with new JSONObject, and text that does
	 * not parse lands in the catch, so no request is sent.
	 */
	private String message = "";
	
	public SendChatbotMsgTask(String message)
	{
		this.message = message;
	}
	
	@Override
    public void run()
    {
        try
        {
        	String responseStr = getInitReqData();
            if(TextUtils.isEmpty(responseStr)){
                return;
            }
            System.out.println("Elva SendChatbotMsgTask responseStr:"+responseStr);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    private String getInitReqData()
    {
    	String apiDomain = NetMQTT.getApiDomain();
    	if(CommonUtils.isEmpty(apiDomain))
    	{
    		apiDomain = "chat-service.example";
    	}
        StringBuilder sb = new StringBuilder();
        sb.append("https://").append(apiDomain).append("/elva/api/sdk/chatbot");
        
        String uid = ElvaServiceController.getInstance().getUserInfo().getUserId();
        // An empty user id is replaced by the device id, so playerId and deviceId can carry the
        // same value.
        if(CommonUtils.isEmpty(uid))
        {
        	uid = ElvaServiceController.getInstance().getDeviceInfo().getDeviceId();
        }
        
        try
        {
            JSONObject json = new JSONObject();
            json.put("appId", ElvaServiceController.getInstance().getManufacturerInfo().getAppId());
            // The body names this field language, while the network-check task uses lan.
            json.put("language",ElvaData.getInstance().getUserLanguage());
            json.put("deviceId", ElvaServiceController.getInstance().getDeviceInfo().getDeviceId());
            json.put("playerId", uid);
            //解释sdk区分android 还是 iOS
            json.put("platform",2);
            json.put("sdkVersion",Constants.SDK_VERSION);
            json.put("sdkVersionDetail",Constants.SDK_VERSION_DETAIL);
            // The message is nested as a parsed object rather than sent as a string.
            json.put("message", new JSONObject(message));
            
            HttpURLData  httpURLData = new HttpURLData(sb.toString());
            httpURLData.sendPostHttpRequestJson(json);
            return httpURLData.getResponseData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Returned when building or sending threw; run then stops without printing.
        return "";
    }
}
