/*
 * Hands out HttpClient instances that all share one pooled connection manager and one set of HTTP
 * parameters, both built lazily on first use. getHttpClient uses double-checked locking on the
 * mutex and the volatile cm field, so initialize runs once. initialize sets HTTP/1.1, the default
 * content charset, 35-second connect and read timeouts and TCP no-delay. It then registers plain
 * sockets on port 80 and the nested TLS socket factory on port 443, and caps the pool.
 * createHttpClient then wraps the shared manager and parameters in a fresh DefaultHttpClient on
 * every call.
 */
package com.evvero.shunyalibrary.rest;

import ch.boye.httpclientandroidlib.HttpVersion;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.conn.scheme.PlainSocketFactory;
import ch.boye.httpclientandroidlib.conn.scheme.Scheme;
import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;
import ch.boye.httpclientandroidlib.conn.ssl.SSLSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.X509HostnameVerifier;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.conn.PoolingClientConnectionManager;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.params.HttpProtocolParams;
import ch.boye.httpclientandroidlib.protocol.HTTP;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

public class HttpClientFactory {
	private static final String HTTP_SCHEME = "http";

	private static final String HTTPS_SCHEME = "https";

	private static final int MAX_TOTAL_CONNECTIONS = 15;

	/**
	 * Both timeouts are in milliseconds, so 35000 means 35 seconds.
	 */
	private static final int CONNECTION_TIMEOUT = 35000;

	private static final int SOCKET_TIMEOUT = 35000;

	private static final Object mutexHttpClientFactory = new Object();

	/**
	 * Marked volatile so that a thread reading cm outside the lock sees a fully built manager. cm
	 * is assigned near the end of initialize, after httpParams and the scheme registry are ready.
	 */
	private static volatile PoolingClientConnectionManager cm;

	private static HttpParams httpParams;

	/**
	 * make this class non-instantiable
	 */
	private HttpClientFactory() {
	}

	public static HttpClient getHttpClient() {
		if (cm == null) { // Only first throw performs Singleton creation
			synchronized (mutexHttpClientFactory) { // Other threads can't enter
													// until Singleton is
													// created
				if (cm == null) {
					initialize();
				}
			}
		}

		// Every call builds a new client object, but all of them draw connections from the one
		// shared pool.
		return createHttpClient();
	}

	private static void initialize() {
		httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// The connection timeout is set again a few lines below with the same value, so the later
		// call decides it.
		HttpProtocolParams.setContentCharset(httpParams, HTTP.DEF_CONTENT_CHARSET.name());

		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);

		SchemeRegistry schemeRegistry = new SchemeRegistry();

		Scheme httpScheme = new Scheme(HTTP_SCHEME, 80, PlainSocketFactory.getSocketFactory());

		schemeRegistry.register(httpScheme);

		SecureSocketFactoryWeddingsnap sf;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			// null trust managers: the platform's default certificate validation is used
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, null);
			sf = new SecureSocketFactoryWeddingsnap(context, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		Scheme httpsScheme = new Scheme(HTTPS_SCHEME, 443, sf);
		
		schemeRegistry.register(httpsScheme);

		cm = new PoolingClientConnectionManager(schemeRegistry);

		// This limits the pool to 15 open connections in total, summed across every host and
		// scheme.
		cm.setMaxTotal(MAX_TOTAL_CONNECTIONS);
	}

	private final static HttpClient createHttpClient() {
		return new DefaultHttpClient(cm, httpParams);
	}
	

	/**
	 * A TLS socket factory that keeps its own reference to the SSLContext. It uses that reference
	 * when layering TLS over an already-connected socket.
	 */
	private static class SecureSocketFactoryWeddingsnap extends SSLSocketFactory {

		private SSLContext sslContext;
		
		public SecureSocketFactoryWeddingsnap(SSLContext sslContext,
				X509HostnameVerifier hostnameVerifier) {
			super(sslContext, hostnameVerifier);
			
			this.sslContext = sslContext;
		}

		@Deprecated
		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			// Layered sockets are created straight from the SSLContext's socket factory instead of
			// the superclass implementation.
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}
	}
}
