/*
 * Drives the GOW tool bar end to end. A server side is started once, and a temporary directory is
 * filled with a saved user context, job and VTK descriptors, files to transfer and a properties
 * file. GOWControl.main then opens the tool bar, whose frame all tests share through the static
 * bar. Helpers open a menu to list its command items, choose an item by label, click a button that
 * answers with a dialog and read its message, and click a path in a file tree.
 */
package WebFlow.ToolBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import WebFlow.Control.GOWControl;
import WebFlow.ContextManager.ContextManager;
import WebFlow.Run;
import WebFlow.ServerSide;
import WebFlow.WebFlowContext;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool bar as GOWControl starts it against the server side, driven through its menus. */
public class ToolBarTest {
  /**
   * The temporary directory and the properties file are kept so that tests started in separate
   * JVMs can reuse them.
   */
  static File dir;
  static File settings;
  static MyToolBar bar;

  /**
   * Creates any missing parent directories, so nested paths such as desc/gateway/... need no setup
   * of their own.
   */
  static File write(String name, String text) throws Exception {
    File f = new File(dir, name);
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
    return f;
  }

  /**
   * Takes arguments in triples of name, machine and command, each becoming one XSIL entry run as
   * user gateway; for example, jobs("greet", "local.example", "echo finished") gives a single
   * entry named greet.
   */
  static String jobs(String... nameMachineCommand) {
    String xml = "<XSIL Name=\"jobs\">\n";
    for (int i = 0; i < nameMachineCommand.length; i += 3)
      xml += "  <XSIL Name=\"" + nameMachineCommand[i] + "\">\n    <Param Name=\"Machine\">" + nameMachineCommand[i + 1]
          + "</Param>\n    <Param Name=\"User\">gateway</Param>\n    <Param Name=\"Command\">" + nameMachineCommand[i + 2]
          + "</Param>\n  </XSIL>\n";
    return xml + "</XSIL>\n";
  }

  @BeforeClass
  public static void start() throws Exception {
    // The server side is started before the tool bar so that the tool bar has a master to connect
    // to.
    ServerSide.master();
    dir = Files.createTempDirectory(Path.of("/tmp"), "gowtest").toFile();
    // The saved context of user gateway has one problem, hello.PC, whose current session run1.SC
    // runs on local.example.
    write("desc/gateway/context.properties", "Directory=" + dir + "/desc/gateway\nChildren=hello.PC\n");
    write("desc/gateway/hello/context.properties",
        "Name=hello\nDirectory=" + dir + "/desc/gateway/hello\nChildren=run1.SC\nCurrentChild=run1.SC\n");
    write("desc/gateway/hello/run1/context.properties", "MachineName=local.example\n");
    // The submit test expects each job's status to be its command's output, "finished" for greet
    // and "remote" for far.
    write("desc/gateway/JobDesc.xml", jobs("greet", "local.example", "echo finished", "far", "far.example", "echo remote"));
    // Each Machine value names the applet to open for its file; NoSuchApplet names none, so that
    // entry must open nothing.
    write("desc/gateway/vtkDesc.xml", jobs("plate.vtk", "App2", dir + "/plate.vtk",
        "flux.vtk", "App2flux", dir + "/flux.vtk", "kitchen.vtk", "App2kitchen", dir + "/kitchen.vtk",
        "none.vtk", "NoSuchApplet", dir + "/none.vtk"));
    // The slave's descriptors live in their own directory, named by slavedescDir in the
    // properties.
    write("slave/gateway/JobDesc.xml", jobs("slavejob", "local.example", "echo slave"));
    for (String vtk : new String[] {"plate", "flux", "kitchen"})
      write(vtk + ".vtk", "# vtk DataFile Version 2.0\n" + vtk + "\nASCII\n");
    write("a.txt", "alpha");
    // copy.txt starts empty, so its later content "alpha" shows that the upload overwrote it.
    write("copy.txt", "");
    write("src/sub/b.txt", "beta");
    new File(dir, "up").mkdir();
    new File(dir, "down").mkdir();
    // browserCmd touches a marker file, so a test can see that the browser process actually ran.
    settings = write("gow.properties", "UrlString=http://server.example:8001\ndescDir=" + dir + "/desc/\n"
        + "browserCmd=touch " + dir + "/browser-started\nslaveServerOK=Yes\nslaveID=slave1\nslavedescDir=" + dir + "/slave/\n");
    GOWControl.main(new String[] {"8002", settings.getPath()});
    // The tool bar is found among all open frames, since GOWControl.main returns nothing.
    for (Frame f : Frame.getFrames())
      if (f instanceof MyToolBar) bar = (MyToolBar) f;
  }

  static List<String> open(JMenu menu) {
    // Deselecting first makes the following setSelected(true) a real change of state, so the
    // menu's selection listeners fire on every call.
    menu.setSelected(false);
    menu.setSelected(true);
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < menu.getItemCount(); i++)
      if (menu.getItem(i) instanceof CmdMenuItem) labels.add(menu.getItem(i).getText());
    return labels;
  }

  /**
   * Answers the clicked item, or null when no command item carries the label; the menu is closed
   * afterwards.
   */
  static CmdMenuItem choose(JMenu menu, String label) {
    open(menu);
    for (int i = 0; i < menu.getItemCount(); i++)
      if (menu.getItem(i) instanceof CmdMenuItem && label.equals(menu.getItem(i).getText())) {
        CmdMenuItem item = (CmdMenuItem) menu.getItem(i);
        item.doClick();
        menu.setSelected(false);
        return item;
      }
    return null;
  }

  /** Clicks a button that answers with a message dialog, and answers the dialog's message. */
  static Object dialog(JButton button) throws Exception {
    // The click runs later on the event thread because a modal dialog would block a direct call.
    // Polling 100 times at 100 ms gives up after about 10 seconds and answers null.
    SwingUtilities.invokeLater(button::doClick);
    for (int i = 0; i < 100; i++, Thread.sleep(100))
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing()) {
          // The message is read from the dialog's first content component, which is taken to be
          // its JOptionPane.
          Object message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
          SwingUtilities.invokeAndWait(w::dispose);
          while (button.getModel().isArmed()) Thread.sleep(10);
          return message;
        }
    return null;
  }

  /** Clicks a file of a tree's rows under its root, expanding each directory on the way, as a user does. */
  static void click(JTree tree, String... names) {
    // Starts at the root row. For each name it expands the current path and moves to the child row
    // with that label; when no child matches, the path stays where it is.
    TreePath path = tree.getPathForRow(0);
    for (String name : names) {
      tree.expandPath(path);
      for (int row = 0; row < tree.getRowCount(); row++) {
        TreePath p = tree.getPathForRow(row);
        if (path.equals(p.getParentPath()) && name.equals(p.getLastPathComponent().toString())) {
          path = p;
          break;
        }
      }
    }
    tree.setSelectionPath(path);
    // A synthetic single click at (0, 0) follows the selection, so the listener acts on the path
    // that was just selected.
    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
  }

  @Test
  public void startOpensTheToolBarWithItsMenus() {
    assertEquals("GOW Tool Bar", bar.getTitle());
    assertTrue(bar.isShowing());
    List<String> menus = new ArrayList<>();
    for (int i = 0; i < bar.menuBar.getMenuCount(); i++) menus.add(bar.menuBar.getMenu(i).getText());
    assertEquals(Arrays.asList("File", "Edit", "Web Browser", "Submit Job(M)", "Submit Job(S)", "Job Monitor",
        "File Browser", "Local Applications"), menus);
  }

  @Test
  public void startRefusesWithoutArgumentsABadUrlOrTheServerDown() throws Exception {
    // With no arguments, the start prints its usage and opens nothing.
    assertTrue(Run.java(dir, "WebFlow.Control.GOWControl").contains("Usage: java WebFlow.Charon.Client port propFile"));
    // A UrlString without "http" must be refused before any connection is tried.
    File bad = write("bad.properties", "UrlString=server.example:8001\n");
    String out = Run.java(dir, "WebFlow.Control.GOWControl", "8002", bad.getPath());
    assertTrue(out.contains("The base url of the target server is incorrect") && out.contains("must starts with http"));
    // Nothing listens on port 8009, so the start must report the server as down.
    File down = write("down.properties", "UrlString=http://server.example:8009\n");
    assertTrue(Run.java(dir, "WebFlow.Control.GOWControl", "8002", down.getPath()).contains("The target server seems to be down"));
  }

  @Test
  public void startRegistersTheUserAndRestoresItsSavedContext() throws Exception {
    WebFlowContext master = ServerSide.master();
    String user = master.getObjectID() + "/gateway";
    ContextManager cm = bar.getContextManager();
    // The user context sits at the master's id plus "/gateway", and its Directory comes from the
    // saved properties.
    assertEquals(dir + "/desc/gateway", cm.getContextData(WebFlow.WebFlowContextHelper.narrow(master.getContext(user)), "Directory"));
    cm.selectSession("hello", "run1");
    assertEquals("local.example", cm.getCurrentSessionProperty("MachineName"));
    // slaveServerOK=Yes in the properties gives the tool bar a second context manager, for the
    // slave.
    assertNotNull(bar.getContextManagerForSlave());
  }

  @Test
  public void slaveJobMenuListsTheSlaveJobs() {
    assertEquals(Arrays.asList("slavejob"), open(bar.slaveJobMenu));
    // The menu is closed again so later tests start with it deselected.
    bar.slaveJobMenu.setSelected(false);
  }

  @Test
  public void submitJobRunsTheJobAndPostsItToTheMonitor() throws Exception {
    assertEquals(Arrays.asList("greet", "far"), open(bar.JobMenu));
    choose(bar.JobMenu, "greet");
    choose(bar.JobMenu, "far");
    // Each chosen job drops out of the menu, so after both are chosen, reopening it lists nothing.
    assertEquals(Arrays.asList(), open(bar.JobMenu));
    bar.JobMenu.setSelected(false);
    String jobs = ServerSide.post("/servlet/WebFlow.Servlets.MonitorJobServ", "event=query");
    assertTrue(jobs, jobs.contains("greet finished\n") && jobs.contains("far remote\n"));
    ServerSide.post("/servlet/WebFlow.Servlets.MonitorJobServ", "event=cleanup&job=greet");
    ServerSide.post("/servlet/WebFlow.Servlets.MonitorJobServ", "event=cleanup&job=far");
  }

  @Test
  public void jobMonitorShowsTheStatusAndDeletesFinishedJobs() throws Exception {
    // Two jobs are seeded on the monitor before it opens, one still running and one finished.
    ServerSide.post("/servlet/WebFlow.Servlets.MonitorJobServ", "event=update&job=hello&append=running");
    ServerSide.post("/servlet/WebFlow.Servlets.MonitorJobServ", "event=update&job=done&append=finished");
    bar.JMOpen.doClick();
    assertTrue(bar.jmApplet.isShowing());
    TrackPanel monitor = ((TrackerApplet) bar.jmApplet.applet).basePanel;
    monitor.update.doClick();
    // jobVector keeps the monitor's "name status" lines in the order they were posted.
    assertEquals(Arrays.asList("hello running", "done finished"), monitor.jobVector);

    monitor.viewstat.doClick();
    assertEquals("Please use mouse to select a job", monitor.queueText.getText());
    monitor.jobList.setSelectedValue("done finished", false);
    monitor.viewstat.doClick();
    assertEquals("Job is complete.  Use \"Delete\" to remove.", monitor.queueText.getText());
    monitor.jobList.setSelectedValue("hello running", false);
    monitor.viewstat.doClick();
    assertTrue(monitor.queueText.getText(), monitor.queueText.getText().contains("/pbs_bin/qstat"));

    // Delete shows message1 while a running job is selected, message2 when nothing is selected,
    // and removes the entry only for a finished job.
    assertEquals(monitor.message1, dialog(monitor.delete));
    monitor.jobList.clearSelection();
    assertEquals(monitor.message2, dialog(monitor.delete));
    monitor.jobList.setSelectedValue("done finished", false);
    monitor.delete.doClick();
    assertEquals(Arrays.asList("hello running"), monitor.jobVector);
    ServerSide.post("/servlet/WebFlow.Servlets.MonitorJobServ", "event=cleanup&job=hello");
    bar.JMClose.doClick();
    assertFalse(bar.jmApplet.isShowing());
  }

  @Test
  public void fileBrowserTransfersBothWays() throws Exception {
    bar.FBOpen.doClick();
    assertTrue(bar.fbApplet.isShowing());
    UDPanel fb = ((UDapplet) bar.fbApplet.applet).basePanel;
    String d = dir.getName();
    // The columns are direction, local path, remote path, expected status and the file that must
    // exist afterwards. A trailing "/" only marks a directory and is stripped before clicking, so
    // row 3 copies src into up and yields up/src/sub/b.txt.
    String[][] cases = {
        // direction, local, remote, status, copied file
        {"u", "a.txt", "copy.txt", "Files uploaded", "copy.txt"},
        {"u", "a.txt", "up/", "Files uploaded", "up/a.txt"},
        {"u", "src", "up/", "Directory uploaded", "up/src/sub/b.txt"},
        {"u", "src", "copy.txt", "Error: cannot upload directory to a file", null},
        {"d", "copy.txt", "a.txt", "File downloaded", "copy.txt"},
        {"d", "a.txt", "up/", "Error: cannot download directory to a file", null},
        {"d", "down/", "src", "Directory downloaded", "down/src/sub/b.txt"},
        {"d", "down/", "a.txt", "File downloaded", "down/a.txt"}};
    for (String[] c : cases) {
      click(fb.localTree, d, c[1].replace("/", ""));
      click(fb.remoteTree, d, c[2].replace("/", ""));
      // The local text field shows the clicked path with a trailing "/", even when the path is a
      // file.
      assertEquals(dir + "/" + c[1].replace("/", "") + "/", fb.localText.getText());
      (c[0].equals("u") ? fb.upload : fb.download).doClick();
      fb.transfer.doClick();
      assertEquals(String.join(" ", c), c[3], fb.statusText.getText());
      if (c[4] != null) assertTrue(c[4], new File(dir, c[4]).isFile());
    }
    // The upload of a.txt onto copy.txt and the later download of a.txt into copy.txt leave it
    // holding "alpha".
    assertEquals("alpha", Files.readString(new File(dir, "copy.txt").toPath()));
    click(fb.localTree, d, "src", "sub", "b.txt");
    click(fb.remoteTree, d, "src", "sub", "b.txt");
    assertEquals(dir + "/src/sub/b.txt/", fb.localText.getText());
    assertEquals(dir + "/src/sub/b.txt/", fb.remoteText.getText());
    // After the trees have been expanded, no row may still show the "<Empty>" placeholder.
    for (int row = 0; row < fb.localTree.getRowCount(); row++)
      assertFalse(fb.localTree.getPathForRow(row).toString().contains("<Empty>"));
    // A local path that does not exist leaves the status at "Downloading file(s)".
    fb.localText.setText(dir + "/missing");
    fb.download.doClick();
    fb.transfer.doClick();
    assertEquals("Downloading file(s)", fb.statusText.getText());
    bar.FBClose.doClick();
    assertFalse(bar.fbApplet.isShowing());
  }

  @Test
  public void localApplicationsOpenTheVtkApplets() throws Exception {
    assertEquals(Arrays.asList("plate.vtk", "flux.vtk", "kitchen.vtk", "none.vtk"), open(bar.LocMenu));
    bar.LocMenu.setSelected(false);
    // a Machine that names no applet opens nothing
    assertNull(((vtkCmd) choose(bar.LocMenu, "none.vtk").getCommand()).vtkApplet);
    vtkCmd plate = (vtkCmd) choose(bar.LocMenu, "plate.vtk").getCommand();
    assertTrue(plate.vtkApplet.isShowing());
    assertEquals("VTK Java Demo", plate.vtkApplet.getTitle());
    App2 app = (App2) plate.vtkobject;
    assertNull(app.message);
    // An ITEM_STATE_CHANGED event is sent to every checkbox of the demo applet, after its message
    // was checked to be null.
    for (Component c : app.getComponents())
      if (c instanceof Checkbox)
        c.dispatchEvent(new ItemEvent((Checkbox) c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
    for (String vtk : new String[] {"flux", "kitchen"}) {
      // On a Unix file system, "C:\\flux.vtk" is an ordinary relative file name in the working
      // directory; the test compares it with the source file and then deletes it.
      File local = new File("C:\\" + vtk + ".vtk");
      vtkCmd cmd = (vtkCmd) choose(bar.LocMenu, vtk + ".vtk").getCommand();
      assertTrue(cmd.vtkApplet.isShowing());
      assertEquals(Files.readString(new File(dir, vtk + ".vtk").toPath()), Files.readString(local.toPath()));
      local.delete();
    }
  }

  @Test
  public void webBrowserOpenStartsTheBrowserCommand() throws Exception {
    bar.WBOpen.doClick();
    File started = new File(dir, "browser-started");
    // exec returns before the browser command finishes, so the test polls for the marker file for
    // up to 5 seconds.
    for (int i = 0; i < 50 && !started.exists(); i++) Thread.sleep(100);
    assertTrue(started.exists());
  }

  @Test
  public void fileExitEndsTheProgram() throws Exception {
    // Exit ends its process, so it runs in a separate JVM, and the test expects an exit code of 1.
    Run.java(dir, "WebFlow.ToolBar.ExitFromToolBar", "8002", settings.getPath());
    assertEquals(1, Run.exitCode);
  }
}
