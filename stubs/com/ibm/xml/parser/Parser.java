// Stand-in for XML4J's document parser: reads a stream into a TXDocument through Xerces and counts
// the documents it could not read.
package com.ibm.xml.parser;

import com.ibm.xml.parsers.NonValidatingDOMParser;

import java.io.InputStream;

import org.xml.sax.InputSource;

public class Parser {
  private String name;
  private int errors = 0;

  public Parser(String name) {
    this.name = name;
  }

  public int getNumberOfErrors() {
    return errors;
  }

  public TXDocument readStream(InputStream in) {
    try {
      NonValidatingDOMParser parser = new NonValidatingDOMParser();
      InputSource source = new InputSource(in);
      source.setSystemId(name);
      parser.parse(source);
      return (TXDocument) parser.getDocument();
    } catch (Exception e) {
      errors++;
      System.err.println(name + ": " + e);
      return null;
    }
  }
}
