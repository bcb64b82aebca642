// Stand-in for XML4J's text class: a Xerces text that tells whether it is only whitespace.
package com.ibm.xml.parser;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.TextImpl;

public class TXText extends TextImpl {
  public TXText(CoreDocumentImpl owner, String data) {
    super(owner, data);
  }

  public boolean getIsIgnorableWhitespace() {
    return getData().trim().length() == 0;
  }
}
