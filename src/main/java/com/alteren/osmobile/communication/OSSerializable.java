/*
 * Contract for objects that can write themselves out as a byte array.
 */
package com.alteren.osmobile.communication;

import java.io.IOException;

public abstract interface OSSerializable {

	public abstract byte[] serialize() throws IOException;

}
