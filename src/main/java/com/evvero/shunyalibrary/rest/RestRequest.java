/*
 * Runs HTTP GET, POST, PUT and DELETE calls through clients from HttpClientFactory, adding this
 * instance's stored headers to each request. Most methods compare the response status with the
 * varargs listexpected codes. On a mismatch they throw RestRequestException with that status and
 * the response body in its message. The String-returning methods read the whole body and release
 * the connection in a finally block. GETResponse, POSTResponse and the one-argument DELETE return
 * the request together with the live response, so the caller must read it and release the
 * connection. RestRequestUtil builds the headers and request bodies.
 */
package com.evvero.shunyalibrary.rest;

import android.util.Log;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpDelete;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpPut;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntity;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RestRequest {

	private final static String TAG = RestRequest.class.getName();
	/**
	 * These headers belong to this instance and persist across calls until clearHeaders. Every
	 * request method passes them to RestRequestUtil.addHeaders.
	 */
	private Map<String,String> headersMap = new HashMap<String, String>();
	
	public final String HEADERKEY_AUTHORIZATION = "Authorization";
	
	/**
	 * A String.format template with two %s slots.
	 */
	public final String HEADERVALUE_AUTHORIZATION = "ApiKey %s:%s";

	public final String HEADERKEY_CONTENTTYPE = "Content-type";
	
	public final String HEADERVALUE_APPLICATIONJSON = "application/json";
	
	public RestRequest() {
		
	}
	
	public void setHeaders(Map<String,String> headersMap) {
		// Keys already stored are overwritten by matching keys in the argument; all other stored
		// keys stay.
		this.headersMap.putAll(headersMap);
	}

	public void setHeader(String key, String value) {
		headersMap.put(key, value);
	}
	
	public void clearHeaders() {
		headersMap.clear();
	}
	
	/**
	 * Delegates to GETResponse, then reads the body into a String. If GETResponse throws, response
	 * stays null and the finally block skips releasing, because GETResponse has already released
	 * its connection. An IOException here can only come from reading the body, so response is set
	 * by then.
	 */
	public String GET(String uri, int ... listexpected) throws RestRequestException {
		HttpResponseRequest response = null;
		try {
			response = GETResponse(uri, listexpected);

			return getStringFromResponse(response.getResponse());
		} catch (IOException e) {
			e.printStackTrace();
			response.getRequest().releaseConnection();
			
			throw new RestRequestException(e);
		} finally {
			if (response != null) {
				response.getRequest().releaseConnection();
			}
		}
		
	}
	public HttpResponseRequest GETResponse(String uri, int ... listexpected) throws RestRequestException {
		HttpGet getRequest = new HttpGet(uri);

		// Map headers are added before the client is obtained or the request is run.
		RestRequestUtil.addHeaders(getRequest, headersMap);
		
		try {
			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			HttpResponse response = httpClient.execute(getRequest);
			
			final int statusCode = response.getStatusLine().getStatusCode();
			
			// With no expected codes passed, no status can match, so every response becomes an
			// exception. For example, GETResponse(uri, 200, 204) returns on 200 or 204 but throws
			// with status 404 on a 404.
			boolean isTheListStatus = false;
			for (int e : listexpected) {
				if(statusCode == e) {
					isTheListStatus = true;
					break;
				}
			}
			if(!isTheListStatus){
				// The error body is read in full into the message before the connection is
				// released.
				RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " "+ EntityUtils.toString(response.getEntity()) + " uri: "
						+ uri);
				rme.setStatus(statusCode);
				getRequest.releaseConnection();
				throw rme;
			}
			
			// On success the connection is still held. The caller owns the returned pair and must
			// release it through getRequest().releaseConnection().
			HttpResponseRequest httpRespReq = new HttpResponseRequest();
			httpRespReq.setRequest(getRequest);
			httpRespReq.setResponse(response);

			return httpRespReq;
		} catch (IOException e) {
			e.printStackTrace();
			getRequest.releaseConnection();
			
			throw new RestRequestException(e);
		}
	}
	
	
	/**
	 * Same status check as GETResponse, but the body is returned as a String and the finally block
	 * releases the connection on every exit. The IOException is rethrown with only its message,
	 * not as a cause.
	 */
	public String DELETE(String uri, int ... listexpected) throws RestRequestException {
		HttpDelete delete = new HttpDelete(uri);

		RestRequestUtil.addHeaders(delete, headersMap);
		try {
		HttpClient httpClient = HttpClientFactory.getHttpClient();
		
		HttpResponse response = httpClient.execute(delete);
		
		int statusCode = response.getStatusLine().getStatusCode();
		
		boolean isTheListStatus = false;
		for (int e : listexpected) {
			if(statusCode == e) {
				isTheListStatus = true;
				break;
			}
		}
		if(!isTheListStatus){
			RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " "+ EntityUtils.toString(response.getEntity()));
			rme.setStatus(statusCode);
			delete.releaseConnection();
			throw rme;
		}
		
		
		return getStringFromResponse(response);
		} catch (IOException e) {
			delete.releaseConnection();
			e.printStackTrace();
			throw new RestRequestException(e.getMessage());	
		} finally{
			delete.releaseConnection();
		}
	}
	
	/**
	 * Returns null on IOException. On success the caller must read the entity and call
	 * getRequest().releaseConnection() itself.
	 */
	public HttpResponseRequest DELETE(String uri) {
		// No status check is done here, so the response is returned whatever its code.
		HttpDelete deleteRequest = new HttpDelete(uri);
		
		RestRequestUtil.addHeaders(deleteRequest, headersMap);
		
		try {
			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			HttpResponse response = httpClient.execute(deleteRequest);
			
			HttpResponseRequest request = new HttpResponseRequest();

			request.setRequest(deleteRequest);
			request.setResponse(response);
			
			return request;
		} catch (IOException e) {
			deleteRequest.releaseConnection();
			e.printStackTrace();
			
			return null;
		}
	}
	
	/**
	 * Sends the map through RestRequestUtil.addParams and returns the response body. The finally
	 * block releases the connection on every path, including the status-mismatch throw, which has
	 * no release of its own.
	 */
	public String POST(String targetUri, Map<String, String> params, int ... listexpected) throws RestRequestException {
		HttpPost postRequest = new HttpPost(targetUri);

		RestRequestUtil.addHeaders(postRequest, headersMap);	

		try {

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			RestRequestUtil.addParams(postRequest, params);

			// Logs the request line, meaning the method, URI and protocol version.
			Log.d(TAG, postRequest.getRequestLine().toString());
			
			HttpResponse response = httpClient.execute(postRequest);
			
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status: "+ statusCode);
			
			boolean isTheListStatus = false;
			for (int e : listexpected) {
				if(statusCode == e) {
					isTheListStatus = true;
					break;
				}
			}
			if(!isTheListStatus){
				RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " "+ EntityUtils.toString(response.getEntity()));
				rme.setStatus(statusCode);
				throw rme;
			}
			
			return getStringFromResponse(response);
		} catch (IOException e) {
			postRequest.releaseConnection();
			
			e.printStackTrace();
			
			throw new RestRequestException(e.getMessage());
		} finally {
			postRequest.releaseConnection();
		}
	}
	public String POST(String targetUri, JSONObject params, int ... listexpected) throws RestRequestException {
		HttpPost postRequest = new HttpPost(targetUri);
		
		// The JSON content type is added before the map headers. A Content-type in headersMap is
		// added as a second header, not replacing this one.
		postRequest.addHeader(HEADERKEY_CONTENTTYPE, HEADERVALUE_APPLICATIONJSON);
		RestRequestUtil.addHeaders(postRequest, headersMap);
		
		try {

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			RestRequestUtil.addParams(postRequest, params);

			Log.d(TAG, postRequest.getRequestLine().toString());
			
			HttpResponse response = httpClient.execute(postRequest);
			
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status: "+ statusCode + " ");
			
			boolean isTheListStatus = false;
			for (int e : listexpected) {
				if(statusCode == e) {
					isTheListStatus = true;
					break;
				}
			}
			if(!isTheListStatus){
				RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " "+ EntityUtils.toString(response.getEntity()));
				rme.setStatus(statusCode);
				throw rme;
			}
			
			return getStringFromResponse(response);
		} catch (IOException e) {
			postRequest.releaseConnection();
			
			e.printStackTrace();
			
			throw new RestRequestException(e.getMessage());
		} finally {
				postRequest.releaseConnection();
		}
	}
	/**
	 * Sends the stream of the given length as the body, with a JSON content type and a gzip
	 * Accept-Encoding. RestRequestUtil.addParams receives both the stream and the length.
	 */
	public String POST(String targetUri,long length, InputStream streamContent, int ... listexpected) throws RestRequestException {
		HttpPost postRequest = new HttpPost(targetUri);
		
		postRequest.addHeader(HEADERKEY_CONTENTTYPE, HEADERVALUE_APPLICATIONJSON);
		postRequest.addHeader("Accept-Encoding","gzip");
		RestRequestUtil.addHeaders(postRequest, headersMap);
		
		try {

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			RestRequestUtil.addParams(postRequest, streamContent, length);

			Log.d(TAG, postRequest.getRequestLine().toString());
			
			HttpResponse response = httpClient.execute(postRequest);
			
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status: "+ statusCode);
			
			boolean isTheListStatus = false;
			for (int e : listexpected) {
				if(statusCode == e) {
					isTheListStatus = true;
					break;
				}
			}
			if(!isTheListStatus){
				RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " "+ EntityUtils.toString(response.getEntity()));
				rme.setStatus(statusCode);
				throw rme;
			}
			
			return getStringFromResponse(response);
		} catch (IOException e) {
			postRequest.releaseConnection();
			
			e.printStackTrace();
			
			throw new RestRequestException(e.getMessage());
		} finally {
				postRequest.releaseConnection();
		}
	}

	/**
	 * Like the JSON POST, but on success it returns the request with the unread response, and the
	 * caller must release the connection. Here the request line is logged after execution, not
	 * before.
	 */
	public HttpResponseRequest POSTResponse(String targetUri, JSONObject params, int ... listexpected) throws RestRequestException {
		HttpPost postRequest = new HttpPost(targetUri);
		
		postRequest.addHeader(HEADERKEY_CONTENTTYPE, HEADERVALUE_APPLICATIONJSON);

		RestRequestUtil.addHeaders(postRequest, headersMap);	

		try {

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			RestRequestUtil.addParams(postRequest, params);

			HttpResponse response = httpClient.execute(postRequest);
			
			Log.d(TAG, postRequest.getRequestLine().toString());
			
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status: "+ statusCode);
			
			boolean isTheListStatus = false;
			for (int e : listexpected) {
				if(statusCode == e) {
					isTheListStatus = true;
					break;
				}
			}
			if(!isTheListStatus){
				RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " "+ EntityUtils.toString(response.getEntity()));
				rme.setStatus(statusCode);
				postRequest.releaseConnection();
				throw rme;
			}

			HttpResponseRequest httpRespReq = new HttpResponseRequest();
			httpRespReq.setRequest(postRequest);
			httpRespReq.setResponse(response);

			return httpRespReq;
		} catch (IOException e) {
			e.printStackTrace();
			postRequest.releaseConnection();
			throw new RestRequestException(e.getMessage());
		}

	}
	
	
	/**
	 * Posts a single string body built by RestRequestUtil.addParams. Release happens in the
	 * mismatch branch and again in finally.
	 */
	public String POST(String targetUri, String param, int ... listexpected) throws RestRequestException  {
		HttpPost postRequest = new HttpPost(targetUri);

		RestRequestUtil.addHeaders(postRequest, headersMap);	

		try {

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			RestRequestUtil.addParams(postRequest, param);

			Log.d(TAG, postRequest.getRequestLine().toString());
			
			HttpResponse response = httpClient.execute(postRequest);
			
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status: "+ statusCode);
			
			boolean isTheListStatus = false;
			for (int e : listexpected) {
				if (statusCode == e) {
					isTheListStatus = true;
					break;
				}
			}
			if (!isTheListStatus) {
				RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " " + EntityUtils.toString(response.getEntity()));
				rme.setStatus(statusCode);
				postRequest.releaseConnection();
				throw rme;
			}
			
			return getStringFromResponse(response);
		} catch (IOException e) {
			postRequest.releaseConnection();
			
			e.printStackTrace();
			
			throw new RestRequestException(e.getMessage());
		} finally {
			postRequest.releaseConnection();
		}
	}

	/**
	 * The multipart entity is attached directly as given, without going through RestRequestUtil.
	 */
	public String POST(String targetUri, MultipartEntity mpe, int ... listexpected) throws RestRequestException  {
		HttpPost postRequest = new HttpPost(targetUri);

		RestRequestUtil.addHeaders(postRequest, headersMap);	

		try {

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			postRequest.setEntity(mpe);

			Log.d(TAG, postRequest.getRequestLine().toString());
			
			HttpResponse response = httpClient.execute(postRequest);
			
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status: "+ statusCode);
			
			boolean isTheListStatus = false;
			for (int e : listexpected) {
				if(statusCode == e) {
					isTheListStatus = true;
					break;
				}
			}
			if(!isTheListStatus){
				RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " "+ EntityUtils.toString(response.getEntity()));
				rme.setStatus(statusCode);
				postRequest.releaseConnection();
				throw rme;
			}
			
			return getStringFromResponse(response);
		} catch (IOException e) {
			postRequest.releaseConnection();
			
			e.printStackTrace();
			
			throw new RestRequestException(e.getMessage());
		} finally {
			postRequest.releaseConnection();
		}
	}
	
	/**
	 * Sends the map as the PUT body and returns the response text. Unlike the POST variants, it
	 * writes nothing to the log.
	 */
	public String PUT(String targetUri, Map<String,String> params, int ... listexpected) throws RestRequestException {
		HttpPut putRequest = new HttpPut(targetUri);

		RestRequestUtil.addHeaders(putRequest, headersMap);

		try {

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			RestRequestUtil.addParams(putRequest, params);

			HttpResponse response = httpClient.execute(putRequest);
			
			int statusCode = response.getStatusLine().getStatusCode();

			boolean isTheListStatus = false;
			for (int e : listexpected) {
				if(statusCode == e) {
					isTheListStatus = true;
					break;
				}
			}
			if(!isTheListStatus){
				RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " "+ EntityUtils.toString(response.getEntity()));
				rme.setStatus(statusCode);
				putRequest.releaseConnection();
				throw rme;
			}
			
			return getStringFromResponse(response);
		} catch (IOException e) {
			putRequest.releaseConnection();
			e.printStackTrace();
			
			throw new RestRequestException(e.getMessage());
		} finally {
			putRequest.releaseConnection();
		}
	}
	
	/**
	 * Adds the JSON content type ahead of the stored headers, then sends the JSONObject through
	 * RestRequestUtil.addParams.
	 */
	public String PUT(String targetUri, JSONObject params, int ... listexpected) throws RestRequestException {
		HttpPut putRequest = new HttpPut(targetUri);
		
		putRequest.addHeader(HEADERKEY_CONTENTTYPE, HEADERVALUE_APPLICATIONJSON);

		RestRequestUtil.addHeaders(putRequest, headersMap);

		try {

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			
			RestRequestUtil.addParams(putRequest, params);

			HttpResponse response = httpClient.execute(putRequest);
			
			int statusCode = response.getStatusLine().getStatusCode();

			boolean isTheListStatus = false;
			for (int e : listexpected) {
				if(statusCode == e) {
					isTheListStatus = true;
					break;
				}
			}
			if(!isTheListStatus){
				RestRequestException rme = new RestRequestException("Response error! Status: " + statusCode + " "+ EntityUtils.toString(response.getEntity()));
				rme.setStatus(statusCode);
				putRequest.releaseConnection();
				throw rme;
			}
			
			return getStringFromResponse(response);
		} catch (IOException e) {
			putRequest.releaseConnection();
			e.printStackTrace();
			
			throw new RestRequestException(e.getMessage());
		} finally {
			putRequest.releaseConnection();
		}
	}
	
	/**
	 * Returns an empty string when the response has no entity, so the String-returning methods
	 * never return null. Otherwise it reads the whole entity into a String.
	 */
	public static String getStringFromResponse(HttpResponse response) throws ClientProtocolException, IOException {
		return (response.getEntity() == null) ? "" : EntityUtils.toString(response.getEntity());
	}
	
	/**
	 * Pairs a response with the request that produced it. After reading the response, the caller
	 * releases the pooled connection through getRequest().releaseConnection().
	 */
	public static class HttpResponseRequest {
		
		private HttpResponse response;
		
		private HttpRequestBase request;
		

		public HttpResponse getResponse() {
			return response;
		}

		public void setResponse(HttpResponse response) {
			this.response = response;
		}

		public HttpRequestBase getRequest() {
			return request;
		}

		public void setRequest(HttpRequestBase request) {
			this.request = request;
		}
	}
}
