// Stand-in for the WebFlow master server, which is not in this repository, and the web server
// that publishes it: one process that starts the ORB (its IORs name 127.0.0.1 only), creates the
// master context and a slave context under it for each slave id given, writes the master IOR to
// src/main/webapp/IOR/master.txt, and hosts src/main/webapp with Jetty at /GOW on 127.0.0.1:8001.
package WebFlow.Server;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.webapp.WebAppContext;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class WebFlowServer {
  static final String WEBAPP = "src/main/webapp";
  static POA poa;
  private static Server jetty;

  public static void main(String[] slaveIDs) throws Exception {
    start(slaveIDs);
    jetty.join();
  }

  /** Starts the server side once in this JVM; later calls find it running. */
  public static synchronized void start(String... slaveIDs) throws Exception {
    if (jetty != null) return;
    Properties props = new Properties();
    props.put("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
    props.put("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
    ORB orb = ORB.init(new String[0], props);
    poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
    poa.the_POAManager().activate();

    Context master = new Context("master");
    for (int i = 0; i < slaveIDs.length; i++) master.addNewContext(slaveIDs[i]);
    File ior = new File(WEBAPP, "IOR/master.txt");
    ior.getParentFile().mkdirs();
    try (PrintWriter out = new PrintWriter(ior)) {
      out.println(orb.object_to_string(master.ref));
    }

    jetty = new Server();
    ServerConnector http = new ServerConnector(jetty);
    http.setHost("127.0.0.1");
    http.setPort(8001);
    jetty.addConnector(http);
    WebAppContext gow = new WebAppContext(WEBAPP, "/GOW");
    gow.setParentLoaderPriority(true);
    // the server's root answers, as the tool bar checks it before it starts
    AbstractHandler root = new AbstractHandler() {
      public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        if (!target.equals("/")) return;
        resp.setContentType("text/plain");
        resp.getWriter().println("WebFlow web server: /GOW");
        base.setHandled(true);
      }
    };
    jetty.setHandler(new HandlerList(gow, root));
    jetty.start();
    System.out.println("WebFlow master " + master.id + " with slaves " + String.join(" ", slaveIDs)
        + "; web server at http://server.example:8001/GOW (127.0.0.1:8001), IOR at /GOW/IOR/master.txt");
  }

  static org.omg.CORBA.Object activate(Servant servant) {
    try {
      return poa.servant_to_reference(servant);
    } catch (Exception e) {
      throw new org.omg.CORBA.INTERNAL(e.toString());
    }
  }

  static Object servant(org.omg.CORBA.Object ref) {
    try {
      return poa.reference_to_servant(ref);
    } catch (Exception e) {
      throw new org.omg.CORBA.BAD_PARAM("not an object of this server: " + e);
    }
  }
}
