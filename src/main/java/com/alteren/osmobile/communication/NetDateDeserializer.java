/*
 * Jackson deserializer that keeps only the digits of a date token and reads them as epoch
 * milliseconds, e.g. "/Date(1500000000000)/" gives 1500000000000; text with no digits makes
 * parseLong throw NumberFormatException.
 */
package com.alteren.osmobile.communication;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

public class NetDateDeserializer extends JsonDeserializer<Date> {
	
	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		String value = jp.getText();
		value = value.replaceAll("[^0-9]", "");
		long valueLong = Long.parseLong(value);

		return new Date(valueLong);


	}

}
