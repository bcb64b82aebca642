/*
 * Checks that ClientUtils.restoreChildren rebuilds a user's saved context tree, two levels deep,
 * from context.properties files in a temporary folder.
 */
package WebFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import WebFlow.ContextManager.ContextManager;
import WebFlow.ContextManager.ContextManagerHelper;
import WebFlow.hashtable.SaveContext;
import WebFlow.hashtable.SaveContextHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientUtilsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private void save(String dir, String values) throws Exception {
    File d = new File(tmp.getRoot(), dir);
    d.mkdirs();
    Files.writeString(new File(d, "context.properties").toPath(), values);
  }

  @Test
  public void restoresTheSavedChildrenOfAUserContext() throws Exception {
    String root = tmp.getRoot().getPath();
    // Children joins entries with "+". A suffix such as .PC stays in the context name, while the
    // saved properties come from a subdirectory named without it.
    save("user", "Directory=" + root + "/user\nChildren=a.PC+b\n");
    save("user/a", "Name=first\nDirectory=" + root + "/user/a\nChildren=s1.SC\n");
    save("user/a/s1", "MachineName=local.example\n");
    save("user/b", "Name=second\n");

    WebFlowContext master = ServerSide.master();
    WebFlowContext user = WebFlowContextHelper.narrow(master.addNewContext("restored"));
    ContextManager cm = ContextManagerHelper.narrow(user.addNewModule("ContextManager"));
    SaveContext sc = SaveContextHelper.narrow(user.addNewModule("SaveContext"));
    // The manager is tied to the user context and its SaveContext before the saved data is read
    // and the children are restored.
    cm.init(user, sc, null);
    sc.readContextData(user, root + "/user");
    ClientUtils.restoreChildren(user, cm, sc);

    String id = user.getObjectID();
    WebFlowContext a = WebFlowContextHelper.narrow(master.getContext(id + "/a.PC"));
    WebFlowContext s1 = WebFlowContextHelper.narrow(master.getContext(id + "/a.PC/s1.SC"));
    WebFlowContext b = WebFlowContextHelper.narrow(master.getContext(id + "/b"));
    assertEquals("first", cm.getContextData(a, "Name"));
    assertEquals("local.example", cm.getContextData(s1, "MachineName"));
    assertEquals("second", cm.getContextData(b, "Name"));
    // Context b saved no Children key, so the manager answers the string "null" rather than a Java
    // null.
    assertEquals("null", cm.getContextData(b, "Children"));
    // getContext answers null for a path under b that was never created.
    assertNull(master.getContext(id + "/b/none"));
  }
}
