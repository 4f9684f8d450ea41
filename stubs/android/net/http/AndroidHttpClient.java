/*
 * Stand-in for the device library's android.net.http.AndroidHttpClient, which Android moved to its
 * optional org.apache.http.legacy library and which android-all 15 lacks. It holds only the
 * members that the app calls and hands each request on to the JDK's HttpURLConnection.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

public final class AndroidHttpClient {

	private final String userAgent;

	private AndroidHttpClient(String userAgent) {
		this.userAgent = userAgent;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	/**
	 * The request's headers and body are not sent here; the real client sends both.
	 */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getURI().toString())
				.openConnection();
		try {
			connection.setRequestMethod(request.getMethod());
			connection.setRequestProperty("User-Agent", userAgent);
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
					connection.getResponseMessage());
			if (in != null) {
				try {
					response.setEntity(new ByteArrayEntity(in.readAllBytes()));
				} finally {
					in.close();
				}
			}
			return response;
		} finally {
			connection.disconnect();
		}
	}

	public void close() {
	}
}
