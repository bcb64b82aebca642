/*
 * Turns an XML module description into a CORBA IDL file. The constructor parses the XML into a DOM
 * document. createIDL then walks a fixed three-level nesting (outer block, interface, operation),
 * taking the last element at each level, and writes one IDL method line for each element under the
 * operation. It closes with one "};" per opened block. Parse or file-open errors print a stack
 * trace and exit the JVM.
 */
package WebFlow;

import com.ibm.xml.parsers.DOMParser;

import java.io.FileWriter;
import java.io.PrintWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * class creates the IDL interface for modules
 *
 */

public class IDLGenerator {
  DOMParser parser;
  Document doc;

  String xmlfilename;

  /**
   * constructor
   */
  public IDLGenerator(String XMLFileName){
    parser   = initializeParser(XMLFileName);
    doc      = initializeDoc(parser);
  }

  /**
   *	validate xml file
   */
  public DOMParser initializeParser(String XMLFile){

    DOMParser parser=null;

    // Now we parse the (validated) XML file.
    try {
      parser = new DOMParser();
      // Any parse exception ends the JVM with status 1, so the constructor never goes on with a
      // null parser.
      parser.parse(XMLFile);
      System.out.println("Document is valid and well-formed");

    }catch (Exception ex){
      ex.printStackTrace();
      System.exit(1);}

    return parser;
  }

  /**
   * create the IDL file
   */
  public void createIDL(String IDLFileName){

    PrintWriter idlfile = initIDLFile(IDLFileName);
    printHeader(idlfile);

    int noOfBrackets=0;
    int level=0;
    String indent="   ";

    //get the first child, it is functionality
    Node firstChild = doc.getFirstChild();
    // The first child's node name becomes the opening keyword, and its next sibling, cast to
    // Element, gives the name attribute and the nodes walked below.
    Node s1=firstChild.getNextSibling();
    Element s1Elem = (Element) s1;
    //get the name for this functionality
    String s1name = s1Elem.getAttribute("name");
    //print functionality with its name
    idlfile.println(firstChild.getNodeName()+" "+s1name+" {");
    noOfBrackets++;
    level++;

    //get all children of functionality
    NodeList list = s1.getChildNodes();
    String type="";
    String name="";
    Node child=null;

    //get the interface(first child of functionality)
    for(int i=0;i<list.getLength() ; ++i) {
      if (list.item(i).getNodeType()==Node.ELEMENT_NODE) {
	type=list.item(i).getNodeName();
	Element s2Elem = (Element)list.item(i);
	name=s2Elem.getAttribute("name");
	child=list.item(i);
      }
    }
    //print interface
    idlfile.println(indent+type+" "+name+" {");
    noOfBrackets++;
    level++;

    //get the child of interface-this is operation
    NodeList methods= child.getChildNodes();

    for(int i=0;i<methods.getLength() ; ++i) {
      if (methods.item(i).getNodeType()==Node.ELEMENT_NODE) {
	type=methods.item(i).getNodeName();
	Element s2Elem = (Element)methods.item(i);
	String opName=s2Elem.getAttribute("name");
	// For example, name "Foo" with extends "Base" gives "Foo:Base".
	name=opName+":"+s2Elem.getAttribute("extends");

	child=methods.item(i);
      }
    }
    //print operation
    idlfile.println(indent+indent+type+" "+name+" {");
    noOfBrackets++;

    NodeList ops= child.getChildNodes();
    type=""; name=""; String param=""; String method=""; String cName="";
    int k=0;
    for(int j=0;j<ops.getLength() ; ++j) {
      param = "";
      if (ops.item(j).getNodeType()==Node.ELEMENT_NODE) {
	type=((Element)ops.item(j)).getAttribute("return");
	name=((Element)ops.item(j)).getAttribute("name");
	NodeList children=ops.item(j).getChildNodes();
	for(int ii=0;ii<children.getLength();ii++){
	  if (children.item(ii).getNodeType()==Node.ELEMENT_NODE) {
	    // For example, in="string" with text "s" gives "in string s".
	    param+="in "+((Element)children.item(ii)).getAttribute("in")+" "
	      +children.item(ii).getFirstChild().getNodeValue();
	    // A comma is added unless the index equals length minus 2; for children [text, p, text, p,
	    // text] the last p sits at 3 = 5 - 2, so the list reads "in a x,in b y".
	    if (ii!=(children.getLength()-2)) param+=",";
	  }
	}

	method=type+" "+name+"("+param+");";
	//print method
	idlfile.println(indent+indent+indent+method);
	type="";
	name="";
	param="";
	method="";
	cName="";
      }
    }
    //print closing brackets
    method="";
    // With three brackets and level 2, the closing lines are indented by six, three and zero
    // spaces.
    for(int i=0;i<noOfBrackets;i++) {
      method="";
      for (k=0;k<level;k++) {  method+=indent; }
      level--;

     
      idlfile.println(method+"};");
    }
    idlfile.close();
  }//end createIDL

  public PrintWriter initIDLFile(String IDLFileName) {

    PrintWriter file = null;
    try{
      // Autoflush is on, so each println is written out at once.
      file = new PrintWriter(new FileWriter(IDLFileName), true);

    }catch(Exception ex) {
      ex.printStackTrace();
      System.exit(1);
    }
    return file;
  }

  public void printHeader(PrintWriter idlfile){
    idlfile.println("#ifndef _WEBFLOW_");
    idlfile.println("#include \"../BC.idl\"");
    idlfile.println("#endif");

   }

  public Document initializeDoc(DOMParser parser){
    return parser.getDocument();
  }


   /**
    * test routine
    */
   public static void main (String argv []) {
     if (argv.length != 1) { // Check arguments
       System.out.println("Need XML file as arg");
       System.exit(1);}

     IDLGenerator idl = new IDLGenerator(argv[0]);
     idl.createIDL("test.idl");
   }

}
