/*
 * Holds a device id, fixed when built, for ElvaServiceController to hand out.
 */
package com.miraro.chatbot.data;

public class DeviceInfo
{
	private String deviceId;
	
	public DeviceInfo(String deviceId)
	{
		this.deviceId = deviceId;
	}
	
	public String getDeviceId()
	{
		return deviceId;
	}
}
