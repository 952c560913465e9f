/*
 * Builds the shared HttpClientManager on the first getHttpClient call, with a 10 s socket timeout,
 * a 2 min connect timeout, 16 connections in total and 8 per route, trust-all off. build() runs
 * before getInstance(), whose singleton is cached and returned.
 */
package peltaren.android.app.protectorlite.net;

import peltaren.android.common.net.http.HttpClientManager;

public class HttpClientHolder {

	private static HttpClientManager httpClient = null;
	
	public static HttpClientManager getHttpClient() {
		if(httpClient == null) {
			HttpClientManager.HttpClientBuilder builder = new HttpClientManager.HttpClientBuilder();
			builder.setSocketTimeout(10*1000);
			builder.setConnectTimeout(2*60*1000);
			builder.setMaxConnections(16);
			builder.setMaxPerRoute(8);
			builder.setTrustAllCertificates(false);
			builder.build();
			httpClient = HttpClientManager.getInstance();
		}
		
		return httpClient;
	}
}
