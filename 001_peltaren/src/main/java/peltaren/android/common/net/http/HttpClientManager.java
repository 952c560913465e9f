/*
 * Holds one process-wide Apache HttpClient, configured through the nested HttpClientBuilder.
 * build() creates the manager and stores it in a static field, which getInstance then returns;
 * call build() first, or getInstance throws. The constructor sets up the cookie store, a pooled
 * connection manager with http and https socket factories, socket and charset defaults, and then
 * the client. execute sends GET requests with one shared context, so cookies set by responses
 * persist across calls, and openStream returns just the response body.
 */
package peltaren.android.common.net.http;

import org.apache.http.Consts;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContextBuilder;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.InputStream;
import java.nio.charset.CodingErrorAction;
import java.util.List;

public class HttpClientManager {
	/**
	 * Replaced on every build(). Earlier managers still work for whoever holds them, but
	 * getInstance returns only the newest.
	 */
	private static HttpClientManager instance;
	
	private CloseableHttpClient client;
	private PoolingHttpClientConnectionManager connectionManager;
	/**
	 * Milliseconds allowed for establishing a connection; 0 or less keeps the library default.
	 */
	private final int connectTimeout;
	private CookieStore cookieStore;
	/**
	 * Holds an HttpClientContext, not a RequestConfig. Every execute call passes it, so all
	 * requests share the cookie store.
	 */
	private HttpClientContext requestConfig;

	/**
	 * Builds the client on the pooled connectionManager and adds a default RequestConfig only when
	 * connectTimeout is positive. The constructor calls it, and execute calls it again if client
	 * is null.
	 */
	private void initClient() {
		org.apache.http.impl.client.HttpClientBuilder httpClientBuilder = HttpClients.custom();
		httpClientBuilder.setConnectionManager(connectionManager);
		if(connectTimeout > 0) {
			RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
			requestConfigBuilder.setConnectTimeout(connectTimeout);
			httpClientBuilder.setDefaultRequestConfig(requestConfigBuilder.build());
		}
		client = httpClientBuilder.build();
	}

	/**
	 * Throws NullPointerException rather than returning null when no builder has run yet.
	 */
	public static HttpClientManager getInstance() {
		if(!isInitialized())
			throw new NullPointerException("HttpClientManager was not builded. builder()");
		return instance;
	}
	
	public static boolean isInitialized() {
		return instance == null ? false : true;
	}
	
	// client 가 초기화되지 않았다면 초기화
	public CloseableHttpResponse execute(String strURL) throws HttpClientException {
		HttpGet httpGet = null;
		httpGet = new HttpGet(strURL);
		
		try {
			if(client == null) initClient();
			// Passing the shared context stores cookies received here and sends them on later
			// requests. The returned response holds a pooled connection until the caller closes it
			// or consumes its entity.
			return client.execute(httpGet, requestConfig);
		}
		catch(Exception e) {
			throw new HttpClientException("http request error : " + strURL, e);
		}
	}
	
	@SuppressWarnings("resource")
	public InputStream openStream(String strURL) throws HttpClientException {
		try {
			// The response object is not kept, so closing the returned stream is the caller's only
			// way to release the connection.
			CloseableHttpResponse response = execute(strURL);
			return response.getEntity().getContent();
		}
		catch(Exception e) {
			throw new HttpClientException("http request error : " + strURL, e);
		}
	}
	
	// init with builder
	private HttpClientManager(
		int connectionTimeout, 
		int connectTimeout, 
		int maxConn, 
		int maxPerRoute, 
		boolean trustAllCertificates,
		List<Cookie> initCookies 
		) {
		// 지정 필드 초기화
		this.connectTimeout = connectTimeout;
		
		// init cookie store; optional
		cookieStore = new BasicCookieStore();
		// Null initCookies leaves the store empty. BasicCookieStore replaces an earlier cookie
		// that has the same name, domain and path.
		if(initCookies != null) {
			for(Cookie cookie : initCookies) {
				cookieStore.addCookie(cookie);
			}
		}
		// init requestConfig
		requestConfig = HttpClientContext.create();
		requestConfig.setCookieStore(cookieStore);
		
		// init connection config
		RegistryBuilder registryBuilder = RegistryBuilder.create();
		registryBuilder.register("http", PlainConnectionSocketFactory.INSTANCE); // plain
		// With trustAllCertificates set, a chain is accepted if the default trust store trusts it
		// or it is a single self-signed certificate (TrustSelfSignedStrategy), and the empty
		// verify override turns off host name checks.
		if(trustAllCertificates) {
			try {
				SSLContextBuilder sslContextBuilder = new SSLContextBuilder();
				sslContextBuilder.loadTrustMaterial(null, new TrustSelfSignedStrategy());
				SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContextBuilder.build(), new AbstractVerifier() {
					@Override
					public void verify(String s, String[] cns, String[] subjectAlts) { 
						// skip host verify
					}
				});
				registryBuilder.register("https", sslsf);
			}
			catch(Exception e) {
				// If building that SSL context fails, https falls back to the same default setup
				// as the else branch.
				registryBuilder.register("https", new SSLConnectionSocketFactory(SSLContexts.createDefault(), new BrowserCompatHostnameVerifier())); // https
			}
		}
		else {
			registryBuilder.register("https", new SSLConnectionSocketFactory(SSLContexts.createDefault(), new BrowserCompatHostnameVerifier())); // https
		}
		Registry socketFactoryRegistry = registryBuilder.build();
		
		// init connection manager
		connectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry); 
		SocketConfig.Builder socketBuilder = SocketConfig.custom();
		socketBuilder.setTcpNoDelay(true);
		// connectionTimeout receives the builder's socketTimeout (see build()), so it sets
		// SO_TIMEOUT, the wait for incoming data in milliseconds; 0 or less keeps the default.
		if(connectionTimeout > 0) socketBuilder.setSoTimeout(connectionTimeout);
		connectionManager.setDefaultSocketConfig(socketBuilder.build());
		ConnectionConfig.Builder builder = ConnectionConfig.custom();
		// Malformed or unmappable bytes are dropped instead of raising errors when the connection
		// encodes or decodes with UTF-8.
		builder.setMalformedInputAction(CodingErrorAction.IGNORE);
		builder.setUnmappableInputAction(CodingErrorAction.IGNORE);
		builder.setCharset(Consts.UTF_8);
		connectionManager.setDefaultConnectionConfig(builder.build());
		// Non-positive limits keep the pool's own defaults.
		if(maxConn>0) connectionManager.setMaxTotal(maxConn);
		if(maxPerRoute>0) connectionManager.setDefaultMaxPerRoute(maxPerRoute);
		
		// init client
		initClient();
	}

	/**
	 * Fluent builder. Every setting defaults to 0 or false, which the constructor treats as "use
	 * the library default", and build() also publishes the result as the static instance.
	 */
	public static class HttpClientBuilder {
		private int connectTimeout = 0;
		private int socketTimeout = 0;
		private int maxConnections = 0;
		private int maxPerRoute = 0;
		private boolean trustAllCertificates = false;
		private List<Cookie> cookies;
		
		public HttpClientBuilder() {
		}
		public HttpClientBuilder setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
			return this;
		}
		public HttpClientBuilder setSocketTimeout(int socketTimeout) {
			this.socketTimeout = socketTimeout;
			return this;
		}
		public HttpClientBuilder setMaxConnections(int maxConnections) {
			this.maxConnections = maxConnections;
			return this;
		}
		public HttpClientBuilder setMaxPerRoute(int maxPerRoute) {
			this.maxPerRoute = maxPerRoute;
			return this;
		}
		public HttpClientBuilder setTrustAllCertificates(boolean trustAllCertificates) {
			this.trustAllCertificates = trustAllCertificates;
			return this;
		}
		public HttpClientManager build() {
			// Argument order matters: socketTimeout goes to the constructor's connectionTimeout
			// parameter (the socket read timeout), and connectTimeout goes to the connect timeout.
			instance = new HttpClientManager(
				this.socketTimeout, 
				this.connectTimeout, 
				this.maxConnections, 
				this.maxPerRoute,
				this.trustAllCertificates,
				this.cookies
				);
			return instance;
		}
	}
}
