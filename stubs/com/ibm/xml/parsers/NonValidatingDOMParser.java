// Stand-in for XML4J's non-validating DOM parser: hands on to Xerces. The document keeps its
// DOCTYPE node and its whitespace text, and every element and text in it is a TXElement or TXText.
package com.ibm.xml.parsers;

import com.ibm.xml.parser.TXDocument;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class NonValidatingDOMParser {
  private Document document;

  public void parse(String systemId) throws Exception {
    parse(new InputSource(systemId));
  }

  public void parse(InputSource source) throws Exception {
    org.apache.xerces.parsers.DOMParser xerces = new org.apache.xerces.parsers.DOMParser();
    xerces.setFeature("http://xml.org/sax/features/namespaces", false);
    xerces.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
    xerces.setProperty("http://apache.org/xml/properties/dom/document-class-name", TXDocument.class.getName());
    xerces.parse(source);
    document = xerces.getDocument();
  }

  public Document getDocument() {
    return document;
  }
}
