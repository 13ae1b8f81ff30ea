/*
 * Holds the app id and download folder given to init, both fixed when built; the test points the
 * folder at its knowledge files.
 */
package com.miraro.chatbot.data;

public class ManufacturerInfo
{
	private String appId;
	private String downloadFilePath;
	
	public ManufacturerInfo(String appId, String downloadFilePath)
	{
		this.appId = appId;
		this.downloadFilePath = downloadFilePath;
	}
	
	public String getAppId()
	{
		return appId;
	}
	
	public String getDownloadFilePath()
	{
		return downloadFilePath;
	}
}
