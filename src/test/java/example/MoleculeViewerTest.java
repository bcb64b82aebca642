/*
 * Drives a MoleculeViewer opened on example/molecules.xml the way a user would, with a fresh
 * window per test that is disposed afterwards. Menu commands are fired by dispatching ActionEvents
 * straight to their MenuItems. For a command that asks for a file, the command runs on its own
 * thread while the test finds the file chooser dialog and approves a file in it. Console output is
 * checked by capturing System.out around an action.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import extensions.generic.AxisObject;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The library's commands as the example viewer runs them from its menus, under Xvfb. */
public class MoleculeViewerTest {
  MoleculeViewer viewer;

  @Before
  public void open() throws Exception {
    viewer = new MoleculeViewer("example/molecules.xml");
    viewer.setVisible(true);
  }

  @After
  public void close() {
    viewer.dispose();
  }

  /**
   * dispatchEvent hands the event to the item's listeners on the calling thread, with the item's
   * label as the action command.
   */
  static void choose(MenuItem item) {
    item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
  }

  /** Chooses a menu item whose command asks for a file, and approves the file in its chooser. */
  static void choose(MenuItem item, File file) throws Exception {
    // The command blocks while its chooser dialog is open, so it runs on another thread while this
    // one looks for the dialog.
    Thread command = new Thread(() -> choose(item));
    command.start();
    // Polls every window up to 100 times, 100 ms apart, so for about ten seconds; if no chooser
    // shows, the method returns without approving anything or waiting for the command.
    for (int i = 0; i < 100; i++, Thread.sleep(100))
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
          JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
          // The chooser is changed on the event thread, and invokeAndWait makes sure the file is
          // approved before the join below starts.
          SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
          });
          // Waits up to ten seconds for the command to finish with the approved file, so that the
          // caller can check the result straight away.
          command.join(10000);
          return;
        }
  }

  /** What the JVM prints while an action runs, and for up to five seconds until it prints the text awaited. */
  static String printed(String awaited, Runnable action) throws Exception {
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush sends each println into the buffer at once, so the polling below can see it.
    System.setOut(new PrintStream(out, true));
    try {
      action.run();
      // Polls up to 50 times, 100 ms apart; the finally block puts the console back even when the
      // action throws.
      for (int i = 0; i < 50 && !out.toString().contains(awaited); i++) Thread.sleep(100);
    } finally {
      System.setOut(console);
    }
    // Returns whatever was printed, whether or not the awaited text came; the caller's assertion
    // decides.
    return out.toString();
  }

  @Test
  public void removeDetachesTheSelectedMoleculesAndLastDisablesTheControls() {
    // Each molecule's entry is itself a map, and its "waterBG" entry is the molecule's
    // BranchGroup; isLive shows whether it is attached to the shown scene.
    BranchGroup water = (BranchGroup) ((HashMap) viewer.molecules.get("water")).get("waterBG");
    assertTrue(water.isLive());
    // Only index 0, water, is selected, so the first Remove takes water alone.
    viewer.list.deselect(1);
    viewer.list.select(0);
    choose(viewer.Removemi);
    assertFalse(water.isLive());
    assertEquals(1, viewer.list.getItemCount());
    assertEquals("ammonia", viewer.list.getSelectedItem());
    assertTrue(viewer.list.isEnabled());
    // Removing the last molecule must disable every control in Menutable, AWT component or menu
    // item alike; each control's toString names the one that failed.
    choose(viewer.Removemi);
    assertEquals(0, viewer.list.getItemCount());
    for (Iterator i = viewer.Menutable.values().iterator(); i.hasNext();) {
      Object control = i.next();
      assertFalse(control.toString(), control instanceof Component ? ((Component) control).isEnabled() : ((MenuItem) control).isEnabled());
    }
  }

  @Test
  public void saveCoordinatesWritesTheSelectedMoleculesOnly() throws Exception {
    // in a folder the user browses to, not the working directory
    File folder = Files.createTempDirectory("viewer").toFile();
    File none = new File(folder, "none.txt"), coords = new File(folder, "coords.txt");
    // With nothing selected, the command must write no file at all.
    viewer.list.deselect(0);
    choose(viewer.SCoordmi, none);
    assertFalse(none.exists());
    viewer.list.select(0);
    choose(viewer.SCoordmi, coords);
    String[] lines = Files.readString(coords.toPath()).split("\n");
    coords.delete();
    assertEquals(" === water === ", lines[2]);
    String[][] atoms = {{"O1", "-0.834", "0.0", "0.0", "0.0"}, {"H1", "0.417", "0.757", "0.586", "0.0"}, {"H2", "0.417", "-0.757", "0.586", "0.0"}};
    for (int a = 0; a < 3; a++) {
      // Atom rows start at index 7; each is trimmed and split on runs of tabs, the first two
      // fields compared as text and the other three as numbers within 1e-5.
      String[] f = lines[7 + a].trim().split("\t+");
      assertEquals(atoms[a][0], f[0]);
      assertEquals(atoms[a][1], f[1]);
      for (int k = 2; k < 5; k++) assertEquals(Double.parseDouble(atoms[a][k]), Double.parseDouble(f[k]), 1e-5);
    }
  }

  @Test
  public void saveJPGWritesTheCanvasAtItsNextFrame() throws Exception {
    File jpg = new File(Files.createTempDirectory("viewer").toFile(), "capture.jpg");
    // as a user, once the scene is shown: the capture reads the buffer after a swap
    for (int i = 0; i < 50 && viewer.canvas.getView().getFrameNumber() < 1; i++) Thread.sleep(100);
    choose(viewer.SJPGmi, jpg);
    // writeJPEG_ stays true until the capture is written, so the view is repainted every 100 ms,
    // for up to five seconds, to bring on the frame that writes it.
    for (int i = 0; i < 50 && viewer.canvas.writeJPEG_; i++, Thread.sleep(100)) viewer.canvas.getView().repaint();
    BufferedImage image = ImageIO.read(jpg);
    jpg.delete();
    assertEquals(512, viewer.canvas.getWidth());
    assertEquals(512, image.getWidth());
    int drawn = 0;
    // A pixel counts as drawn when any of its red, green or blue bytes is 128 or more: 0x800000
    // counts, 0x7F7F7F does not. More than 100 of the 262144 pixels must be drawn.
    for (int x = 0; x < 512; x++)
      for (int y = 0; y < 512; y++)
        if ((image.getRGB(x, y) & 0x808080) != 0) drawn++;
    assertTrue("the capture is black", drawn > 100);
  }

  @Test
  public void axisOnPutsTheRemovedAxisBackOnce() {
    AxisObject axis = (AxisObject) viewer.axisData.get("axis");
    choose(viewer.AxisOffmi);
    assertEquals(0, axis.numGeometries());
    choose(viewer.AxisOnmi);
    // A second Axis On must not add the geometry again, so the axis still holds exactly one.
    choose(viewer.AxisOnmi);
    assertEquals(1, axis.numGeometries());
    assertEquals(1, ((Shape3D) viewer.axisData.get("X")).numGeometries());
    assertFalse(viewer.AxisOnmi.isEnabled());
    assertTrue(viewer.AxisOffmi.isEnabled());
  }

  @Test
  public void loadReportsTheChosenFileAndPickReportsAMousePress() throws Exception {
    String loaded = printed("You chose", () -> {
      try {
        // The chooser's checked exceptions are wrapped because Runnable cannot throw them.
        choose(viewer.Loadmi, new File("example/molecules.xml"));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    // Only the file's name, not its path, is expected in the printed line.
    assertTrue(loaded, loaded.contains("You chose to open this file: molecules.xml"));
    // A synthetic left-button press at (100, 100) is dispatched directly to the canvas, with no
    // real mouse involved.
    String picked = printed("Good try", () -> viewer.canvas.dispatchEvent(new MouseEvent(viewer.canvas, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON1)));
    assertTrue(picked, picked.contains("OK, Good try for picking object"));
  }
}
