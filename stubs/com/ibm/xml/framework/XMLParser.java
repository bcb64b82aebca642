// Stand-in for XML4J's parser base class (IBM XML for Java): parse a document by its system id.
package com.ibm.xml.framework;

public abstract class XMLParser {
  public abstract void parse(String systemId) throws Exception;
}
