// Stand-in for the XSIL library's array of values of a Column or an Array. A range asked past the
// last value comes back shorter.
package org.escience.XSIL;

import java.util.Vector;

public class PrimArray extends Vector {

  public String getString(int i) {
    return (String) elementAt(i);
  }

  public String[] getStringArray(int start, int n) {
    String[] a = new String[Math.max(0, Math.min(n, size() - start))];
    for (int i = 0; i < a.length; i++) a[i] = getString(start + i);
    return a;
  }

  public float[] getFloatArray(int start, int n) {
    String[] s = getStringArray(start, n);
    float[] a = new float[s.length];
    for (int i = 0; i < a.length; i++) a[i] = Float.parseFloat(s[i]);
    return a;
  }

  public double[] getDoubleArray(int start, int n) {
    String[] s = getStringArray(start, n);
    double[] a = new double[s.length];
    for (int i = 0; i < a.length; i++) a[i] = Double.parseDouble(s[i]);
    return a;
  }
}
