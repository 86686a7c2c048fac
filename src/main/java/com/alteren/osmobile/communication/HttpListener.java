/*
 * Callback contract for HttpRequest: serialize supplies the POST body, and requestCompleted
 * receives the response stream.
 */
package com.alteren.osmobile.communication;

import java.io.DataInputStream;
import java.io.IOException;

public interface HttpListener {

	public void deserialize(DataInputStream inputStream) throws IOException;

	public byte[] serialize() throws IOException;

	public void requestCompleted(DataInputStream inputStream) throws BaseHttpListener.ConnectionError;

}
