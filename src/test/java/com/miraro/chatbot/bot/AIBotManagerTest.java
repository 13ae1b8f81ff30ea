/*
 * Drives the bot end to end under Robolectric against a local ChatService. setUp starts the
 * service, points NetMQTT at it, sets the language to "en" and inits app "demo" with player1 and
 * the stubs/knowledge folder; tearDown stops the service. Each case calls AIBotManager, then
 * checks either the text that an opened ChatServiceActivity or a ChatMainFragment shows, or the
 * request JSON that service.await returns for one of the two service paths.
 */
package com.miraro.chatbot.bot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import chatservice.ChatService;

import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.data.ElvaData;
import com.miraro.chatbot.op.ChatMainFragment;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AIBotManagerTest
{
	/**
	 * The text an opened screen is expected to show for app "demo" in "en" with the
	 * stubs/knowledge folder; every line, the options included, ends in a break.
	 */
	private static final String WELCOME = "Hi, I am the game's helper. What can I do for you?\nRecharge\nLost account\n";
	
	private ChatService service;
	
	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back through port(), so runs
		// never clash on a fixed one.
		service = new ChatService(0);
		NetMQTT.setApiDomain("localhost:" + service.port());
		ElvaData.getInstance().setUserLanguage("en");
		ElvaServiceController.getInstance().init("demo", "stubs/knowledge", "player1", "device1");
	}
	
	@After
	public void tearDown()
	{
		service.stop();
	}
	
	private static ChatServiceActivity openScreen()
	{
		// setup() takes the activity through create, start and resume, so onCreate has already
		// registered it as the chat activity.
		return Robolectric.buildActivity(ChatServiceActivity.class).setup().get();
	}
	
	private static String text(Activity activity)
	{
		// The TextView is the first child of the content frame, because the activity set it as its
		// only content view.
		return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
	
	@Test
	public void initBotKeepsTheWelcomeThatAnOpenedScreenShows()
	{
		AIBotManager.initBot("demo", "en");
		assertTrue(AIBotManager.isLocalGetData);
		assertEquals(WELCOME, text(openScreen()));
	}
	
	@Test
	public void initBotWithoutPathKnowledgeOrWelcomeLeavesLocalDataOff()
	{
		// Three ways to leave local data off: no download folder, a language without knowledge
		// files, and knowledge without a welcome. The flag is forced true before each case, so
		// every case must clear it itself.
		String[][] cases = {{"", "en"}, {"stubs/knowledge", "fr"}, {"src/test/knowledge", "en"}};
		for(String[] path : cases)
		{
			AIBotManager.isLocalGetData = true;
			ElvaServiceController.getInstance().init("demo", path[0], "player1", "device1");
			AIBotManager.initBot("demo", path[1]);
			assertFalse(path[0] + "/" + path[1], AIBotManager.isLocalGetData);
		}
	}
	
	@Test
	public void replyDefaultActionDataShowsTheWelcomeWithItsActions()
	{
		AIBotManager.initBot("demo", "en");
		ChatServiceActivity activity = openScreen();
		String before = text(activity);
		AIBotManager.replyDefaultActionData();
		// Replies append rather than replace, so the welcome shown at creation appears twice.
		assertEquals(before + WELCOME, text(activity));
	}
	
	@Test
	public void replyActionDataShowsTheAnswerOnTheActivityAndTheFragment()
	{
		AIBotManager.initBot("demo", "en");
		ChatServiceActivity activity = openScreen();
		ChatMainFragment fragment = new ChatMainFragment();
		// commitNow attaches the fragment at once, so onAttach has registered it before the reply
		// goes out. Removing it at the end clears the static fragment slot for later cases.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		AIBotManager.replyActionData("How do I recharge?");
		for(String text : new String[] {text(activity), ((TextView) fragment.getView()).getText().toString()})
		{
			// Each view must hold every expected line, in any order, since the lines are compared
			// as a set.
			assertTrue(text, Arrays.asList(text.split("\n")).containsAll(Arrays.asList(
					"Open the shop and pick a pack.", "Recharge guide", "Payment failed", "Talk to us", "Billing", "Store")));
		}
		activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
	}
	
	@Test
	public void anUnansweredQuestionIsSentOnByTheOpenScreen() throws Exception
	{
		AIBotManager.initBot("demo", "en");
		openScreen();
		// A question that the local knowledge does not answer must be posted to the chatbot path,
		// wrapped under "message".
		AIBotManager.replyActionData("Where is my sword");
		JSONObject request = new JSONObject(service.await("/elva/api/sdk/chatbot"));
		assertEquals("Where is my sword", request.getJSONObject("message").getString("msg"));
	}
	
	@Test
	public void aSingleActionAndTagAreShownAndAReplyThatFailsToParseIsSentOn() throws Exception
	{
		ElvaServiceController.getInstance().init("demo", "src/test/knowledge", "player1", "device1");
		AIBotManager.initBot("demo", "en");
		ChatServiceActivity activity = openScreen();
		AIBotManager.replyActionData("How do I pay");
		// The single action and the single tag each get one line after the msg.
		assertEquals("Use the shop.\nPayment failed\nBilling\n", text(activity));
		// This question's local reply fails to parse, so the question is posted to the service and
		// the shown text stays unchanged.
		AIBotManager.replyActionData("Where is the shop");
		assertEquals("Where is the shop", new JSONObject(service.await("/elva/api/sdk/chatbot")).getJSONObject("message").getString("msg"));
		assertEquals("Use the shop.\nPayment failed\nBilling\n", text(activity));
	}
	
	@Test
	public void noWelcomeRunsTheNetworkCheck() throws Exception
	{
		ElvaServiceController.getInstance().init("demo", "src/test/knowledge", "player1", "device1");
		AIBotManager.initBot("demo", "en");
		// Without a welcome, the default reply falls back to a network check posted to the
		// chatnetwork path.
		AIBotManager.replyDefaultActionData();
		assertEquals("msgcheck", new JSONObject(service.await("/elva/api/sdk/chatnetwork")).getString("type"));
	}
	
	@Test
	public void networkCheckSendsThePlayerAndTheSdk() throws Exception
	{
		// The user id is empty, and the expected playerId is the device id "device1", so the check
		// falls back to the device when no user is set.
		ElvaServiceController.getInstance().init("demo", "stubs/knowledge", "", "device1");
		new SendChatMsgNetworkTask().run();
		JSONObject request = new JSONObject(service.await("/elva/api/sdk/chatnetwork"));
		assertEquals("demo device1 en device1 msgcheck 2 1.0.0 1.0.0.0", String.join(" ", request.getString("appId"),
				request.getString("deviceId"), request.getString("lan"), request.getString("playerId"), request.getString("type"),
				request.getString("platform"), request.getString("sdkVersion"), request.getString("sdkVersionDetail")));
	}
	
	@Test
	public void chatbotMsgSendsTheMessageAsAnObjectAndNothingForOtherText() throws Exception
	{
		// Text that is not JSON sends nothing; the queue is checked right after run returns.
		new SendChatbotMsgTask("not json").run();
		assertTrue(service.requests.isEmpty());
		new SendChatbotMsgTask("{\"msg\":\"Hi\"}").run();
		JSONObject request = new JSONObject(service.await("/elva/api/sdk/chatbot"));
		// The request carries the message as an object under "message", plus the language from
		// ElvaData and the user id from init.
		assertEquals("Hi en player1", request.getJSONObject("message").getString("msg") + " " + request.getString("language") + " " + request.getString("playerId"));
	}
}
