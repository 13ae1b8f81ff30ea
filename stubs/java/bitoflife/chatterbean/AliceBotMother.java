/*
 * Stand-in for the AIML bot library's factory, which no registry serves in the form the SDK calls.
 * It builds an AliceBot from the categories of the downloaded .aiml files.
 */
package bitoflife.chatterbean;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AliceBotMother
{
	private DocumentBuilder parser;
	
	public void setUp()
	{
		try
		{
			parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * A bot from every .aiml file in path/appid/language/, or null where there is none.
	 */
	public AliceBot newInstance(String path, String appid, String language) throws Exception
	{
		File[] files = new File(new File(path, appid), language).listFiles((dir, name) -> name.endsWith(".aiml"));
		if(files == null || files.length == 0)
		{
			return null;
		}
		Arrays.sort(files);
		AliceBot bot = new AliceBot();
		for(File file : files)
		{
			NodeList categories = parser.parse(file).getElementsByTagName("category");
			for(int i = 0; i < categories.getLength(); i++)
			{
				bot.add((Element) categories.item(i));
			}
		}
		return bot;
	}
}
