/*
 * Reads and rewrites an applist XML file with the IBM XML parser. addApplication, modifyHostname
 * and removeApplication each parse the file, strip ignorable whitespace, take the root's first
 * child as the outer XSIL element holding one XSIL entry per application, edit those entries and
 * print the whole document back over the same file. doParse instead walks the document through
 * buildNodes, collecting text into keyVec and valueVec and then into hash. Those fields live on
 * the instance and are never cleared, so a second doParse on the same object appends to what the
 * first collected. Host data arrives as "+"-separated strings, one token per host, and becomes
 * comma-separated Stream rows.
 */
package extensions.generic;

import com.ibm.xml.parser.Parser;
import com.ibm.xml.parser.TXDocument;
import com.ibm.xml.parser.TXElement;
import com.ibm.xml.parser.TXText;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * THE main function is to parse and modidy the hostlist in the applist XML file.
 * The main applications are addApplication, removeApplication and modifyHostname
 */

/*********************************************************** 
 * To parse the resource descriptor for the creation of a list of
 *  resources for each application
 ***********************************************************/
public class parseGOW {
    /**
     * keyVec and valueVec are parallel: valueVec at index j holds the "+"-joined text values found
     * under the element name at index j of keyVec.
     */
    Vector keyVec = new Vector();
    Vector valueVec = new Vector();
    /**
     * Scratch field used only by buildNodes while joining a new value onto a stored one; the local
     * value in that method shadows it.
     */
    String value = null;
    /**
     * Filled by doParse from keyVec and valueVec, each value with a trailing "+".
     */
    Hashtable hash = new Hashtable();
    
    /*************************************************************
     * Adds a new application entry with its host list to the
     * applist XML file and writes the file back.
     ***********************************************************/
    public boolean addApplication(String xmlFileIn, Hashtable info) {
	Document xmlOut=null;
	boolean success=true;
	// The stream is closed automatically when the try block ends; Parser is built from the file
	// name, while readStream reads the document from this stream.
	try (FileInputStream xmlInFileStr=new FileInputStream(xmlFileIn)) {

	    Parser theParser=new Parser(xmlFileIn);
	    
	    // Returning here leaves xmlOut null, so the file is not rewritten.
	    if(theParser.getNumberOfErrors() > 0) {
		System.out.println("Errors > zero");
		return false;
	    }
	    else {
		//read the existing applist file
		Document xmlDoc = theParser.readStream(xmlInFileStr);
		xmlOut=xmlDoc;
		Element theRootElem=xmlDoc.getDocumentElement();
		removeWhiteSpaceNodes(theRootElem);
		// This works only because the call above removed whitespace text recursively; otherwise
		// the first child could be a text node, the cast below would throw and the catch would
		// report failure.
		Node thexsilElem=theRootElem.getFirstChild();//thexsilElem will be xsil element.
		removeWhiteSpaceNodes((Element)thexsilElem);

		// For the five host fields below, a missing key gives null, StringTokenizer then throws
		// NullPointerException, and the catch returns false after writing the unchanged document
		// back.
		String applName = (String)info.get("applName");
		String paramNum = (String)info.get("paramNum");
		String outfileNum = (String)info.get("outfileNum");
		String iostyle = (String)info.get("iostyle");
		
		String hostName = (String)info.get("hostName");
		String queueType = (String)info.get("queueType");
		String execPath = (String)info.get("execPath");
		String workDir = (String)info.get("workDir");
		String qsubPath = (String)info.get("qsubPath");
		
		Element newXSILElem = xmlDoc.createElement("XSIL");
		newXSILElem.setAttribute("Name", applName);
		newXSILElem.setAttribute("Type","generic.parseXMLDesc");

		Element newParamElem1 = xmlDoc.createElement("Param");
		newParamElem1.setAttribute("Name","NumberOfInParams");
		Text newParamText1 = xmlDoc.createTextNode(paramNum);
		newParamElem1.appendChild(newParamText1);
		newXSILElem.appendChild(newParamElem1);

		Element newParamElem2 = xmlDoc.createElement("Param");
		newParamElem2.setAttribute("Name","NumberOfOutFiles");
		Text newParamText2 = xmlDoc.createTextNode(outfileNum);
		newParamElem2.appendChild(newParamText2);
		newXSILElem.appendChild(newParamElem2);
		
		Element newParamElem3 = xmlDoc.createElement("Param");
		newParamElem3.setAttribute("Name","IOStyle");
		Text newParamText3 = xmlDoc.createTextNode(iostyle);
		newParamElem3.appendChild(newParamText3);
		newXSILElem.appendChild(newParamElem3);

		Element newTableElem = xmlDoc.createElement("Table");
		newTableElem.setAttribute("Name","HostList");

		Element newCol1 = xmlDoc.createElement("Column");
		newCol1.setAttribute("Name","HostName");
		newCol1.setAttribute("Type","string");
		newTableElem.appendChild(newCol1);

		Element newCol2 = xmlDoc.createElement("Column");
		newCol2.setAttribute("Name","QueueType");
		newCol2.setAttribute("Type","string");
		newTableElem.appendChild(newCol2);

		Element newCol3 = xmlDoc.createElement("Column");
		newCol3.setAttribute("Name","ExecPath");
		newCol3.setAttribute("Type","string");
		newTableElem.appendChild(newCol3);

		Element newCol4 = xmlDoc.createElement("Column");
		newCol4.setAttribute("Name","WorkDir");
		newCol4.setAttribute("Type","string");
		newTableElem.appendChild(newCol4);
		
		Element newCol5 = xmlDoc.createElement("Column");
		newCol5.setAttribute("Name","QsubPath");
		newCol5.setAttribute("Type","string");
		newTableElem.appendChild(newCol5);

		Element newStream = xmlDoc.createElement("Stream");
		newStream.setAttribute("Delimiter", ",");
		
		// Tokens are paired by position, so hostName "h1+h2" with queueType "q1+q2" gives rows
		// "h1,q1,..." and "h2,q2,...". Extra tokens in the other fields are ignored; if one has
		// fewer tokens than hostName, nextToken throws before the entry is inserted.
		StringTokenizer hostToken =new StringTokenizer(hostName,"+");
		StringTokenizer queueTypeToken =new StringTokenizer(queueType,"+");
                StringTokenizer execPathToken =new StringTokenizer(execPath,"+");
                StringTokenizer workDirToken =new StringTokenizer(workDir,"+");
                StringTokenizer qsubPathToken =new StringTokenizer(qsubPath,"+");
		String StreamVal="";
		while (hostToken.hasMoreTokens()) {
		    System.out.println("has more tokens");
		    String host = hostToken.nextToken();
		    String queue = queueTypeToken.nextToken();
		    String exe = execPathToken.nextToken();
		    String work = workDirToken.nextToken();
		    String qsub = qsubPathToken.nextToken();
		    StreamVal=StreamVal+host+","+queue+","+exe+","+work+","+qsub+"\n";
		}
		
		Text newTxtStream = xmlDoc.createTextNode(StreamVal);
		newStream.appendChild(newTxtStream);		

		newTableElem.appendChild(newStream);
		newXSILElem.appendChild(newTableElem);

		// A null reference node makes insertBefore append the new entry as the last child of the
		// outer XSIL element.
		thexsilElem.insertBefore(newXSILElem,null);
		   
		success=true;
	    }
	} catch (Exception e) {
	    System.out.println(e+" while adding the application");
	    success=false;
	}		
	
	// The write-back runs whenever the document was read, including after a caught exception, so
	// the file is truncated and reprinted from the DOM even when success is false.
	if (xmlOut != null) {
	try {
	    PrintWriter pw = new PrintWriter(new FileWriter(xmlFileIn,false));
	    ((TXDocument)xmlOut).printWithFormat(pw);
	    pw.close();
	}
	catch (IOException ile) {    // Catch possible method exceptions
	    System.out.println("Error opening xmlFileOut.");
	    return false;
	}
	}
	
	return success;
    }
    
    
    /*************************************************************
     * Recursively collects text values by their enclosing element
     * name; values for the same key are joined with "+".
     ***********************************************************/
    public void buildNodes(NodeList list, String key){
	int i = 0;
	int match = 0;
	while(i < list.getLength() ) {
	    Node node = list.item(i);
	    String nodeName = node.getNodeName();
	    System.out.println("Node Name: "+nodeName);
	    
	    if (nodeName != "#text") {

		// Element names become the key for their subtree; a text node keeps the key passed down
		// from its parent element.
		key = nodeName;
	    }
	    
	    // Element nodes give null here under DOM rules, so only text nodes are stored below.
	    String value = node.getNodeValue();
	    
	    if (node instanceof TXText ) {
		value = node.getNodeValue();
		System.out.println("Node Value: "+value);
	    }
	    else if(node.hasChildNodes()) { // Has children
		// The recursion passes this element's name, so the text inside <Param>3</Param> is stored
		// under "Param".
		buildNodes(node.getChildNodes(),key);
	    }

	    
	    i++;
	    // Example: two Param texts "3" and "1" leave one entry, Param -> "3+1"; a key seen for the
	    // first time is added at the end of both vectors.
	    if(key != null && value != null) {
		if(!keyVec.isEmpty()) {
		    match = 0;
		    int j = 0;
		    while(j < keyVec.size()) {
			if(key.equals(keyVec.get(j))) {
			    match = 1;
			    this.value = (String)valueVec.get(j);
			    this.value += "+"+value;
			    valueVec.setElementAt(this.value,j);
			    break;
			}
			j++;
		    }
		if(match == 0) {
		    keyVec.addElement(key);
		    valueVec.addElement(value);
		    match = 0;
		}
		}
		else {
		    keyVec.addElement(key);
		    valueVec.addElement(value);
		    match = 0;

		}
	    } //end if

	} //end while
		
    } //end build nodes

    /*************************************************************
     * To execute the recursive parsing function and build
     * the Table of resources
     * @param "xmlFile" to get the name of the XML file
     * needs to be parsed
     ***********************************************************/
    public int doParse(String xmlFile) {
	Element root = null;
	String key = null;
	int xsilCount=0; 

	if(xmlFile == null){
	    System.out.println("Missing xmlfilename.");
	    // A null file name returns a count of 0 and leaves hash untouched.
	    return(xsilCount);
	}
	
	try (FileInputStream  xmlIn = new FileInputStream(xmlFile)) {   // File XML input
	    Parser theParser=new Parser(xmlFile);
	    
	    if(theParser.getNumberOfErrors() > 0) {
		System.out.println("Errors > zero");
		// Parser errors return 2, the same value as a count of two inner entries.
		return 2;
	    }
	    else {
		Document xmlDoc = theParser.readStream(xmlIn);
	    
		root = xmlDoc.getDocumentElement();
	    
		// This count covers XSIL children of the root; it is printed only and replaced below.
		Vector xsilNodes=this.getAllTags(root,"XSIL");
		xsilCount=xsilNodes.size();
		System.out.println("The number of the outer XSIL: "+xsilCount);
	    
		removeWhiteSpaceNodes(root);
		// After whitespace removal the root's first child is the outer XSIL element, whose XSIL
		// children are the application entries counted next.
		Node thexsilElem=root.getFirstChild();	    
		// the returned count is the number of inner XSIL elements
		xsilNodes=this.getAllTags(thexsilElem,"XSIL");
		xsilCount=xsilNodes.size();
	    
		removeWhiteSpaceNodes((Element)thexsilElem);
	    
		NodeList innerNodes = root.getChildNodes();
	    
		buildNodes(innerNodes,key);
	    
	    } //end else
	}
	catch (Exception e) {	//catch all exceptions
	    // After a caught exception the hash is still built from whatever buildNodes had collected.
	    e.printStackTrace();	//print stack trace
	}
    
	for(int x = 0; x < keyVec.size(); x++) {
	    
	    // Each value gets a trailing "+", so "3+1" is stored as "3+1+".
	    hash.put(keyVec.get(x),valueVec.get(x)+"+");
	    
	}
	System.out.println("Hash Table = " + hash.toString());
	return(xsilCount);	
	    
    }
    
    /**
     * Returns only direct element children of stop with the given name, in document order; it does
     * not descend further.
     */
    private Vector getAllTags(Node stop, String tag)
    {
	Vector theVect=new Vector();
	Node child = stop.getFirstChild();
        while(child != null) {
	    if(child instanceof Element) {
		if(child.getNodeName().equals(tag)) {
		    theVect.addElement(child);
		    System.out.println("Node Name Tag: "+child.getNodeName());
		    System.out.println("Attribute: "+((Element)child).getAttribute("Name"));
		    

		}
	    }
	    child=child.getNextSibling();
	}
   
	return(theVect);
    }

    /**
     * Replaces the host rows of the first entry whose Name attribute equals applName. It finds
     * that entry, then its first Table, then that Table's first Stream. If no entry matches, child
     * is null after the loop, the next call throws, and the catch returns false after writing the
     * document back unchanged.
     */
    public boolean modifyHostname(String xmlFileIn, String applName, Hashtable info){
	Document xmlOut=null;
	boolean success=true;
	try (FileInputStream xml_In = new FileInputStream(xmlFileIn)) {
	    Parser theParser=new Parser(xmlFileIn);
	
	    if(theParser.getNumberOfErrors() > 0) {
		System.out.println("Errors > zero");
		return false;
	    }
	    else {
		Document xmlDoc = theParser.readStream(xml_In);
		xmlOut=xmlDoc;
		Element theRootElem=xmlDoc.getDocumentElement();
		removeWhiteSpaceNodes(theRootElem);
		Node thexsilElem=theRootElem.getFirstChild();
		removeWhiteSpaceNodes((Element)thexsilElem);
	    
		Node child = null;
		// The loop stops with child on the matching entry; without a match it runs off the end and
		// leaves child null.
		for(child=thexsilElem.getFirstChild();child !=null;child=child.getNextSibling()) {
		    if(child instanceof Element){
			if(((Element)child).getAttribute("Name").equals(applName)) {
			    System.out.println("Node Name Tag: "+child.getNodeName());
			    System.out.println("Attribute: "+((Element)child).getAttribute("Name"));
			    break;
			}
		    }
		}

		removeWhiteSpaceNodes((Element)child);

		Node child2 = null;
		for(child2=child.getFirstChild(); child2 != null; child2=child2.getNextSibling()) {
		    if(child2 instanceof Element) {
			if(child2.getNodeName().equals("Table")) {
			    System.out.println("Node Name Tag: " + child2.getNodeName());
			    System.out.println("Attribute: "+((Element)child2).getAttribute("Name"));
			    break;
			}
		    }
		}

		removeWhiteSpaceNodes((Element)child2);
	    
		Node child3=null;
		for(child3 = child2.getFirstChild(); child3 != null; child3=child3.getNextSibling()) {
		    if(child3 instanceof Element) {
			if(child3.getNodeName().equals("Stream")) {
			    System.out.println("Node Name Tag: " + child3.getNodeName());
			    System.out.println("Attribute: "+((Element)child3).getAttribute("Delimiter"));
			    break;
			}
		    }
		}

		removeWhiteSpaceNodes((Element)child3);
	    
		String hostName = (String)info.get("hostName");
		String queueType = (String)info.get("queueType");
		String execPath = (String)info.get("execPath");
		String workDir = (String)info.get("workDir");
		String qsubPath = (String)info.get("qsubPath");

	
		// Rows are built by the same positional pairing as in addApplication, one row per hostName
		// token.
		StringTokenizer hostToken =new StringTokenizer(hostName,"+");
		StringTokenizer queueTypeToken =new StringTokenizer(queueType,"+");
		StringTokenizer execPathToken =new StringTokenizer(execPath,"+");
		StringTokenizer workDirToken =new StringTokenizer(workDir,"+");
		StringTokenizer qsubPathToken =new StringTokenizer(qsubPath,"+");
		String StreamVal="";
		while (hostToken.hasMoreTokens()) {
		    System.out.println("has more tokens");
		    String host = hostToken.nextToken();
		    String queue = queueTypeToken.nextToken();
		    String exe = execPathToken.nextToken();
		    String work = workDirToken.nextToken();
		    String qsub = qsubPathToken.nextToken();
		    StreamVal=StreamVal+host+","+queue+","+exe+","+work+","+qsub+"\n";
		}
	    
		// The old Stream and all its rows are discarded, not merged; the new Stream is appended as
		// the Table's last child, after the Column elements.
		child2.removeChild(child3);

		Element newStream = xmlDoc.createElement("Stream");
		newStream.setAttribute("Delimiter",",");
	    
		Text newTxtStream = xmlDoc.createTextNode(StreamVal);
		newStream.appendChild(newTxtStream);
	    
		child2.insertBefore(newStream,null);
	    
		success = true;
		
	    }
	    
	} catch (Exception e) {
	    System.out.println(e + " while modifying the application");
	    success = false;
	}
	
	if (xmlOut != null) {
	try {
	    PrintWriter pw = new PrintWriter(new FileWriter(xmlFileIn,false));
	    ((TXDocument)xmlOut).printWithFormat(pw);
	    pw.close();
	}
	catch (IOException ile) {    // Catch possible method exceptions
	    System.out.println("Error opening xmlFileOut.");
	    return false;
	}
	}
	
	return success;
    }

    /*************************************************************
     * Removes every application entry with the given name
     * from the applist file and writes the file back.
     ***********************************************************/
    public boolean removeApplication(String xmlFileIn, String applName  ) {
	Document xmlOut=null;
	// Stays false unless some entry matches, so a name with no match still rewrites the file but
	// returns false.
	boolean success=false;
	
	try (FileInputStream xml_In = new FileInputStream(xmlFileIn)) {
	    Parser theParser=new Parser(xmlFileIn);

	    if(theParser.getNumberOfErrors() > 0) {
		System.out.println("Errors > zero");
		return false;
	    }
	    else {
		//read the existing applist file
		Document xmlDoc = theParser.readStream(xml_In);
		xmlOut=xmlDoc;
		Element theRootElem=xmlDoc.getDocumentElement();
		removeWhiteSpaceNodes(theRootElem);
		Node thexsilElem=theRootElem.getFirstChild();
		removeWhiteSpaceNodes((Element)thexsilElem);
		
		// The matching entries are taken into a Vector first, so removing nodes does not disturb
		// the walk over siblings; every entry with the given name is removed, not just the first.
		Vector xsilNodes=this.getAllTags(thexsilElem,"XSIL");
		int xsilCount=xsilNodes.size();

		for(int m=0;m<xsilCount;m++) {
		    Node child= (Node)xsilNodes.elementAt(m);
		    if(((Element)child).getAttribute("Name").equals(applName)) {
			
			thexsilElem.removeChild(child);
			success=true;
		    }
		}

	     	} 
         } catch (Exception e) {
	     System.out.println(e + " while removing the application");
	     success=false;
	 }
	
	if (xmlOut != null) {
	try {
	    PrintWriter pw = new PrintWriter(new FileWriter(xmlFileIn,false));
	    ((TXDocument)xmlOut).printWithFormat(pw);
	    pw.close();
	}
	catch (IOException ile) {    // Catch possible method exceptions
	    System.out.println("Error opening xmlFileOut.");
	    return false;
	}
	}

	return success;
   
    }
 	
    /**
     * Recursively deletes text nodes that the parser flagged as ignorable whitespace, so
     * getFirstChild and getNextSibling in the other methods land on elements.
     */
    public void removeWhiteSpaceNodes(Element node)
    {
	Node child = node.getFirstChild();
	while(child != null)
	{
	    // The next sibling is saved before removeChild, because a detached node no longer leads to
	    // the rest of the children.
	    Node nextChild = child.getNextSibling();
	    if(child instanceof TXText)
	    {
		if(((TXText)child).getIsIgnorableWhitespace())
		{
		    node.removeChild(child);
		}
	    }
	    else if(child instanceof TXElement)
	    {
		removeWhiteSpaceNodes((Element)child);
	    }

	    child = nextChild;
	}
    }

}
