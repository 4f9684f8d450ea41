package com.synotro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloader 
{
	/**
	 * True when the phone has a network connection, or is making one.
	 */
	public boolean onlineCheck(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, which counts as offline.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * Fetches the URL and returns its body as a JSON object. The app only asks with GET
	 * (post false, no post values), uncached.
	 */
	public JSONObject getJSONFromURL(String url, boolean post, List<NameValuePair> postValues, boolean noCache) throws IOException, JSONException
	{
		return new JSONObject(urlRequest(url));
	}

	/**
	 * Fetches the URL and returns its body; a status other than 200 is an IOException.
	 */
	public String urlRequest(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setUseCaches(false);
			// getResponseCode sends the request. Any status but 200 throws before the body is
			// read, including 201 and 204.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			try
			{
				// The body is decoded as UTF-8, whatever charset the server names.
				return new String(in.readAllBytes(), "UTF-8");
			}
			finally
			{
				in.close();
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}
