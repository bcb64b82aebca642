package WebFlow.Servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import WebFlow.ServerSide;

import org.junit.Test;

public class ServletsTest {

  @Test
  public void testPortalAttachesItsModules() throws Exception {
    assertTrue(ServerSide.post("/servlet/WebFlow.Servlets.TestPortal", "").contains("TestPortal has executed"));
  }

  @Test
  public void monitorKeepsTheJobsUntilCleanedUp() throws Exception {
    String monitor = "/servlet/WebFlow.Servlets.MonitorJobServ";
    ServerSide.post(monitor, "event=update&job=first&append=running");
    ServerSide.post(monitor, "event=update&job=second&append=two%0Alines");
    assertEquals("first running\nsecond two lines\n", ServerSide.post(monitor, "event=query"));
    assertEquals("second two lines\n", ServerSide.post(monitor, "event=cleanup&job=first"));
    ServerSide.post(monitor, "event=cleanup&job=second");
  }
}
