package WebFlow;

import WebFlow.ContextManager.ContextManager;
import WebFlow.hashtable.ContextDataHelper;
import WebFlow.hashtable.SaveContext;

import java.io.DataInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JApplet;

import org.omg.CORBA.ORB;

/**
 * provide usefull common functions and utilities for client programs
 * like <BR>
 * - retrieving IOR from a URL <BR>
 * - initializing the ORB <BR>
 * - retrieving the WebFlowContext from an hoisted object <BR>
 *
 */

public class ClientUtils  {

  /**
   * read the IOR stored at a URL
   * @param urlInputLine URL pointing to the file where IOR is
   * @return String - string for context IOR
   */

  public static String getIORFromURL(String urlInputLine){
    DataInputStream inf;
    URL       url=null;
    // Starts empty rather than null, so every failure path returns an empty string, never null.
    String    retString="";

    //try to construct the URL
    try {
      url = new URL(urlInputLine);

      try {

	inf = new DataInputStream(url.openStream());

	//read the IOR
	try {
	  String IORstring;
	  // Lines are joined with no separator, so an IOR wrapped over several lines comes back as one
	  // string with the line breaks dropped.
	  while((IORstring = inf.readLine()) != null){
	    retString += IORstring;
	  }
	  return retString;
	}catch(Exception e){System.out.println("getIORfromURL:"+e);}

      }catch(Exception e){System.out.println("getIORfromURL:"+e);}

    } catch(MalformedURLException e) {
      System.out.println("getIORfromURL:"+urlInputLine+" is not a parseable URL");
      System.out.println("getIORfromURL:"+e);
    }
    // Reached only after an exception; returns whatever was read before it, often the empty
    // string.
    return retString;
  }


  /**
   * init the ORB, passing the master IOR as its argument.
   * @param masterIOR String IOR of master server
   * @param orb not used, a new orb is returned
   * @return the orb
   */

  public static ORB initializeORB(String masterIOR, ORB orb){
    // These are the JVM-wide system properties, so the ORB classes chosen here also apply to any
    // later ORB.init in the same process.
    Properties props = System.getProperties();

    // select the ORB implementation
    props.put ("org.omg.CORBA.ORBClass", "com.ooc.CORBA.ORB");
    props.put ("org.omg.CORBA.ORBSingletonClass",  "com.ooc.CORBA.ORBSingleton");
    System.setProperties(props);

    String[] args = new String[1];
    // The master IOR is passed as the only ORB argument.
    args[0] = masterIOR;

    // Any orb passed in is ignored and replaced.
    orb = ORB.init(args, props);
    return orb;
  }


  /**
   * init the ORB when run within applet
   * @param applet JApplet 
   * @return the orb
   */

  public static ORB initAppletORB(JApplet applet) {

    ORB orb = ORB.init(applet,new Properties());
    System.out.println("Orb is initialized");
    return orb;
  }

  /**
   * get the WebFlowContext corresponding to the Server master
   * @param masterIOR String the master IOR
   * @param orb the orb
   * @return WebFlowContext - the Master Server Context
   */

  public static WebFlowContext getMasterServer(String masterIOR, ORB orb){

    WebFlowContext master = null;

    System.out.println("masterIOR is "+masterIOR);

    try {
      // Any exception is only logged, so callers get null for an empty or unresolvable IOR and
      // must check for it.
      master = WebFlowContextHelper.narrow(orb.string_to_object(masterIOR));
    }catch (Exception e1){
      System.out.println("getMasterServer: "+e1);
      e1.printStackTrace();
    }
    return master;
  } //end getMasterServer

  /**
   *
   * @param server WebFlowContext the server context object
   * @param moduleName String the desired module name
   * @return org.omg.CORBA.Object the requested module is added to context
   */

  public static org.omg.CORBA.Object makeModule(WebFlowContext server, String moduleName) {

    org.omg.CORBA.Object newServerObj = null;

    if (server == null) {
      System.err.println("Server context is null");
    }
    else {
      newServerObj=server.addNewModule(moduleName);
    }

    return newServerObj;
  }

  /**
   * restore all named children references of specified context.
   * contextManager will be used to list contexts referenced from specified context,
   * saveContext to read the saved data of each child context.
   * @param context WebFlowContext
   * @param contextManager ContextManager
   * @param saveContext SaveContext
   */
  public static void restoreChildren(WebFlowContext context, ContextManager contextManager,
				     SaveContext saveContext) {
    System.out.println("starting restoration ...");

    String children=null;
    String directory=null;

    if (contextManager==null) System.out.println("cm is null");

    if (context==null) System.out.println("context is null");

    // The Children entry holds child names joined by "+", or the literal string "null" when there
    // are none.
    children=contextManager.getContextData(context,"Children");
    System.err.println("children: "+children);
    directory=contextManager.getContextData(context,"Directory");
    System.err.println("directory: "+directory);
    
    if (children.equals("null")) {
      System.out.println("no more children: job done");
      return;
    }

    StringTokenizer strTok = new StringTokenizer(children,"+");
    while (strTok.hasMoreTokens()){
      System.out.println("has more tokens");
      children=strTok.nextToken();
      System.err.println("restore context "+children);
      WebFlowContext CHILDctx=restoreContext(context,children);
      if (CHILDctx==null) continue;
      String cName=children;
      // The text after the last dot is dropped for the directory name only. For example, child
      // "job.ctx" under directory "/d" reads "/d/job", while the context is still named "job.ctx".
      int dotind=children.lastIndexOf(".");
      if (dotind>-1) {
	cName=children.substring(0,dotind);
      }
      String cDir=directory+"/"+cName;
      System.out.println("cDir="+cDir);
      // The child's data is read before the recursive call, because that call queries this child's
      // own Children and Directory entries. Restoration is depth-first.
      saveContext.readContextData(CHILDctx,cDir);
      restoreChildren(CHILDctx,contextManager,saveContext);
    }
  }

  /**
   * create a named child context holding a ContextData module
   * @param parent WebFlowContext
   * @param contextName String
   * @return WebFlowContext
   */
  public static WebFlowContext restoreContext(WebFlowContext parent,
				    String contextName){
    WebFlowContext c;

    try {
      org.omg.CORBA.Object obj;

      // make a new logical Context
      c=WebFlowContextHelper.narrow(parent.addNewContext(contextName));

      // A null c is only logged; the next call then throws, and the catch returns null.
      if (c==null) {System.out.println("c is null");}

      obj= c.addNewModule("ContextData");
      // This check only logs; c is returned even when the module does not narrow to ContextData.
      if (ContextDataHelper.narrow(obj)==null) {System.out.println("--->cd is null");}

      return c;
    }catch (Exception e){
      System.out.println(e+"while createGatewayContext");
      return null;
    }
  }

}
