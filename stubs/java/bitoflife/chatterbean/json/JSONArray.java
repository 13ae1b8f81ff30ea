/*
 * Stand-in for the AIML bot library's JSONArray, on Android's org.json.
 */
package bitoflife.chatterbean.json;

import org.json.JSONException;

public class JSONArray extends org.json.JSONArray
{
	public JSONArray()
	{
	}
	
	public JSONArray(String json) throws JSONException
	{
		super(json);
	}
	
	@Override
	public JSONObject getJSONObject(int index) throws JSONException
	{
		// Returns a copy, unlike org.json's stored object.
		return new JSONObject(super.getJSONObject(index).toString());
	}
}
