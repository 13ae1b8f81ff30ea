/*
 * When run, posts one network-check request to the chatnetwork endpoint and prints the response if
 * one came back. getInitReqData builds the URL from the MQTT API domain, using a fixed host when
 * that domain is empty. It then fills a JSON body with the app, device, language, player, SDK and
 * platform details, and returns the response text, or "" on error.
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
 * 发送msgcheck消息检查网络情况<br>
 */
public class SendChatMsgNetworkTask implements Runnable
{
	
	@Override
    public void run()
    {
        try
        {
        	// An empty string means the request threw or the server sent nothing, and the task
        	// then ends without output.
        	String responseStr = getInitReqData();
            if(TextUtils.isEmpty(responseStr)){
                return;
            }
            System.out.println("Elva SendChatMsgNetworkTask responseStr:"+responseStr);
            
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
        sb.append("https://").append(apiDomain).append("/elva/api/sdk/chatnetwork");
        
        // playerId falls back to the device id when no user id is set.
        String uid = ElvaServiceController.getInstance().getUserInfo().getUserId();
        if(CommonUtils.isEmpty(uid))
        {
        	uid = ElvaServiceController.getInstance().getDeviceInfo().getDeviceId();
        }
        
        try
        {
            JSONObject json = new JSONObject();
            json.put("appId", ElvaServiceController.getInstance().getManufacturerInfo().getAppId());
            json.put("deviceId", ElvaServiceController.getInstance().getDeviceInfo().getDeviceId());
            json.put("lan",ElvaData.getInstance().getUserLanguage());
            json.put("playerId", uid);
            json.put("sdkVersion",Constants.SDK_VERSION);
            json.put("sdkVersionDetail",Constants.SDK_VERSION_DETAIL);
            // type carries the network-check message type taken from NetMQTT.
            json.put("type", NetMQTT.networkCheckTypeMsg);
            //解释sdk区分android 还是 iOS
            json.put("platform",2);
            
            HttpURLData  httpURLData = new HttpURLData(sb.toString());
            httpURLData.sendPostHttpRequestJson(json);
            return httpURLData.getResponseData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached only when building or sending threw; run treats it the same as an empty
        // response.
        return "";
    }
}
