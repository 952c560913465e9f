package peltaren.android.common.net.http;

import ch.boye.httpclientandroidlib.Consts;
import ch.boye.httpclientandroidlib.client.CookieStore;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.client.m.f_2;
import ch.boye.httpclientandroidlib.client.methods.CloseableHttpResponse;
import ch.boye.httpclientandroidlib.client.protocol.HttpClientContext;
import ch.boye.httpclientandroidlib.config.ConnectionConfig;
import ch.boye.httpclientandroidlib.config.Registry;
import ch.boye.httpclientandroidlib.config.RegistryBuilder;
import ch.boye.httpclientandroidlib.config.SocketConfig;
import ch.boye.httpclientandroidlib.conn.socket.PlainConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.AbstractVerifier;
import ch.boye.httpclientandroidlib.conn.ssl.SSLConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.SSLContextBuilder;
import ch.boye.httpclientandroidlib.conn.ssl.SSLContexts;
import ch.boye.httpclientandroidlib.conn.ssl.TrustSelfSignedStrategy;
import ch.boye.httpclientandroidlib.cookie.Cookie;
import ch.boye.httpclientandroidlib.impl.client.BasicCookieStore;
import ch.boye.httpclientandroidlib.impl.client.CloseableHttpClient;
import ch.boye.httpclientandroidlib.impl.client.HttpClients;
import ch.boye.httpclientandroidlib.impl.conn.PoolingHttpClientConnectionManager;

import java.io.InputStream;
import java.nio.charset.CodingErrorAction;
import java.util.List;

public class HttpClientManager {
	private static HttpClientManager instance;
	
	private CloseableHttpClient client;
	private PoolingHttpClientConnectionManager connectionManager;
	private final int connectTimeout;
	private CookieStore cookieStore;
	private HttpClientContext requestConfig;

	private void initClient() {
		peltaren.android.common.net.http.HttpClientBuilder httpClientBuilder = HttpClients.custom();
		httpClientBuilder.setConnectionManager(connectionManager);
		if(connectTimeout > 0) {
			RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
			requestConfigBuilder.d(connectTimeout);
			httpClientBuilder.setDefaultRequestConfig(requestConfigBuilder.build());
		}
		client = httpClientBuilder.build();
	}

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
		f_2 httpGet = null;
		httpGet = new f_2(strURL);
		
		try {
			if(client == null) initClient();
			return client.execute(httpGet, requestConfig);
		}
		catch(Exception e) {
			throw new HttpClientException("http request error : " + strURL, e);
		}
	}
	
	@SuppressWarnings("resource")
	public InputStream fetchStream(String strURL) throws HttpClientException {
		try {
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
				registryBuilder.register("https", new SSLConnectionSocketFactory(SSLContexts.b(), new ch.boye.httpclientandroidlib.conn.ssl.c_2())); // https
			}
		}
		else {
			registryBuilder.register("https", new SSLConnectionSocketFactory(SSLContexts.b(), new ch.boye.httpclientandroidlib.conn.ssl.c_2())); // https
		}
		Registry socketFactoryRegistry = registryBuilder.build();
		
		// init connection manager
		connectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry); 
		SocketConfig.Builder socketBuilder = SocketConfig.custom();
		socketBuilder.c(true);
		if(connectionTimeout > 0) socketBuilder.b(connectionTimeout);
		connectionManager.setDefaultSocketConfig(socketBuilder.build());
		ConnectionConfig.Builder builder = ConnectionConfig.custom();
		builder.c(CodingErrorAction.IGNORE);
		builder.d(CodingErrorAction.IGNORE);
		builder.setCharset(Consts.a);
		connectionManager.setDefaultConnectionConfig(builder.build());
		if(maxConn>0) connectionManager.p0(maxConn);
		if(maxPerRoute>0) connectionManager.m0(maxPerRoute);
		
		// init client
		initClient();
	}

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
