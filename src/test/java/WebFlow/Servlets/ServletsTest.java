/*
 * Exercises the TestPortal and MonitorJobServ servlets by posting forms to the running server
 * side, and calls TestPortal's restore of saved children directly.
 */
package WebFlow.Servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import WebFlow.ContextManager.ContextManagerHelper;
import WebFlow.ServerSide;
import WebFlow.WebFlowContext;
import WebFlow.WebFlowContextHelper;
import WebFlow.hashtable.SaveContextHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServletsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void testPortalAttachesItsModules() throws Exception {
    // overlapping requests each get their own answer
    Callable<String> page = () -> ServerSide.post("/servlet/WebFlow.Servlets.TestPortal", "");
    // Six posts run on two threads so that some requests overlap; each answer must still carry the
    // portal's own text.
    ExecutorService pages = Executors.newFixedThreadPool(2);
    for (Future<String> answer : pages.invokeAll(Collections.nCopies(6, page)))
      assertTrue(answer.get().contains("TestPortal has executed"));
    pages.shutdown();
  }

  @Test
  public void testPortalRestoresEverySavedChild() throws Exception {
    File user = tmp.getRoot();
    // Only b has a saved directory while a.PC has none, and b.PC must still be restored.
    Files.writeString(new File(user, "context.properties").toPath(), "Directory=" + user + "\nChildren=a.PC+b.PC\n");
    new File(user, "b").mkdir();
    Files.writeString(new File(user, "b/context.properties").toPath(), "Name=second\n");
    WebFlowContext master = ServerSide.master();
    WebFlowContext context = WebFlowContextHelper.narrow(master.addNewContext("portalUser"));
    TestPortal portal = new TestPortal();
    // cm is set on the class, since it is static, while sc belongs to this portal instance.
    TestPortal.cm = ContextManagerHelper.narrow(context.addNewModule("ContextManager"));
    portal.sc = SaveContextHelper.narrow(context.addNewModule("SaveContext"));
    portal.sc.readContextData(context, user.getPath());
    portal.restoreChildren(context);
    WebFlowContext b = WebFlowContextHelper.narrow(master.getContext(context.getObjectID() + "/b.PC"));
    assertEquals("second", TestPortal.cm.getContextData(b, "Name"));
  }

  @Test
  public void monitorKeepsTheJobsUntilCleanedUp() throws Exception {
    String monitor = "/servlet/WebFlow.Servlets.MonitorJobServ";
    ServerSide.post(monitor, "event=update&job=first&append=running");
    // %0A is an encoded newline; the servlet folds runs of whitespace into one space, so this
    // status lists as "two lines".
    ServerSide.post(monitor, "event=update&job=second&append=two%0Alines");
    // The servlet keeps jobs in insertion order, so first is listed before second.
    assertEquals("first running\nsecond two lines\n", ServerSide.post(monitor, "event=query"));
    assertEquals("second two lines\n", ServerSide.post(monitor, "event=cleanup&job=first"));
    // The servlet instance lives as long as the server, so both jobs are removed to leave nothing
    // for later tests that list the jobs.
    ServerSide.post(monitor, "event=cleanup&job=second");
  }
}
