// Stand-in for XML4J's document class: a Xerces document whose elements and texts are TXElement
// and TXText, printed indented.
package com.ibm.xml.parser;

import java.io.PrintWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class TXDocument extends DocumentImpl {

  public Element createElement(String tagName) {
    return new TXElement(this, tagName);
  }

  public Text createTextNode(String data) {
    return new TXText(this, data);
  }

  public void printWithFormat(PrintWriter pw) {
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      t.transform(new DOMSource(this), new StreamResult(pw));
    } catch (Exception e) {
      System.err.println("printWithFormat: " + e);
    }
    pw.flush();
  }
}
