/*
 * Tests the extensions.generic classes without the viewer, each test writing its input files into
 * its own temporary folder. An XSIL document is read into typed extension objects, whose getters
 * return the parsed parameters, tables and arrays. An application list file is edited through
 * parseGOW and read back. Queue scripts are built by scriptFactory from saved context files
 * through the WebFlow context manager. renderingObject3D's scene building and bar geometry, and
 * the file filters, are checked directly.
 */
package extensions.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import WebFlow.ClientUtils;
import WebFlow.ContextManager.ContextManager;
import WebFlow.ContextManager.ContextManagerHelper;
import WebFlow.ServerSide;
import WebFlow.WebFlowContext;
import WebFlow.WebFlowContextHelper;
import WebFlow.hashtable.SaveContext;
import WebFlow.hashtable.SaveContextHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.SwitchValueInterpolator;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.escience.XSIL.Table;
import org.escience.XSIL.XSIL;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LibraryTest {
  /**
   * The rule gives each test a fresh directory and deletes it afterwards.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Parent directories are made first, so nested names such as user/job1/s1/context.properties can
   * be written in one call.
   */
  private File write(String name, String text) throws Exception {
    File f = new File(tmp.getRoot(), name);
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
    return f;
  }

  /**
   * Two comma-delimited rows under five string columns; each column is read back as a list in row
   * order.
   */
  static final String HOSTS = "<Table Name=\"HostList\"><Column Name=\"HostName\" Type=\"string\"/>"
      + "<Column Name=\"QueueType\" Type=\"string\"/><Column Name=\"ExecPath\" Type=\"string\"/>"
      + "<Column Name=\"WorkDir\" Type=\"string\"/><Column Name=\"QsubPath\" Type=\"string\"/>\n"
      + "<Stream Delimiter=\",\">\nh1,PBS,/bin/a,/w1,/q1\nh2,DQS,/bin/b,/w2,/q2\n</Stream></Table>\n";

  /**
   * The Type attribute picks the extension class that XSIL.read yields, as the casts below show;
   * the host table comes last.
   */
  static final String APP = "<XSIL Name=\"app\" Type=\"generic.parseXMLDesc\">\n"
      + "  <Param Name=\"NumberOfInParams\">2</Param>\n  <Param Name=\"NumberOfInFiles\">1</Param>\n"
      + "  <Param Name=\"NumberOfOutFiles\">0</Param>\n  <Param Name=\"NumberOfOutParams\">1</Param>\n"
      + "  <Param Name=\"IOStyle\">CArgument</Param>\n" + HOSTS + "</XSIL>\n";

  @Test
  public void xsilDocumentReadsIntoItsExtensions() throws Exception {
    // One application, two Plot3D geometries and one SVGChemXSIL; "short" has only Atom and CoordZ
    // columns, and its second row holds only the atom.
    File f = write("list.xml", "<XSIL Name=\"list\" Type=\"generic.parseXMLList\">\n" + APP
        + "<XSIL Name=\"water\" Type=\"generic.Plot3D\"><Param Name=\"NumOfNormalMode\">1</Param>"
        + "<Param Name=\"Unit\"> Angstrom </Param><Table><Column Name=\"Atom\"/><Column Name=\"AtomicCharge\"/>"
        + "<Column Name=\"CoordX\"/><Column Name=\"CoordY\"/><Column Name=\"CoordZ\"/>"
        + "<Stream Delimiter=\",\">O,-0.8,0,0,0\nH,0.4,0.7,0.5,0</Stream></Table>"
        + "<Array Name=\"Colors\"><Dim>2</Dim><Dim>3</Dim><Stream Delimiter=\" \">1 0 0 1 1 1</Stream></Array>"
        + "<Array Name=\"mode1\"><Dim>2</Dim><Dim>3</Dim><Stream>0 0.1 0 0.4 -0.5 0</Stream></Array></XSIL>\n"
        + "<XSIL Name=\"short\" Type=\"generic.Plot3D\"><Table><Column Name=\"Atom\"/><Column Name=\"CoordZ\"/>"
        + "<Stream Delimiter=\",\">C,1\nN</Stream></Table>"
        + "<Array Name=\"Colors\"><Dim>2</Dim><Dim>3</Dim><Stream>0 0 1 0 1 0</Stream></Array></XSIL>\n"
        + "<XSIL Name=\"grid\" Type=\"generic.SVGChemXSIL\"><Param Name=\"Xdim\">2</Param><Param Name=\"Ydim\">3</Param>"
        + "<Param Name=\"Xpart\">x</Param><Param Name=\"Ypart\">y</Param>"
        + "<Array Name=\"data\"><Dim>2</Dim><Dim>3</Dim><Stream>1 2 3 4 5 6</Stream></Array></XSIL>\n</XSIL>\n");
    parseXMLList list = (parseXMLList) XSIL.read(f.getPath());
    // Children are sorted into one list per type, keeping their order in the document.
    assertEquals(Arrays.asList("app"), list.getParseXMLappListsName());
    assertEquals(Arrays.asList("water", "short"), list.getParseXMLgeometriesName());
    assertEquals(Arrays.asList("grid"), list.getParseXMLsvgchemicalName());

    parseXMLDesc app = (parseXMLDesc) list.getParseXMLappLists().elementAt(0);
    // The counts come back as the text they were written as, not as numbers.
    assertEquals(Arrays.asList("2", "1", "0", "1", "CArgument"), Arrays.asList(app.getNumberOfInParams(),
        app.getNumberOfInFiles(), app.getNumberOfOutFiles(), app.getNumberOfOutParams(), app.getIOStyle()));
    assertEquals(Arrays.asList("h1", "h2"), app.getHostList());
    assertEquals(Arrays.asList("PBS", "DQS"), app.getQueuetypeList());
    assertEquals(Arrays.asList("/bin/a", "/bin/b"), app.getExecpathList());
    assertEquals(Arrays.asList("/w1", "/w2"), app.getWorkdirList());
    assertEquals(Arrays.asList("/q1", "/q2"), app.getQsubpathList());

    Plot3D water = (Plot3D) list.getParseXMLgeometries().elementAt(0);
    assertEquals(2, water.getNvertex());
    // The unit is read with its surrounding spaces trimmed.
    assertEquals("Angstrom", water.getCoordUnit());
    assertArrayEquals(new String[] {"O", "H"}, water.getAtomList());
    assertArrayEquals(new float[] {-0.8f, 0.4f}, water.getAtomicChargeList(), 0f);
    assertArrayEquals(new double[] {0, 0.5}, water.getCoordYList(), 0);
    // The 2 by 3 Colors array comes back flattened in stream order, and a normal mode is fetched
    // by its array name.
    assertArrayEquals(new float[] {1, 0, 0, 1, 1, 1}, water.getColors(), 0f);
    assertArrayEquals(new float[] {0, 0.1f, 0, 0.4f, -0.5f, 0}, water.getNormalmode("mode1"), 0f);
    Plot3D shortColumn = (Plot3D) list.getParseXMLgeometries().elementAt(1);
    assertArrayEquals(new String[] {"C", "N"}, shortColumn.getAtomList());
    // CoordZ has a value only in the first row, and its list comes back null rather than partly
    // filled.
    assertNull(shortColumn.getCoordZList());
    // no NumOfNormalMode: the colors are read all the same
    assertArrayEquals(new float[] {0, 0, 1, 0, 1, 0}, shortColumn.getColors(), 0f);

    SVGChemXSIL grid = (SVGChemXSIL) list.getParseXMLsvgchemical().elementAt(0);
    assertEquals("x", grid.getXpart());
    // The 2 by 3 data array is flattened in stream order, 1 to 6.
    assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6}, grid.getChemicaldata(), 0);
  }

  @Test
  public void parseGOWEditsTheApplicationList() throws Exception {
    // The application list nests root, then apps, then the applications, so
    // XSIL.read(...).getChild(0) below is the apps element.
    File f = write("applist.xml", "<XSIL Name=\"root\">\n  <XSIL Name=\"apps\">\n" + APP + "  </XSIL>\n</XSIL>\n");
    Hashtable info = new Hashtable();
    // Several hosts are given in one value joined by '+', one per host and in the same order for
    // each column.
    String[][] values = {{"applName", "new"}, {"paramNum", "3"}, {"outfileNum", "1"}, {"iostyle", "StandardIO"},
        {"hostName", "h3+h4"}, {"queueType", "PBS+DQS"}, {"execPath", "/e3+/e4"}, {"workDir", "/w3+/w4"}, {"qsubPath", "/q3+/q4"}};
    for (String[] v : values) info.put(v[0], v[1]);
    assertTrue(new parseGOW().addApplication(f.getPath(), info));
    // The new application is appended after "app", as the second child of apps.
    parseXMLDesc added = (parseXMLDesc) XSIL.read(f.getPath()).getChild(0).getChild(1);
    assertEquals("new", added.getName());
    assertEquals("3", added.getNumberOfInParams());
    assertEquals(Arrays.asList("h3", "h4"), added.getHostList());

    // hostName now names one host while execPath, workDir and qsubPath still list two; the
    // rewritten table keeps one row, taking "/e3" from "/e3+/e4".
    info.put("hostName", "h5");
    info.put("queueType", "PBS");
    assertTrue(new parseGOW().modifyHostname(f.getPath(), "app", info));
    parseXMLDesc modified = (parseXMLDesc) XSIL.read(f.getPath()).getChild(0).getChild(0);
    assertEquals(Arrays.asList("h5"), modified.getHostList());
    assertEquals(Arrays.asList("/e3"), modified.getExecpathList());

    assertTrue(new parseGOW().removeApplication(f.getPath(), "new"));
    parseGOW parse = new parseGOW();
    // With "new" removed, one application is left; doParse leaves the text in hash, each Param
    // value followed by '+' and each stream's text followed by '+'.
    assertEquals(1, parse.doParse(f.getPath()));
    assertEquals("2+1+0+1+CArgument+", parse.hash.get("Param"));
    assertEquals("h5,PBS,/e3,/w3,/q3\n+", parse.hash.get("Stream"));
  }

  @Test
  public void scriptFactoryWritesTheQueueScriptOfTheCurrentSession() throws Exception {
    String root = tmp.getRoot().getPath();
    // The problem and sessions are saved with .PC and .SC endings, and setCurrentProblem and
    // selectSession below look them up by the bare names.
    write("user/context.properties", "Directory=" + root + "/user\nChildren=job1.PC\n");
    write("user/job1/context.properties", "Name=job1\nDirectory=" + root + "/user/job1\nChildren=s1.SC+s2.SC+s3.SC\n");
    String[] styles = {"CArgument", "StandardIO", "Internal"};
    for (int i = 0; i < 3; i++)
      write("user/job1/s" + (i + 1) + "/context.properties", "Directory=" + root + "/user/job1/s" + (i + 1)
          + "\nIOStyle=" + styles[i] + "\nWorkDir=/work\nexecpath=/bin/prog\nNumInParams=2\ninputParam=a+b\n"
          + "NumInFiles=1\ninputFiles=/data/in.dat\nNumOutFiles=0\nNumOutParams=1\noutputParams=out.dat\n");
    // Modules are made inside a new context named "scripts" under the master context; no
    // RemoteFile module is passed to init.
    WebFlowContext user = WebFlowContextHelper.narrow(ServerSide.master().addNewContext("scripts"));
    ContextManager cm = ContextManagerHelper.narrow(user.addNewModule("ContextManager"));
    SaveContext sc = SaveContextHelper.narrow(user.addNewModule("SaveContext"));
    cm.init(user, sc, null);
    // Loads user/context.properties, key=value, into the user context.
    sc.readContextData(user, root + "/user");
    ClientUtils.restoreChildren(user, cm, sc);
    cm.setCurrentProblem("job1");

    // Session i uses styles[i]; the lower-case "pbs" still yields a PBS header, while "LSF" at the
    // end gets no script at all.
    String[] queues = {"PBS", "DQS", "pbs"};
    String[] headers = {"#PBS -N job1", "#$ -N job1", "#PBS -N job1"};
    // CArgument passes inputs and output as arguments, StandardIO redirects each input with < and
    // the output with >, and Internal joins the program, inputs and output with no separators.
    String[] commands = {"/bin/prog a b out.dat", "/bin/prog < a < b > out.dat", "/bin/progabout.dat"};
    for (int i = 0; i < 3; i++) {
      cm.selectSession("job1", "s" + (i + 1));
      createScript script = scriptFactory.makeChild(queues[i], cm, "gateway");
      // The commands, header and flag table are all built before writeScript writes job.script and
      // flags.xml into the session's Directory.
      script.createCommands();
      script.createHeader();
      script.createFlagTable();
      script.writeScript();
      String dir = root + "/user/job1/s" + (i + 1);
      String text = Files.readString(new File(dir, "job.script").toPath());
      assertTrue(text, text.startsWith("#!/bin/csh\n" + headers[i] + "\n"));
      // The work directory is WorkDir plus the problem's Name, /work/job1; it is made if missing,
      // the input file is copied into it, and a marker line ends this part.
      assertTrue(text, text.contains("if( ! -d /work/job1 ) then\n  mkdir -p /work/job1\nendif\ncd /work/job1\n"
          + "cp /data/in.dat /work/job1\n##DO NOT DELETE THE FOLLOWING LINE\n"));
      // An EventGenerator call with the monitor URL, the gateway and the job name reports the
      // start just before the command, and another reports the end on the last line.
      assertTrue(text, text.contains("EventGenerator " + script.MonServUrl + " gateway job1 started\n" + commands[i] + "\n"));
      assertTrue(text, text.endsWith(" gateway job1 finished\n"));
      Table flags = (Table) XSIL.read(dir + "/flags.xml");
      assertEquals("Flag", flags.getColumn(0).getName());
      assertEquals("Prompt", flags.getColumn(1).getName());
      assertEquals("Number of nodes", flags.getColumn(1).getPrimArray().getString(0));
    }
    assertNull(scriptFactory.makeChild("LSF", cm, "gateway"));
  }

  @Test
  public void renderingObject3DBuildsUnderTheGroup() {
    renderingObject3D ro = new renderingObject3D();
    TransformGroup target = new TransformGroup();
    BranchGroup bg = new BranchGroup();
    Color3f red = new Color3f(1f, 0f, 0f);
    double[] o = {0, 0, 0}, y2 = {0, 2, 0}, z2 = {0, 0, 2}, yz2 = {0, 2, 2};
    ro.setText2DRender("C1", new Vector3f(1f, 0f, 0f), target);
    // Each call adds one node to target in call order, and hashShape3d keeps the latest node under
    // its key, so "Sphere" is replaced at the next sphere.
    assertSame(target.getChild(0), ro.hashShape3d.get("C1TG"));
    ro.setSphereRender(0.1f, red, new Vector3d(0, 1, 0), target);
    assertSame(target.getChild(1), ro.hashShape3d.get("Sphere"));
    ro.renderingBar(0.05f, red, o, y2, target);
    assertSame(target.getChild(2), ro.hashShape3d.get("Cylinder"));
    // An animated sphere or bar also adds its interpolator to bg, stored as SAnimation or
    // CAnimation.
    ro.setSphereRenderAnimation(0.1f, red, o, y2, target, bg);
    assertSame(target.getChild(3), ro.hashShape3d.get("Sphere"));
    assertSame(bg.getChild(0), ro.hashShape3d.get("SAnimation"));
    ro.renderingBarAnimation(0.05f, red, o, y2, o, z2, target, bg);
    assertSame(target.getChild(4), ro.hashShape3d.get("Cylinder"));
    assertSame(bg.getChild(1), ro.hashShape3d.get("CAnimation"));
    // each animation alternates between the two children of its switch
    for (String animation : new String[] {"SAnimation", "CAnimation"}) {
      SwitchValueInterpolator s = (SwitchValueInterpolator) ro.hashShape3d.get(animation);
      assertEquals(s.getTarget().numChildren() - 1, s.getLastChildIndex());
    }

    // From (0,0,0) to (0,2,0): length 2, midpoint (0,1,0), thetaz π and thetay 0; towards (0,0,2)
    // the midpoint is (0,0,1) and thetaz π/2.
    HashMap bar = ro.renderingBarCalc(o, y2);
    assertEquals(2.0, (Double) bar.get("length"), 1e-9);
    assertEquals(new Vector3d(0, 1, 0), bar.get("position"));
    assertEquals(Math.PI, (Double) bar.get("thetaz"), 1e-9);
    assertEquals(0.0, (Double) bar.get("thetay"), 1e-9);
    bar = ro.renderingBarCalc(o, z2);
    assertEquals(new Vector3d(0, 0, 1), bar.get("position"));
    assertEquals(Math.PI / 2, (Double) bar.get("thetaz"), 1e-9);
    bar = ro.renderingBarCalc(o, yz2);
    // Towards (0,2,2) the length is √8, about 2.828, and thetaz is 2π − 3π/4 = 5π/4.
    assertEquals(Math.sqrt(8), (Double) bar.get("length"), 1e-9);
    assertEquals(2 * Math.PI - 3 * Math.PI / 4, (Double) bar.get("thetaz"), 1e-9);
    // the same slope with its midpoint at y = 0
    bar = ro.renderingBarCalc(new double[] {0, -1, 0}, new double[] {0, 1, 2});
    // The angle depends only on the bar's direction, not on where its midpoint lies.
    assertEquals(2 * Math.PI - 3 * Math.PI / 4, (Double) bar.get("thetaz"), 1e-9);
  }

  @Test
  public void fileFiltersAcceptTheirExtensionsAndDirectories() {
    File dir = tmp.getRoot();
    // FileXmlFilter ignores case but rejects a name that is only the extension; xmlfilter is
    // case-sensitive.
    assertTrue(new FileXmlFilter().accept(new File("A.XML")));
    assertFalse(new FileXmlFilter().accept(new File(".xml")));
    assertTrue(new CoordTxtFilter().accept(new File("c.txt")));
    assertFalse(new CoordTxtFilter().accept(new File("c.xml")));
    assertTrue(new ImageJPGFilter().accept(new File("i.jpg")));
    assertFalse(new ImageJPGFilter().accept(new File("i.jpeg")));
    // ImageJPGFilter accepts directories as well as .jpg files, but not .jpeg.
    assertTrue(new ImageJPGFilter().accept(dir));
    assertTrue(new xmlfilter().accept(dir, "a.xml"));
    assertFalse(new xmlfilter().accept(dir, "a.XML"));
  }
}
