package WebFlow;

import WebFlow.Server.WebFlowServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The server side, started once for all tests of the JVM, and the master as clients reach it. */
public class ServerSide {
  public static final String GOW = "http://server.example:8001/GOW";

  public static WebFlowContext master() throws Exception {
    WebFlowServer.start("slave1");
    String ior = ClientUtils.getIORFromURL(GOW + "/IOR/master.txt");
    return ClientUtils.getMasterServer(ior, ClientUtils.initializeORB(ior, null));
  }

  /** Posts a form to a path under /GOW and answers the response text. */
  public static String post(String path, String form) throws Exception {
    WebFlowServer.start("slave1");
    HttpURLConnection c = (HttpURLConnection) new URL(GOW + path).openConnection();
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(form.getBytes());
    }
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    try (InputStream in = c.getInputStream()) {
      in.transferTo(text);
    }
    return text.toString();
  }
}
