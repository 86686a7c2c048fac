/*
 * Contract for objects that rebuild their state from a raw byte array.
 */
package com.alteren.osmobile.communication;

import java.io.IOException;

public interface Deserializable {

	public void deserialize(byte[] data) throws IOException;
}
