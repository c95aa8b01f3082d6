/*
 * Stand-in for Sun's old com.sun.image.codec.jpeg.JPEGCodec (gone since JDK 7):
 * the factory of the encoder and decoder, which hand the work on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;
import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}

	public static JPEGImageDecoder createJPEGDecoder(InputStream in) {
		return new JPEGImageDecoder(in);
	}
}
