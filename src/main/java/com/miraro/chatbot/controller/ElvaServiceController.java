/*
 * Holds, in one shared instance, the app, user and device details that the host passes to init,
 * for other code to read through the getters. Each init call replaces all three objects, and every
 * getter gives null until init has run.
 */
package com.miraro.chatbot.controller;

import com.miraro.chatbot.data.DeviceInfo;
import com.miraro.chatbot.data.ManufacturerInfo;
import com.miraro.chatbot.data.UserInfo;

/**
 * Holds what the host app gives at init.
 */
public class ElvaServiceController
{
	private static ElvaServiceController instance = new ElvaServiceController();
	
	private ManufacturerInfo manufacturerInfo;
	private UserInfo userInfo;
	private DeviceInfo deviceInfo;
	
	public static ElvaServiceController getInstance()
	{
		return instance;
	}
	
	public void init(String appId, String downloadFilePath, String userId, String deviceId)
	{
		manufacturerInfo = new ManufacturerInfo(appId, downloadFilePath);
		userInfo = new UserInfo(userId);
		deviceInfo = new DeviceInfo(deviceId);
	}
	
	public ManufacturerInfo getManufacturerInfo()
	{
		return manufacturerInfo;
	}
	
	public UserInfo getUserInfo()
	{
		return userInfo;
	}
	
	public DeviceInfo getDeviceInfo()
	{
		return deviceInfo;
	}
}
