// Stand-in for the XSIL library's Table: its Columns, filled from a Stream of rows, one a line,
// with the row's fields split by the Stream's delimiter.
package org.escience.XSIL;

import java.util.StringTokenizer;
import java.util.Vector;

public class Table extends XSIL {
  private int nrow = 0;

  private Vector columns() {
    Vector columns = new Vector();
    for (int i = 0; i < children.size(); i++)
      if (children.elementAt(i) instanceof Column) columns.addElement(children.elementAt(i));
    return columns;
  }

  void readStream(String delimiter, String text) {
    Vector columns = columns();
    if (delimiter.length() == 0) delimiter = ",";
    StringTokenizer lines = new StringTokenizer(text, "\r\n");
    while (lines.hasMoreTokens()) {
      String line = lines.nextToken();
      if (line.trim().length() == 0) continue;
      String[] fields = line.split(java.util.regex.Pattern.quote(delimiter), -1);
      for (int k = 0; k < fields.length && k < columns.size(); k++)
        ((Column) columns.elementAt(k)).values.add(fields[k].trim());
      nrow++;
    }
  }

  public int getNColumn() {
    return columns().size();
  }

  public Column getColumn(int k) {
    return (Column) columns().elementAt(k);
  }

  public int getNRow() {
    return nrow;
  }
}
