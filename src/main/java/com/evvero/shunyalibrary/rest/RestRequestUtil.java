/*
 * Static helpers that fill in an HttpClient request before it is executed: addHeaders copies map
 * entries in as headers, and the addParams overloads set the request body from a form map, a
 * JSONObject, a string or a stream. Each overload calls setEntity, so a later call replaces the
 * body set by an earlier one. Null arguments are logged and the request is left as it was.
 * Encoding errors are printed, and the previous entity stays.
 */
package com.evvero.shunyalibrary.rest;

import android.util.Log;

import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;
import ch.boye.httpclientandroidlib.entity.InputStreamEntity;
import ch.boye.httpclientandroidlib.entity.StringEntity;
import ch.boye.httpclientandroidlib.message.AbstractHttpMessage;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import ch.boye.httpclientandroidlib.protocol.HTTP;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RestRequestUtil {
	private static final String	TAG	= "RestMethodUtility";

	/**
	 * Throwing here stops instantiation even through reflection, so only the static methods can be
	 * used.
	 */
	private RestRequestUtil() {
		throw new AssertionError("You have to use static methods!");
	}

	public static void addHeaders(AbstractHttpMessage httpMessage, Map<String, String> headers) {
		if (headers != null && httpMessage != null) {
			Iterator<String> i = headers.keySet().iterator();
			String key, value;
			while (i.hasNext()) {
				key = i.next();
				value = headers.get(key);
				// addHeader appends rather than replaces, so a name already on the message ends up
				// on it twice.
				httpMessage.addHeader(key, value);
			}
		} else {
			Log.d(TAG, "You have pass a null param to addHeaders(...)");
		}
	}

	/**
	 * Replaces any existing entity with a URL-encoded form body; an empty map yields an empty
	 * body. The charset is UTF-8, as for the text bodies.
	 */
	public static void addParams(HttpEntityEnclosingRequestBase dataRequest, Map<String, String> params) {
		if (params != null && dataRequest != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(params.size());
			Iterator<String> i = params.keySet().iterator();
			String key;
			while (i.hasNext()) {
				key = i.next();
				// Pairs follow the map's key iteration order, so an ordered map such as
				// LinkedHashMap is needed when the field order matters.
				nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
			}
			try {
				dataRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.d(TAG, e.getMessage());
			}
		} else {
			Log.d(TAG, "You have pass a null param to addParams(...)");
		}
	}

	public static void addParams(HttpEntityEnclosingRequestBase dataRequest, JSONObject params) {
		if (params != null && dataRequest != null) {
			StringEntity se;
			try {
				// The body is the JSON's compact string form, sent as text/plain in UTF-8.
				se = new StringEntity(params.toString(), HTTP.PLAIN_TEXT_TYPE, HTTP.UTF_8);
				dataRequest.setEntity(se);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Log.w(TAG, "You have pass a null param to addParams(...)");
		}
	}

	public static void addParams(HttpEntityEnclosingRequestBase dataRequest, String param) {
		if (param != null && dataRequest != null) {
			StringEntity se;
			try {
				se = new StringEntity(param, HTTP.PLAIN_TEXT_TYPE, HTTP.UTF_8);
				dataRequest.setEntity(se);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Log.w(TAG, "You have pass a null param to addParams(...)");
		}
	}

	/**
	 * The stream stays open until the entity is sent; sending the entity closes it.
	 */
	public static void addParams(HttpEntityEnclosingRequestBase dataRequest, InputStream stream, long length) {
		// Only the request is checked here; the stream is passed to the entity as given.
		if (dataRequest == null) {
			Log.w(TAG, "You have pass a null dataRequest to addParams(...)");
			return;
		}
		try {
			// A negative length, such as -1, tells HttpClient that the content length is unknown.
			InputStreamEntity streamEntity = new InputStreamEntity(stream, length);
			dataRequest.setEntity(streamEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
