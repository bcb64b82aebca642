/*
 * Serves each GET or POST by attaching CORBA modules to the shared jspClient context in
 * ServerServlet, narrowing each generic object to its typed stub and calling test() on it. The
 * context manager is then initialized with the raw SaveContext and RemoteFile objects, and the
 * client context and stubs are registered with ServerServlet under one user name. If the context
 * manager cannot set the user's context data, saved data is read from a per-user directory and
 * restoreChildren rebuilds the child contexts depth first, creating each through restoreContext.
 * Other helpers read an IOR line from a file, resolve a master context, read a cookie and ping a
 * context.
 */
package WebFlow.Servlets;

import WebFlow.Charon.CharonServer;
import WebFlow.ContextManager.ContextManager;
import WebFlow.ContextManager.ContextManagerHelper;
import WebFlow.FB.FBServer;
import WebFlow.FB.FBServerHelper;
import WebFlow.RemoteFile.RemoteFile;
import WebFlow.RemoteFile.RemoteFileHelper;
import WebFlow.SerialHash.SerialHash;
import WebFlow.SerialHash.SerialHashHelper;
import WebFlow.ServerServlet;
import WebFlow.WebFlowContext;
import WebFlow.WebFlowContextHelper;
import WebFlow.hashtable.ContextData;
import WebFlow.hashtable.ContextDataHelper;
import WebFlow.hashtable.SaveContext;
import WebFlow.hashtable.SaveContextHelper;
import WebFlow.submitJob.submitJob;
import WebFlow.submitJob.submitJobHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.omg.CORBA.BOA;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;

public class TestPortal extends HttpServlet {
    public BOA boa;
    /**
     * ORB that getMaster uses to turn a stringified object reference into an object, so getMaster
     * works only once this field holds an initialized ORB.
     */
    private ORB orb;

    private org.omg.CORBA.Object contextDataModule;     // CORBA object reference for ContextData module
    private org.omg.CORBA.Object saveContextModule;     // CORBA object reference for SaveContext module
    private org.omg.CORBA.Object contextManagerModule;  // CORBA object reference for ContextManager module
    private org.omg.CORBA.Object module4;
    private org.omg.CORBA.Object remoteFileModule;     // CORBA object reference for RemoteFile module
    private org.omg.CORBA.Object submitJobModule;     // CORBA object reference for Submit module
    private org.omg.CORBA.Object fileBrowserModule;     // CORBA object reference for FileBrowser module
    private org.omg.CORBA.Object serialHashModule;     // CORBA object reference for SerialHash module
    private org.omg.CORBA.Object module9;

    ContextData cd;                                    // reference of ContextData module
    SaveContext sc;                                    // reference of SaveContext module
    /**
     * Static, so one value is shared by every instance of the servlet; doPost assigns it and
     * restoreChildren reads it, including in its recursive calls.
     */
    public static ContextManager cm;                             // reference of ContextManager module
    public static ContextManager testCM1;                               // reference of test ContextManager
    public static ContextManager testCM2;                               // reference of test ContextManager
    public static ContextManager testCM3;                               // reference of test ContextManager
    public static ContextManager testCM4;                               // reference of test ContextManager
    RemoteFile rf;
    submitJob sj;
    FBServer fb;
    CharonServer charon;
    SerialHash sh;


    private WebFlowContext ws = null;
    PrintWriter out;

    private String ior;

    private WebFlowContext masterServer;  // master webflow context
    private WebFlowContext userContext;  // user context

    private boolean notReady;
    private boolean masterOn, userContextOn;
    private int icount;
    private String masterRef;
    private String masterID;
    private String userName;

    private String masterIOR = "/home/portal/users/jdoe/gateway/GATEWAY/apache1.3.12/WWW/GOW/IOR/master.txt";// name of file with master IOR string


    // user directory where all user contexts are stored
    private final String userDir = "/home/portal/users/jdoe/gateway/GATEWAY/apache1.3.12/WWW/GOW/WEB-INF/Descriptors/users/JSPClient";


    // reads IOR from file
    public String ReadIORFromFile(String name) {
        // Returns only the first line of the named file. An empty string means the file was
        // missing or the read failed, while an empty file gives null because readLine returns null
        // at end of stream.
        FileInputStream file_in;
        BufferedReader data_in;
        String ref;

        try {
            file_in = new FileInputStream(name);
            data_in = new BufferedReader(new InputStreamReader(file_in));

        } catch (FileNotFoundException exc) {
            // A missing file is reported as an empty string rather than an exception, so callers
            // must check for "" before using the result.
            return "";
        }
        try {
            ref = data_in.readLine();
            System.err.println("Got the reference: " + ref);
        } catch (IOException ie) {
            // Closing the BufferedReader also closes the wrapped FileInputStream before the empty
            // result is returned.
            try { data_in.close(); } catch (IOException ie3) { }
            return "";
        }

        try {
            file_in.close();
            data_in.close();
        } catch (IOException ie2) {
        }
        return ref;
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // GET takes the same path as POST, so either method attaches the modules and may restore
        // contexts.
        doPost(req, resp);
    }

    /**
     * Every call adds all seven modules again and overwrites the fields. Because out and cm are
     * fields, requests on the servlet instance take turns.
     */
    protected synchronized void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {

        System.out.println("start servlet");

        // The writer is kept in a field so that error() prints to the response being handled; it
        // is replaced on every request.
        out = resp.getWriter();
        resp.setContentType("text/html");

        // Every request uses this fixed name; it keys the ServerServlet registrations below and
        // names the subdirectory of userDir that holds saved contexts.
        userName = "gateway";

        // addNewModule returns a generic CORBA object, narrow converts it to the typed stub and
        // test() makes a first remote call on it; the same three steps repeat for each module
        // below.
        contextDataModule = ServerServlet.jspClient.addNewModule("ContextData");
        cd = ContextDataHelper.narrow(contextDataModule);
        cd.test();
        System.out.println("attach SaveContext");
        saveContextModule = ServerServlet.jspClient.addNewModule("SaveContext");
        sc = SaveContextHelper.narrow(saveContextModule);
        sc.test();
        System.out.println("attach ContextManager");
        contextManagerModule = ServerServlet.jspClient.addNewModule("ContextManager");
        cm = ContextManagerHelper.narrow(contextManagerModule);
        cm.test();

        System.out.println("attach RemoteFile");
        remoteFileModule = ServerServlet.jspClient.addNewModule("RemoteFile");
        rf = RemoteFileHelper.narrow(remoteFileModule);
        rf.test();

        System.out.println("attach submitJob");
        submitJobModule = ServerServlet.jspClient.addNewModule("submit");
        sj = submitJobHelper.narrow(submitJobModule);
        sj.test();

        System.out.println("attach FileBrowser");
        fileBrowserModule = ServerServlet.jspClient.addNewModule("FileBrowser");
        fb = FBServerHelper.narrow(fileBrowserModule);
        fb.test();

        System.out.println("attach SerialHash");
        serialHashModule = ServerServlet.jspClient.addNewModule("SerialHash");
        sh = SerialHashHelper.narrow(serialHashModule);
        sh.test();

        // init receives the generic SaveContext and RemoteFile objects kept in the fields, not the
        // narrowed stubs, so both modules must be attached before this call.
        cm.init(ServerServlet.jspClient, saveContextModule, remoteFileModule);

        System.out.println("userName=" + userName);
        {
            System.err.println(cm.getObjectID());
            ServerServlet.setUserContext(userName, ServerServlet.jspClient);
            ServerServlet.setContextManager(userName, cm);
            ServerServlet.setSubmitJob(userName, sj);
            ServerServlet.setFileBrowser(userName, fb);
            ServerServlet.setRemoteFile(userName, rf);
            ServerServlet.setSerialHash(userName, sh);
            // restore the saved contexts when the user data could not be set
            if (!cm.setUserContextData(ServerServlet.jspClient, userDir, userName)) {
                // The saved data lives one level below userDir, for example userDir + "/gateway";
                // readContextData loads it into jspClient so restoreChildren can read its Children
                // and Directory entries.
                String cDir = userDir + "/" + userName;
                sc.readContextData(ServerServlet.jspClient, cDir);
                System.out.println("now restore contexts");
                restoreChildren(ServerServlet.jspClient);

            }

        }
        out.println("TestPortal has executed");
        System.err.println("about to flush 111");
        System.out.println("about to flush 222");
        out.flush();
        out.close();
    }



    /**
     * Writes to the writer of the request most recently handled by doPost; before the first
     * request out is still null.
     */
    void error(String msg) {
        out.println(msg);
    }

    //-------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------

    // get master server
    public boolean getMaster(String masterRef) {
        // Returns false when string_to_object or narrow yields null; true means masterServer now
        // holds the resolved context.
        org.omg.CORBA.Object obj = orb.string_to_object(masterRef);
        if (obj == null)return false;
        masterServer = WebFlowContextHelper.narrow(obj);
        if (masterServer == null)return false;
        return true;
    }

    //-------------------------------------------------------------------------------

    private String getNameFromCookie(HttpServletRequest request) {
        String userName = null;
        String kerID = "kerID";
        Cookie[] cookies = request.getCookies();
        Cookie found = null;
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].getName().equals(kerID)) {
                    found = cookies[i];
                    break;
                }
            }
        }
        // When no kerID cookie was found, found is null and the resulting exception is caught
        // here, so the method logs and returns null instead of failing.
        try {
            userName = URLDecoder.decode(found.getValue());
        } catch (Exception e) {
            System.out.println("Cookie value not available");
            e.printStackTrace();
        }
        return userName;
    }

    public String getServletInfo() {
        return "By A. Smith";
    }


    //-------------------------------------------------------------------------------

    // true if the server object is reachable
    public boolean pingServer(WebFlowContext myServer) {
        // Starts as true so that a COMM_FAILURE or OBJECT_NOT_EXIST leaves it set and the method
        // returns false; only a false answer from _non_existent yields true, and other CORBA
        // exceptions reach the caller.
        boolean notReady = true;
        try {
            notReady = myServer._non_existent();
        } catch (COMM_FAILURE e) {
        } catch (OBJECT_NOT_EXIST f) {
        }

        return !notReady;
    }


    /**
     * "Children" holds child names joined by "+", and the literal string "null" means there are
     * none. Each child is restored, then the method recurses into it; a child whose context could
     * not be created is skipped. The null checks only log, so a null cm or currentMC still fails
     * at the next call.
     */
    public void restoreChildren(WebFlowContext currentMC) {
        System.out.println("starting restoration ...");
        if (cm == null)System.out.println("cm is null");
        if (currentMC == null)System.out.println("context is null");
        String children = cm.getContextData(currentMC, "Children");
        System.err.println("children: " + children);
        // Directory is the base path under which every child's saved data is looked up.
        String cDir = cm.getContextData(currentMC, "Directory");
        System.err.println("directory: " + cDir);
        if (children.equals("null")) {
            System.out.println("no more children: job done");
            return;
        }

        // Tokens are split on "+" only, so "a.ctx+b" yields "a.ctx" then "b"; StringTokenizer
        // drops empty tokens between adjacent "+" signs.
        StringTokenizer st = new StringTokenizer(children, "+");
        while (st.hasMoreTokens()) {
            System.out.println("has more tokens");
            String childName = st.nextToken();
            System.err.println("restore context " + childName);
            // create instance of the child
            WebFlowContext newMC = restoreContext(currentMC, childName);
            if (newMC == null) continue;

            // read context data into the child's hashtable
            String hName = childName;
            int ind = childName.lastIndexOf(".");
            // The data directory drops the text after the last dot: child "solver.ctx" reads from
            // cDir/solver, while "b" keeps its whole name.
            if (ind > -1)hName = childName.substring(0, ind);
            String nDir = cDir + File.separator + hName;
            System.out.println("cDir=" + nDir);
            // The child's data must be loaded before recursing, because the recursive call reads
            // the child's own Children and Directory entries.
            sc.readContextData(newMC, nDir);

            // recursive call for the child's own children
            restoreChildren(newMC);
        }
        return;
    }

    /**
     * Creates the child under currentMC and attaches a ContextData module that readContextData
     * later fills. Any exception, including one raised when the narrowed child is null, turns into
     * a null return, which restoreChildren skips.
     */
    public WebFlowContext restoreContext(WebFlowContext currentMC, String childName) {
        // add new context to the current context
        // create instance of the child
        try {
            WebFlowContext newMC = null;
            org.omg.CORBA.Object c;
            // This local hides the cd field, so the field set in doPost is left unchanged.
            ContextData cd;

            c = currentMC.addNewContext(childName);
            newMC = WebFlowContextHelper.narrow(c);
            if (newMC == null)System.out.println("c is null");

            c = newMC.addNewModule("ContextData");
            cd = ContextDataHelper.narrow(c);
            if (cd == null)System.out.println("--->cd is null");

            return newMC;
        } catch (Exception ex) {
            System.out.println(ex + "while createGatewayContext");
        }

        return null;
    }

    //---------------------------------------------------------------------

    void status(String msg) {
    }

    public synchronized void waitFor(long msec) {
        try {
            // wait needs the servlet's monitor, which synchronized provides, and releases it while
            // waiting so doPost can run. Zero waits until notify; a negative value throws
            // IllegalArgumentException, which is caught and printed.
            wait(msec);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

}
