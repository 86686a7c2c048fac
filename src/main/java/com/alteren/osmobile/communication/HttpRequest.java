/*
 * Sends a listener's bytes as one blocking POST over HttpURLConnection and hands the response
 * stream back to that same listener. The body is serialized before connecting, then written and
 * closed, and only after that is the input read. The outer finally disconnects on every path.
 */
package com.alteren.osmobile.communication;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

	/**
	 * Values are in milliseconds: 150 s to wait for data and 60 s to establish the connection.
	 */
	private static final int TIMEOUT = 150000;
	private static final int CONNECT_TIMEOUT = 60000;

	public static void sendData(String url, HttpListener listener) throws Exception {
		transferData(url, listener);
	}

	private static void transferData(String url, HttpListener listener) throws Exception {
		byte[] data = listener.serialize();
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		// Streams exactly data.length bytes without buffering the whole body, which is why
		// serialize must run before the connection is opened.
		con.setFixedLengthStreamingMode(data.length);
		con.setDoOutput(true);
		con.setDoInput(true);
		// Nao utilizar cache de conexoes http
		con.setUseCaches(false);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/octet-stream");
		con.connect();

		try {
			BufferedOutputStream out = new BufferedOutputStream(con.getOutputStream());
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
				System.gc();
			}
			
			DataInputStream in = new DataInputStream(con.getInputStream());
			try {
                listener.requestCompleted(in);
			} finally {
                in.close();
			}
		} finally {
			con.disconnect();
		}
	}

}
