/*
 * Thin wrappers over the Apache HTTP client that issue GET requests and turn a response body into
 * a JSON object, a string or a temporary file. Each convenience overload builds a fresh
 * DefaultHttpClient and BasicHttpContext per call, while the other overloads take a caller's
 * client and context so they can be reused. Every body reader copies the entity stream in
 * buffer-sized chunks, then in finally closes the stream and calls consumeContent so the
 * connection is released even when reading fails.
 */
package com.brivirel.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
	private static final int DEFAULT_RECIVE_BUFFER_COUNT = 8096;

	private static final String TAG = HttpUtils.class.getSimpleName();
	
	public static boolean haveHTTPOk(final String url) {
		return haveHTTPOk(new DefaultHttpClient(), new BasicHttpContext(), url);
	}
	
	/**
	 * Returns true only for status 200; any IOException from the request or from draining the body
	 * is swallowed and reported as false.
	 */
	public static boolean haveHTTPOk(HttpClient client, HttpContext context, String url) {
		boolean ret = false;
		
		try {
			HttpResponse response = doRemoteGet(client,context,url);
			ret = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
			response.getEntity().consumeContent();
		} catch (IOException e) {
		}
		
		return ret;
	}
	
	public static HttpResponse doRemoteGet(String url) throws IOException {
		return doRemoteGet(new DefaultHttpClient(), new BasicHttpContext(), url);
	}
	
	/**
	 * Runs synchronously on the calling thread and returns the response with its body unread, so
	 * the caller must pass it to a reader below or consume it.
	 */
	public static HttpResponse doRemoteGet(HttpClient client, HttpContext context, String url) throws IOException {
		HttpGet get = new HttpGet(url);
		HttpResponse response = client.execute(get, context);
		return response;
	}
	
	public static JSONObject toJSONResult(HttpResponse responce) throws IOException, JSONException {
		HttpEntity entity = responce.getEntity();
		InputStream cpipe = null;
		final ByteArrayOutputStream content = new ByteArrayOutputStream();
		String scontent;
		try {
			cpipe = entity.getContent();
			
			final byte[] buffer = new byte[DEFAULT_RECIVE_BUFFER_COUNT];
			
			int readBytes = -1;
			while ( (readBytes = cpipe.read(buffer)) != -1) {
				content.write(buffer, 0, readBytes);
			}

			scontent = new String(content.toByteArray());
		} finally {
			if(cpipe != null) {
				cpipe.close();
			}
			entity.consumeContent();
		}

		// Throws JSONException when the body is not a single JSON object, such as an array or an
		// empty body.
		return new JSONObject(scontent);
	}
	
	public static String toStringResult(HttpResponse responce) throws IOException {
		HttpEntity entity = responce.getEntity();
		InputStream cpipe = null;
		final ByteArrayOutputStream content = new ByteArrayOutputStream();
		String scontent;
		try {
			cpipe = entity.getContent();
			
			final byte[] buffer = new byte[DEFAULT_RECIVE_BUFFER_COUNT];
			
			int readBytes = -1;
			while ( (readBytes = cpipe.read(buffer)) != -1) {
				content.write(buffer, 0, readBytes);
			}

			scontent = new String(content.toByteArray());
		} finally {
			if(cpipe != null) {
				cpipe.close();
			}
			entity.consumeContent();
		}

		return scontent;
	}
	
	public static File toTempFile(HttpResponse responce, final String folder) throws IOException {
		HttpEntity entity = responce.getEntity();
		InputStream cpipe = null;
		// The file gets a unique name that starts with httpresp and ends in .tmp, inside folder,
		// which must already exist; the caller owns the file and must delete it.
		File file = File.createTempFile("httpresp", ".tmp", new File(folder));
		final FileOutputStream content = new FileOutputStream(file);
		try {
			cpipe = entity.getContent();
			
			final byte[] buffer = new byte[DEFAULT_RECIVE_BUFFER_COUNT];

			int readBytes = -1;
			while ( (readBytes = cpipe.read(buffer)) != -1) {
				content.write(buffer, 0, readBytes);
			}
		} finally {
			if(cpipe != null) {
				cpipe.close();
			}
			if(content != null) {
				content.close();
			}
			entity.consumeContent();
		}
		
		return file;
	}
}
