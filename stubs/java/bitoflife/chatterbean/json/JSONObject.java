/*
 * Stand-in for the AIML bot library's JSONObject, on Android's org.json.
 */
package bitoflife.chatterbean.json;

import org.json.JSONException;

public class JSONObject extends org.json.JSONObject
{
	public JSONObject()
	{
	}
	
	public JSONObject(String json) throws JSONException
	{
		super(json);
	}
}
