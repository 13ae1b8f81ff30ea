/*
 * Stand-in for the AIML bot library's XML-to-JSON converter: element names become keys, repeated
 * names an array, elements without child elements their trimmed text.
 */
package bitoflife.chatterbean.json;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XML
{
	public static JSONObject toJSONObject(String xml) throws Exception
	{
		JSONObject json = new JSONObject();
		put(json, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
		return json;
	}
	
	private static void put(org.json.JSONObject json, Element element) throws JSONException
	{
		org.json.JSONObject children = new org.json.JSONObject();
		for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if(node instanceof Element)
			{
				put(children, (Element) node);
			}
		}
		// Attributes are ignored and text always stays a string, whereas org.json's XML class
		// makes attributes keys and numeric text numbers.
		json.accumulate(element.getTagName(), children.length() == 0 ? element.getTextContent().trim() : children);
	}
}
