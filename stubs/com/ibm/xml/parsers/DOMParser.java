// Stand-in for XML4J's DOM parser: the non-validating parser under the name IDLGenerator uses.
package com.ibm.xml.parsers;

public class DOMParser extends NonValidatingDOMParser {
}
