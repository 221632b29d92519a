package com.sysazo.df.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.domain.Login;
import com.sysazo.df.domain.User;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Encrypt;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Requests made through HttpFactory reach the replacement server and their replies parse into
 * the app's domain objects.
 */
public class HttpFactoryTest extends AppTestCase {

	/** What a request handed its callback: the started type, then the finished one. */
	public static class Reply implements HttpCallback {
		public String started;
		public String type;
		public Boolean success;
		public String body;

		public void onStart(String type) {
			started = type;
		}

		public void onFinish(boolean success, String body, String type) {
			this.success = success;
			this.body = body;
			this.type = type;
		}
	}

	/** Sends a request as the screens do and waits for its reply. */
	public static Reply send(int requestType, Type type, Map<String, String> params)
			throws Exception {
		final Reply reply = new Reply();
		HttpFactory.request(requestType, type, params, reply);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return reply.success != null;
			}
		});
		return reply;
	}

	/** Registers the mobile as RegisterView does. */
	public static Login register(String mobile, String pass) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", pass);
		params.put("code", Encrypt.encrypt(mobile + "YOUR_SIGN_SALT" + pass));
		return AndroidSaxXml.readRegister(stream(send(1, Type.REGISTER, params).body));
	}

	/** Logs in as LoginView does. */
	public static User logIn(String mobile, String pass) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", mobile);
		params.put("pass", pass);
		params.put("code", Encrypt.encrypt(mobile + "ZhuNa" + pass));
		return AndroidSaxXml.readLogin(stream(send(1, Type.LOGIN, params).body));
	}

	private static ByteArrayInputStream stream(String body) throws Exception {
		return new ByteArrayInputStream(body.getBytes("UTF-8"));
	}

	@Test
	public void registerThenLogInWithTheSameMobile() throws Exception {
		Login login = register("13800000001", "secret");
		assertNull(login.error);

		User user = logIn("13800000001", "secret");
		assertNull(user.error);
		assertEquals(login.uid, user.uid);
		assertEquals(login.key, user.key);
		assertEquals("13800000001", user.username);
		assertEquals("0", user.money);
	}

	@Test
	public void unreachableServerFinishesWithoutReply() throws Exception {
		java.net.ServerSocket socket = new java.net.ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		System.setProperty("df.server", "http://127.0.0.1:" + port);

		Reply reply = send(1, Type.LOGIN, new HashMap<String, String>());
		assertEquals("LOGIN", reply.started);
		assertEquals("LOGIN", reply.type);
		assertEquals(false, reply.success);
		assertNull(reply.body);
	}
}
