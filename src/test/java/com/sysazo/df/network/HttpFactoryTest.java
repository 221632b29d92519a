/*
 * Checks that requests made through HttpFactory reach the server and parse into domain objects.
 * Each test runs after AppTestCase has started the replacement server and cleared login and city
 * state. Reply records what each callback received, and the tests wait until onFinish has filled
 * it in.
 */
package com.sysazo.df.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.domain.User;
import com.sysazo.df.tools.Configs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Requests made through HttpFactory reach the replacement server and their replies parse into
 * the app's domain objects.
 */
public class HttpFactoryTest extends AppTestCase {

	/** What a request handed its callback: the started type, then the finished one. */
	static class Reply implements HttpCallback {
		String started;
		String type;
		/**
		 * A Boolean rather than a boolean, so null means onFinish has not run yet; the tests wait
		 * on that.
		 */
		Boolean success;
		String body;

		public void onStart(String type) {
			started = type;
		}

		public void onFinish(boolean success, String body, String type) {
			this.success = success;
			this.body = body;
			this.type = type;
		}
	}

	@Test
	public void registerThenLogInWithTheSameMobile() throws Exception {
		// signUp registers the mobile with the password "secret" and then logs in with it,
		// returning the parsed login reply.
		User user = signUp("13800000001");
		assertNull(user.error);
		assertNotNull(user.uid);
		assertNotNull(user.key);
		assertEquals("13800000001", user.username);
		// A freshly registered account reports a balance of "0".
		assertEquals("0", user.money);
	}

	@Test
	public void passwordsGoInThePostBodyNotTheUrl() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// Port 0 lets the system pick a free loopback port, which is then read back for the
		// df.server property.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// A URL ending in an empty query such as "/x?" records "POST ", while a URL with
				// no "?" at all would give a null raw query and record "POST null".
				seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery());
				// A length of -1 sends status 200 with no body.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		System.setProperty("df.server", "http://127.0.0.1:" + server.getAddress().getPort());
		for (Type type : new Type[] { Type.LOGIN, Type.REGISTER, Type.FOUNDPASSWORD }) {
			final Reply reply = new Reply();
			// FOUNDPASSWORD goes to the HOSTZHS host tag, and LOGIN and REGISTER go to
			// HOSTPLATOMIX, all with a password under "pass".
			HttpFactory.request(
					type == Type.FOUNDPASSWORD ? Configs.HOSTZHS_TAG : Configs.HOSTPLATOMIX_TAG,
							type,
					Collections.singletonMap("pass", "secret"), reply);
			// Waiting for each reply before sending the next keeps the three requests in order in
			// the seen list.
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return reply.success != null;
				}
			});
		}
		server.stop(0);
		// Three POSTs with empty queries mean the "pass" value never appeared in any URL.
		assertEquals(Arrays.asList("POST ", "POST ", "POST "), seen);
	}

	@Test
	public void unreachableServerFinishesWithoutReply() throws Exception {
		// The app now points at a closed loopback port, so the connection fails.
		serverGone();

		final Reply reply = new Reply();
		HttpFactory.request(Configs.HOSTPLATOMIX_TAG, Type.LOGIN, new HashMap<String, String>(),
				reply);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return reply.success != null;
			}
		});
		// Both callbacks carry the Type name "LOGIN", and a failed connection finishes with
		// success false and a null body.
		assertEquals("LOGIN", reply.started);
		assertEquals("LOGIN", reply.type);
		assertEquals(false, reply.success);
		assertNull(reply.body);
	}
}
