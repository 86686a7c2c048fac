/*
 * Converts arrays, string maps and OSSerializable lists to and from the DataOutputStream binary
 * form: a four-byte count followed by the elements in order. Serializers write into an in-memory
 * stream and return its bytes. Deserializers read the count from a caller-supplied
 * DataInputStream, then exactly that many elements. The primitive and string array readers share
 * readLength and grow, so the count alone never decides how much memory is reserved.
 */
package com.alteren.osmobile.util;

import com.alteren.osmobile.communication.OSSerializable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerializationUtil {

	/**
	 * Map values longer than this many chars are cut by treatValue before writing.
	 */
	private static final int MAX_SIZE_VALUE_VAR = 30_000;

	/**
	 * Upper bound on the first allocation of a deserialized array.
	 */
	private static final int INITIAL_ARRAY_CAPACITY = 1024;

	private static int readLength(DataInputStream dataInputStream) throws IOException {
		final int qtd = dataInputStream.readInt();
		// A negative count cannot be an array length, so it is rejected before any allocation.
		if (qtd < 0) {
			throw new IOException("Invalid array length: " + qtd);
		}
		return qtd;
	}

	private static int grow(int current, int qtd) {
		// Doubles capacity but never past the declared count, and the long arithmetic keeps
		// current * 2 from overflowing int. For qtd 3000 the array goes 1024, 2048, 3000.
		return (int) Math.min((long) qtd, (long) current * 2);
	}

	public static byte[] deserializeByteArray(DataInputStream dataInputStream) throws IOException {
		final int qtd = readLength(dataInputStream);
		// Capacity grows only as elements actually arrive, so a stream claiming a huge count ends
		// in EOFException after its real data instead of making one huge allocation.
		byte[] bytes = new byte[Math.min(qtd, INITIAL_ARRAY_CAPACITY)];

		for (int i = 0; i < qtd; i++) {
			if (i == bytes.length) {
				bytes = Arrays.copyOf(bytes, grow(bytes.length, qtd));
			}
			bytes[i] = dataInputStream.readByte();
		}

		return bytes;
	}

	public static int[] deserializeIntArray(DataInputStream dataInputStream) throws IOException {
		final int qtd = readLength(dataInputStream);
		int[] ints = new int[Math.min(qtd, INITIAL_ARRAY_CAPACITY)];

		for (int i = 0; i < qtd; i++ ) {
			if (i == ints.length) {
				ints = Arrays.copyOf(ints, grow(ints.length, qtd));
			}
			ints[i] = dataInputStream.readInt();
		}

		return ints;
	}

	public static long[] deserializeLongArray(DataInputStream dataInputStream) throws IOException {
		final int qtd = readLength(dataInputStream);
		long[] longs = new long[Math.min(qtd, INITIAL_ARRAY_CAPACITY)];

		for (int i = 0; i < qtd; i++) {
			if (i == longs.length) {
				longs = Arrays.copyOf(longs, grow(longs.length, qtd));
			}
			longs[i] = dataInputStream.readLong();
		}

		return longs;
	}

	public static HashMap<String, String> deserializeHashMap(DataInputStream dataInputStream) throws IOException {
		HashMap<String, String> map = new HashMap<>();

		// Unlike the array readers, this count is not checked: a negative value yields an empty
		// map, and a repeated key keeps its last value.
		final int qtd = dataInputStream.readInt();
		for (int i = 0; i < qtd; i++) {
			String key = dataInputStream.readUTF();
			String value = dataInputStream.readUTF();
			map.put(key, value);
		}

		return map;
	}

	public static <K, V> byte[] serializeHashMap(Map<K, V> map) throws IOException {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

			try {
				// Writes the layout deserializeHashMap reads: the count, then a UTF key and value
				// per entry; keys and values go through String.valueOf, so null becomes "null".
				dataOutputStream.writeInt(map.size());

				for (K key : map.keySet()) {
					V value = map.get(key);
					dataOutputStream.writeUTF(String.valueOf(key));
					dataOutputStream.writeUTF(treatValue(String.valueOf(value)));
				}

				// The bytes are taken before the finally blocks close the streams;
				// DataOutputStream passes writes straight to the byte stream, so nothing is
				// pending.
				return byteArrayOutputStream.toByteArray();
			} finally {
				dataOutputStream.close();
			}
		} finally {
			byteArrayOutputStream.close();
		}
	}

	private static String treatValue(String value) {

		int length = value.length();

		// A 45,000-char value keeps its first 30,000 chars, and shorter ones are unchanged.
		return value.substring(0, length > MAX_SIZE_VALUE_VAR ? MAX_SIZE_VALUE_VAR : length);
	}


	public static byte[] serializeArray(int[] array) throws IOException {
		final int size = array.length;
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

			try {
				dataOutputStream.writeInt(size);

				for (int i = 0; i < size; i++) {
					dataOutputStream.writeInt(array[i]);
				}

				byte[] byteArray = byteArrayOutputStream.toByteArray();

				return byteArray;
			} finally {
				dataOutputStream.close();
			}
		} finally {
			byteArrayOutputStream.close();
		}
	}

	public static byte[] serializeArray(String[] string) throws IOException {
		final int size = string.length;
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

			try {
				dataOutputStream.writeInt(size);

				for (int i = 0; i < size; i++) {
					dataOutputStream.writeUTF(string[i]);
				}

				byte[] byteArray = byteArrayOutputStream.toByteArray();

				return byteArray;
			} finally {
				dataOutputStream.close();
			}
		} finally {
			byteArrayOutputStream.close();
		}
	}

	public static byte[] serializeArray(long[] array) throws IOException {
		final int size = array.length;
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

			try {
				dataOutputStream.writeInt(size);

				for (int i = 0; i < size; i++) {
					dataOutputStream.writeLong(array[i]);
				}

				byte[] byteArray = byteArrayOutputStream.toByteArray();

				return byteArray;
			} finally {
				dataOutputStream.close();
			}
		} finally {
			byteArrayOutputStream.close();
		}
	}

	public static String [] deserializeStringArray(DataInputStream dataInputStream) throws IOException {
		final int qtd = readLength(dataInputStream);

		String[] strings = new String[Math.min(qtd, INITIAL_ARRAY_CAPACITY)];

		for (int i = 0; i < qtd; i++ ) {
			if (i == strings.length) {
				strings = Arrays.copyOf(strings, grow(strings.length, qtd));
			}
			strings[i] = dataInputStream.readUTF();
		}

		return strings;
	}

	public static <T extends OSSerializable> byte[] serializeArray(List<T> list) throws IOException {
		final int size = list.size();
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

			try {
				dataOutputStream.writeInt(size);

				for (OSSerializable os: list) {
					// Each element's bytes are appended with no length of their own, so a reader
					// must tell where every element ends from the element's own format.
					dataOutputStream.write(os.serialize());
				}

				byte[] byteArray = byteArrayOutputStream.toByteArray();

				return byteArray;
			} finally {
				dataOutputStream.close();
			}
		} finally {
			byteArrayOutputStream.close();
		}
	}
}
