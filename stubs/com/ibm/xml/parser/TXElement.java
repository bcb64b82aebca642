// Stand-in for XML4J's element class: a Xerces element.
package com.ibm.xml.parser;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ElementImpl;

public class TXElement extends ElementImpl {
  public TXElement(CoreDocumentImpl owner, String name) {
    super(owner, name);
  }
}
