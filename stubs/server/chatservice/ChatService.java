/*
 * Stand-in for the chat service, which can't be had here: an HTTPS server on localhost with the
 * self-signed keystore stubs/server/localhost.p12. It answers each POST to the SDK's two paths with
 * {"flag":true,"data":<the request's JSON>}, prints each request and keeps them for tests.
 * Start from the project's root: java stubs/server/chatservice/ChatService.java [port]
 */
package chatservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ChatService
{
	/** Each POST's path and body, in the order they came. */
	public final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
	
	private final HttpsServer server;
	
	public ChatService(int port) throws Exception
	{
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try(InputStream in = new FileInputStream("stubs/server/localhost.p12"))
		{
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/elva/api/sdk/chatnetwork", this::answer);
		server.createContext("/elva/api/sdk/chatbot", this::answer);
		server.start();
	}
	
	public static void main(String[] args) throws Exception
	{
		ChatService service = new ChatService(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
		System.out.println("ChatService on https://localhost:" + service.port());
	}
	
	public int port()
	{
		return server.getAddress().getPort();
	}
	
	public void stop()
	{
		server.stop(0);
	}
	
	/**
	 * The body of the next request to path, waiting up to ten seconds for each; null when none came.
	 */
	public String await(String path) throws InterruptedException
	{
		for(String[] request; (request = requests.poll(10, TimeUnit.SECONDS)) != null; )
		{
			if(request[0].equals(path))
			{
				return request[1];
			}
		}
		return null;
	}
	
	private void answer(HttpExchange exchange) throws IOException
	{
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = exchange.getRequestURI().getPath();
		System.out.println("ChatService " + exchange.getRequestMethod() + " " + path + " " + body);
		if(!exchange.getRequestMethod().equals("POST"))
		{
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		requests.add(new String[] {path, body});
		byte[] answer = ("{\"flag\":true,\"data\":" + body + "}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
