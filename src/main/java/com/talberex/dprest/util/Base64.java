/*
 * Turns a Serializable object into a Base64 string through Java serialization, optionally passing
 * the bytes through GZIP, and back again. The public encode and decode overloads choose the plain
 * or the GZIP path by a flag. The flag given to decode must match the one used to encode, or
 * reading fails with an IOException.
 */
package com.talberex.dprest.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Base64 {
	
	private Base64() {
		super();
	}
	
	private static byte[] encodeInternal(Serializable object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos); 
		
		try {
			oos.writeObject(object);
			return bos.toByteArray();
		}
		finally {
			oos.close();
		}
	}

	private static Serializable decodeInternal(byte[] bytes) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bis);
		
		try {
			return (Serializable) ois.readObject();
		} catch (ClassNotFoundException e) {
			// A class missing on the reading side is reported as an IOException, so callers handle
			// a single exception type.
			throw new IOException(e);
		} finally {
			ois.close();
		}
	}
	
	public static String encode(Serializable object) throws IOException {
		byte[] bytes = encodeInternal(object);
		return com.noelios.restlet.util.Base64.encode(bytes, false);
	}
	
	public static Serializable decode(String string) throws IOException {
		byte[] bytes = com.noelios.restlet.util.Base64.decode(string);
		return decodeInternal(bytes);
	}
	
	private static byte[] encodeGZipedInternal(Serializable object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos); 
        // The streams are chained as object writer over GZIP over the byte buffer; closing oos
        // closes all three.
        ObjectOutputStream oos = new ObjectOutputStream(gos); 
        
		try {
			oos.writeObject(object);
			// finish writes the GZIP trailer, which must be in the buffer before its bytes are
			// copied.
			gos.finish();
			return bos.toByteArray();
		}
		finally {
			oos.close();
		}
	}

	private static Serializable decodeGZipedInternal(byte[] bytes) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        GZIPInputStream gis = new GZIPInputStream(bis);
        ObjectInputStream ois = new ObjectInputStream(gis);
		
		try {
			return (Serializable) ois.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}  finally {
			ois.close();
		}
	}
	
	public static String encodeGZiped(Serializable object) throws IOException {
		byte[] bytes = encodeGZipedInternal(object);
		return com.noelios.restlet.util.Base64.encode(bytes, false);
	}
	
	public static Serializable decodeGZiped(String string) throws IOException {
		byte[] bytes = com.noelios.restlet.util.Base64.decode(string);
		return decodeGZipedInternal(bytes);
	}

	/**
	 * Used by RestMessageBase64, which passes true for Compressible messages.
	 */
	public static String encode(Serializable object, boolean gziped) throws IOException {
		if (gziped) {
			return encodeGZiped(object);
		} else {
			return encode(object);
		}
	}
	
	public static Serializable decode(String string, boolean gziped) throws IOException {
		if (gziped) {
			return decodeGZiped(string);
		} else {
			return decode(string);
		}
	}
	
}
