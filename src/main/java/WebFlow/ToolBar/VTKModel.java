/*
 * Reads a whole input stream one byte at a time through a 4000-byte buffer into a string, then
 * closes the stream; GetData returns that text.
 */
package WebFlow.ToolBar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class VTKModel {
 
  int count;
  StringBuffer sb = new StringBuffer();
 
  VTKModel(InputStream anInputStream) throws IOException {
    BufferedInputStream bufInStream = new BufferedInputStream(anInputStream,4000);
    for (;;) {
      count = bufInStream.read();
      if (count == -1) break;
      byte byteArray[] = new byte[1];
      byteArray[0] = (byte)count;
      // Each byte becomes one char with high byte 0, so byte 0xE9 becomes U+00E9.
      sb.append(new String(byteArray,0));
    }
    anInputStream.close();
  }

  public String GetData() { return sb.toString(); }
}
