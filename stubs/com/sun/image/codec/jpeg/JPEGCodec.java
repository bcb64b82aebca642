// Stand-in for the JDK's former com.sun.image.codec.jpeg codec: makes an encoder on a stream.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
  public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
    return new JPEGImageEncoder(out);
  }
}
