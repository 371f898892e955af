/*
 * Exercises RestRequest against a JDK HttpServer that each test starts on a free loopback port and
 * stops afterwards. The server writes back the method, X-Key header and body it got, so each
 * assertion shows what RestRequest sent. A status in the query string lets the tests check the
 * expected-status argument both when it matches and when it does not. The shared RestRequest gets
 * its header once in setup, so every echoed request carries "k".
 */
package com.evvero.shunyalibrary.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.boye.httpclientandroidlib.entity.mime.MultipartEntity;
import ch.boye.httpclientandroidlib.entity.mime.content.StringBody;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.evvero.shunyalibrary.rest.RestRequest.HttpResponseRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestRequestTest {

	private HttpServer server;
	private String url;
	private final RestRequest rest = new RestRequest();
	private final Map<String, String> form = Collections.singletonMap("a", "1");
	private final JSONObject json = new JSONObject(Collections.singletonMap("a", 1));

	@Before
	public void startServer() throws Exception {
		// Status from the query (default 200); echoes method, X-Key header and body.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String query = ex.getRequestURI().getQuery();
			// A request with no body still leaves the trailing space, which is why GET and DELETE
			// expect "GET k " and "DELETE k ".
			byte[] out = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Key") + " "
					+ new String(ex.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			ex.sendResponseHeaders(query == null ? 200 : Integer.parseInt(query), out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		// Port 0 above lets the system pick a free port; the chosen one is read back here to build
		// the URL.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		rest.setHeader("X-Key", "k");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private InputStream stream(String s) {
		// Unlike ByteArrayInputStream, unreadable once closed.
		return new BufferedInputStream(new ByteArrayInputStream(s.getBytes()));
	}

	@Test
	public void requestsSendHeadersAndBodiesAndReturnTheResponse() throws Exception {
		assertEquals("GET k ", rest.GET(url, 200));
		assertEquals("POST k a=1", rest.POST(url, form, 200));
		assertEquals("POST k {\"a\":1}", rest.POST(url, json, 200));
		assertEquals("POST k text", rest.POST(url, "text", 200));
		// The length argument 4 matches the four bytes of "data".
		assertEquals("POST k data", rest.POST(url, 4, stream("data"), 200));
		assertEquals("PUT k a=1", rest.PUT(url, form, 200));
		assertEquals("PUT k {\"a\":1}", rest.PUT(url, json, 200));
		assertEquals("DELETE k ", rest.DELETE(url, 200));
		MultipartEntity mpe = new MultipartEntity();
		mpe.addPart("part", new StringBody("value"));
		// The "?201" status with an expected 201 shows the expected status need not be 200; the
		// multipart body also holds boundary lines, so only the part name and value are checked.
		String multipart = rest.POST(url + "?201", mpe, 201);
		assertTrue(multipart, multipart.contains("name=\"part\"") && multipart.contains("value"));
	}

	@Test
	public void textBodiesKeepCharactersOutsideLatin1() throws Exception {
		String text = "\u0915\u0940\u0930\u094d\u0924\u0928 \u0101";
		assertEquals("POST k {\"a\":\"" + text + "\"}", rest.POST(url, new JSONObject(Collections.singletonMap("a", text)), 200));
		assertEquals("POST k " + text, rest.POST(url, text, 200));
		// Form values go out URL-encoded as UTF-8, so the echo shows percent escapes rather than
		// the raw characters.
		assertEquals("POST k a=" + URLEncoder.encode(text, "UTF-8"), rest.POST(url, Collections.singletonMap("a", text), 200));
	}

	@Test
	public void responseMethodsLeaveTheBodyToTheCaller() throws Exception {
		// One at a time: each holds a pooled connection until released.
		Callable<HttpResponseRequest>[] calls = new Callable[] { () -> rest.GETResponse(url, 200),
				() -> rest.POSTResponse(url, json, 200), () -> rest.DELETE(url) };
		String[] bodies = { "GET k ", "POST k {\"a\":1}", "DELETE k " };
		for (int i = 0; i < calls.length; i++) {
			HttpResponseRequest response = calls[i].call();
			// The call returns with the entity unread, so the body is read here; the matching echo
			// shows the request went out in full.
			assertEquals(bodies[i], EntityUtils.toString(response.getResponse().getEntity()));
			response.getRequest().releaseConnection();
		}
	}

	@Test
	public void anUnexpectedStatusThrowsWithThatStatus() throws Exception {
		String u = url + "?404";
		// Each call expects 200 but hits the 404 URL, covering the GET, POST, PUT and DELETE forms
		// that take an expected status.
		Callable<?>[] calls = { () -> rest.GET(u, 200), () -> rest.GETResponse(u, 200),
				() -> rest.POST(u, form, 200), () -> rest.POST(u, json, 200), () -> rest.POST(u, "t", 200),
				() -> rest.POST(u, 4, stream("data"), 200), () -> rest.POSTResponse(u, json, 200),
				() -> rest.POST(u, new MultipartEntity(), 200), () -> rest.PUT(u, form, 200),
				() -> rest.PUT(u, json, 200), () -> rest.DELETE(u, 200) };
		for (int i = 0; i < calls.length; i++) {
			try {
				calls[i].call();
				// fail throws an AssertionError, which the catch below does not take, so an
				// accepted 404 fails the test with the call's index.
				fail("call " + i + " accepted 404");
			} catch (RestRequestException e) {
				assertEquals("call " + i, 404, e.getStatus());
			}
		}
	}
}
