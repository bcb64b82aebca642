// Stand-in for the XSIL library's Array: its Dim sizes and a Stream of values split by the
// Stream's delimiter or by whitespace.
package org.escience.XSIL;

import java.util.StringTokenizer;
import java.util.Vector;

public class Array extends XSIL {
  private Vector dims = new Vector();
  private PrimArray values = new PrimArray();

  void readDim(String size) {
    dims.addElement(Integer.valueOf(size));
  }

  void readStream(String delimiter, String text) {
    StringTokenizer tokens = new StringTokenizer(text, delimiter + " \t\r\n");
    while (tokens.hasMoreTokens()) values.add(tokens.nextToken());
  }

  public int getNdim() {
    return dims.size();
  }

  public int getDim(int i) {
    return ((Integer) dims.elementAt(i)).intValue();
  }

  public int getNdata() {
    return values.size();
  }

  public PrimArray getPrimArray() {
    return values;
  }
}
