// Stand-in for the XSIL library's Column: a named, typed column of a Table.
package org.escience.XSIL;

public class Column extends XSIL {
  PrimArray values = new PrimArray();

  public PrimArray getPrimArray() {
    return values;
  }
}
