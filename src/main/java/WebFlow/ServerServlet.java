package WebFlow;

import WebFlow.ContextManager.ContextManager;
import WebFlow.FB.FBServer;
import WebFlow.RemoteFile.RemoteFile;
import WebFlow.SerialHash.SerialHash;
import WebFlow.submitJob.submitJob;

import java.net.URL;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.omg.CORBA.ORB;

/**
 * Loaded when the web server starts: reads the master IOR from the file named by the init
 * parameter IORFile (a path in the web application), connects to the master and creates the
 * context jspClient under it. The other servlets keep their per-user objects here.
 */
public class ServerServlet extends HttpServlet {

  public static WebFlowContext jspClient;

  static Hashtable userContexts = new Hashtable();
  static Hashtable contextManagers = new Hashtable();
  static Hashtable submitJobs = new Hashtable();
  static Hashtable fileBrowsers = new Hashtable();
  static Hashtable remoteFiles = new Hashtable();
  static Hashtable serialHashes = new Hashtable();

  public void init() throws ServletException {
    String iorFile = getInitParameter("IORFile");
    String masterIOR = "";
    try {
      URL url = getServletContext().getResource(iorFile);
      if (url != null) masterIOR = ClientUtils.getIORFromURL(url.toString());
    } catch (Exception e) {
      throw new ServletException("cannot read the master IOR from " + iorFile, e);
    }
    ORB orb = ClientUtils.initializeORB(masterIOR, null);
    WebFlowContext master = ClientUtils.getMasterServer(masterIOR, orb);
    if (master == null) throw new ServletException("no master server at " + iorFile);
    jspClient = WebFlowContextHelper.narrow(master.addNewContext("jspClient"));
  }

  public static void setUserContext(String user, WebFlowContext context) {
    userContexts.put(user, context);
  }

  public static void setContextManager(String user, ContextManager cm) {
    contextManagers.put(user, cm);
  }

  public static void setSubmitJob(String user, submitJob sj) {
    submitJobs.put(user, sj);
  }

  public static void setFileBrowser(String user, FBServer fb) {
    fileBrowsers.put(user, fb);
  }

  public static void setRemoteFile(String user, RemoteFile rf) {
    remoteFiles.put(user, rf);
  }

  public static void setSerialHash(String user, SerialHash sh) {
    serialHashes.put(user, sh);
  }
}
