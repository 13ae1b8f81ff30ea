/*
 * Posts one JSON body to a fixed URL and keeps the reply as a string. Call sendPostHttpRequestJson
 * before getResponseData, which gives null until a request succeeds; a failed request leaves the
 * previous body in place.
 */
package com.miraro.chatbot.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpURLData
{
	private String url;
	private String responseData;
	
	public HttpURLData(String url)
	{
		this.url = url;
	}
	
	/**
	 * POSTs the JSON and keeps the response body. An error status throws from getInputStream.
	 */
	public void sendPostHttpRequestJson(JSONObject json) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			// The body is read as UTF-8, whatever charset the server states.
			responseData = new String(in.readAllBytes(), "UTF-8");
			in.close();
		}
		finally
		{
			// Runs on success and on failure alike, so the connection is released before any
			// exception reaches the caller.
			conn.disconnect();
		}
	}
	
	public String getResponseData()
	{
		return responseData;
	}
}
