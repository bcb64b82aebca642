// Stand-in for the XSIL library (org.escience.XSIL): an XSIL node with named children, and the
// reading of an XSIL document. An <XSIL Type="generic.X"> element becomes an instance of
// extensions.generic.X; its children are read, then its construct() runs.
package org.escience.XSIL;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a tree of nodes from an XML file: each element becomes a node chosen by tag or Type, its
 * Stream and Dim children feed readStream and readDim, and construct runs last.
 */
public class XSIL {
  protected String name;
  protected Vector children = new Vector();

  public static XSIL read(String fileName) throws Exception {
    return read(DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File(fileName)).getDocumentElement());
  }

  static XSIL read(Element elem) throws Exception {
    String tag = elem.getTagName();
    String type = elem.getAttribute("Type");
    XSIL xsil;
    if (tag.equals("Param")) xsil = new Param();
    else if (tag.equals("Table")) xsil = new Table();
    else if (tag.equals("Column")) xsil = new Column();
    else if (tag.equals("Array")) xsil = new Array();
    else if (type.startsWith("generic.")) xsil = (XSIL) Class.forName("extensions." + type).getDeclaredConstructor().newInstance();
    else xsil = new XSIL();
    xsil.name = elem.getAttribute("Name");
    for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) continue;
      Element child = (Element) n;
      if (child.getTagName().equals("Stream")) xsil.readStream(child.getAttribute("Delimiter"), child.getTextContent());
      else if (child.getTagName().equals("Dim")) xsil.readDim(child.getTextContent().trim());
      else xsil.children.addElement(read(child));
    }
    xsil.readText(elem.getTextContent());
    xsil.construct();
    return xsil;
  }

  void readStream(String delimiter, String text) {
  }

  void readDim(String size) {
  }

  void readText(String text) {
  }

  public void construct() {
  }

  public String getName() {
    return name;
  }

  public int getChildCount() {
    return children.size();
  }

  public XSIL getChild(int i) {
    return (XSIL) children.elementAt(i);
  }

  public String toString() {
    return getClass().getName() + " " + name;
  }
}
