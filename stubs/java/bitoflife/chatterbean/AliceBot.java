/*
 * Stand-in for the AIML bot library's bot, which no registry serves in the form the SDK calls.
 * It answers with the template of the first category whose pattern matches the input.
 */
package bitoflife.chatterbean;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AliceBot
{
	/** Pattern regex and template XML; patterns without * are tried first. */
	private final List<Object[]> exact = new ArrayList<>();
	private final List<Object[]> wild = new ArrayList<>();
	
	void add(Element category) throws Exception
	{
		StringBuilder regex = new StringBuilder();
		String pattern = category.getElementsByTagName("pattern").item(0).getTextContent();
		for(String word : pattern.trim().toUpperCase(Locale.ROOT).split("\\s+"))
		{
			regex.append(regex.length() == 0 ? "" : " ").append(word.equals("*") ? "\\S+( \\S+)*" : Pattern.quote(word));
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter template = new StringWriter();
		// Unlike an AIML interpreter, this stub copies the template's XML unevaluated, so tags
		// such as srai and star stay as text, and it never reads that or topic.
		for(Node node = category.getElementsByTagName("template").item(0).getFirstChild(); node != null; node = node.getNextSibling())
		{
			transformer.transform(new DOMSource(node), new StreamResult(template));
		}
		(pattern.contains("*") ? wild : exact).add(new Object[] {Pattern.compile(regex.toString()), template.toString()});
	}
	
	/**
	 * The matching template's inner XML inside msgs, or an empty msgs element with no match.
	 */
	public String respondXml(String input)
	{
		String words = input.toUpperCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}\\s]", "").trim().replaceAll("\\s+", " ");
		for(List<Object[]> categories : Arrays.asList(exact, wild))
		{
			for(Object[] category : categories)
			{
				if(((Pattern) category[0]).matcher(words).matches())
				{
					return "<msgs>" + category[1] + "</msgs>";
				}
			}
		}
		return "<msgs></msgs>";
	}
}
