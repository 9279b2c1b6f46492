/*
 * Encodes and decodes REST messages as Base64 strings, compressing with GZIP when the message type
 * implements Compressible.
 */
package com.talberex.dprest.util;

import com.talberex.dprest.Compressible;
import com.talberex.dprest.RestMessage;

import java.io.IOException;

import org.apache.log4j.Logger;

public class RestMessageBase64 {

	private static final Logger LOGGER = Logger.getLogger(RestMessageBase64.class);
	
	public static String encode(RestMessage message) throws IOException {
		// Encoding checks the runtime object, while decoding checks the expected class, so the two
		// sides agree only when both match on Compressible.
		final boolean gziped = message instanceof Compressible;
		final String encoded = Base64.encode(message, gziped);

		// The guard skips building the formatted string when debug logging is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("Mensagem codificada [gzip:%s] (%s): %s", gziped, message, encoded));
		}

		return encoded;
	}

	public static <T extends RestMessage> T decode(String message, Class<T> messageClass) throws IOException {
		final boolean gziped = Compressible.class.isAssignableFrom(messageClass);
		final T decoded = (T) Base64.decode(message, gziped);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("Mensagem decodificada [gzip:%s] (%s): %s", gziped, decoded, message));
		}

		return decoded;
	}

}
