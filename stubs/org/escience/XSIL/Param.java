// Stand-in for the XSIL library's Param: a named text value.
package org.escience.XSIL;

public class Param extends XSIL {
  private String text;

  void readText(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
