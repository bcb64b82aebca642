/*
 * Starts a control client: main loads a properties file named on the command line, checks that its
 * UrlString parses as a URL and answers, then builds a GOWControl. The constructor copies the
 * settings into fields, reads the master IOR from a fixed path under UrlString, uses it to start
 * the ORB and resolve the master context, and then opens a MyToolBar. The toolbar is given this
 * instance, and the getters below expose the settings, ORB and master context.
 */
package WebFlow.Control;

import WebFlow.ClientUtils;
import WebFlow.ToolBar.MyToolBar;
import WebFlow.WebFlowContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.omg.CORBA.ORB;

public class GOWControl {

  /**
   * Static and set only in main, before any instance exists.
   */
  static URL target; //gets the URL of target server from properties
  String  UrlString;
  String  userName;
  String  descDir;
  String  browserCmd;
  String  IorUrl;
  String  DISPLAY;
  String  host;
  String confFile;
  String slavedescDir;
  String slaveID;
  String slaveServerOK;

  MyToolBar mytoolbar;
  ORB orb;
  WebFlowContext master=null;
  WebFlowContext uc=null;

  public GOWControl(String port, Properties props){

    descDir=props.getProperty("descDir");
    browserCmd=props.getProperty("browserCmd");
    UrlString=props.getProperty("UrlString");
    DISPLAY=props.getProperty("DISPLAY");
    host=props.getProperty("host");

    slaveServerOK=props.getProperty("slaveServerOK");
    slavedescDir=props.getProperty("slavedescDir");
    slaveID=props.getProperty("slaveID");
    
    IorUrl=UrlString+"/GOW/IOR/master.txt";

    // The IOR has to be read first, because both the ORB start-up and the master lookup take it;
    // if the read fails, an empty string is passed on.
    String masterIOR=ClientUtils.getIORFromURL(IorUrl);
    orb=ClientUtils.initializeORB(masterIOR,orb);
    master=ClientUtils.getMasterServer(masterIOR,orb);
    
    userName="gateway";
    // For example, a descDir of "/d" gives "/d/gateway/gateway.conf".
    confFile=descDir+"/"+userName+"/"+userName+".conf";
    System.out.println("Starting slave server");
    System.out.println("Slave server should be running");

    // The toolbar is built last, once the ORB and master are set, so it can read them through the
    // getters.
    mytoolbar=new MyToolBar(this);

    mytoolbar.pack();
    mytoolbar.show();
    
  }

  public static void main(String argv[]){

    int size=argv.length;
    String port="";

    // With fewer than two arguments it prints the usage and exits with status 0.
    if ((size<2)) {
      System.out.println(" ");
      System.out.println("Usage: java WebFlow.Charon.Client port propFile");
      System.out.println("where port is the Charon port to use and propFile is");
      System.out.println("the full path to the properties file.");
      System.exit(0);
    } else {

      String UrlString="";
      port=argv[0];

      Properties props= new Properties();
      // The stream is closed by try-with-resources; if loading fails, UrlString stays empty and
      // the URL check below stops the run.
      try (FileInputStream in = new FileInputStream(argv[1])) {
	props.load(in);
	UrlString=props.getProperty("UrlString");
      } catch(Exception e) {
	System.out.println("Error reading the properties file");
      }

      try{
	target= new URL(UrlString);
      }catch (MalformedURLException e) {
	System.out.println(" ");
	System.out.println("The base url of the target server is incorrect");
	System.out.println(UrlString);
	// getProperty returns null when the key is absent, so the prefix hint is skipped in that case.
	if (UrlString!=null && !UrlString.startsWith("http")){
	  System.out.println("must starts with http");
	}
	System.exit(0);
      }

      try{
	// Opening and closing a stream checks that the server answers; any IOException ends the run.
	target.openStream().close();
      } catch (IOException e) {
	System.out.println(" ");
	System.out.println("The target server seems to be down");
	System.out.println(UrlString);
	System.exit(0);
      }

      // The reference is not kept, since the constructor does all the set-up.
      GOWControl gowcontrol=new GOWControl(port,props);

    }//end if
  }//end main

  public String getUrlString() {
    return UrlString;
  }

  public String getDescDir() {
    return descDir;
  }

  public String getUserName() {
    return userName;
  }

  public String getBrowserCommand() {
    return browserCmd;
  }

  public String getIorUrl() {
    return IorUrl;
  }

  public ORB getOrb() {
    return orb;
  }

  public WebFlowContext getMaster() {
    return master;
  }

  public WebFlowContext getUserContext() {
    return uc;
  }

  public String getDisplay() {
    return DISPLAY;
  }

  public String getDescDirForSlave(){
    return slavedescDir;
  }

  public String getSlaveID(){
    return slaveID;
  }

  public String getSlaveServerOK(){
    return slaveServerOK;
  }

}
