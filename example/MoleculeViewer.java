/*
 * Builds a Java 3D window that shows the molecules of an XSIL file next to AWT controls and menus
 * whose items run extensions.generic commands. The constructor first puts an axis branch with X, Y
 * and Z labels, a pick behaviour and a light under the locale. It then reads the file and adds one
 * detachable branch per molecule through addMolecule, and finally lays out the controls and menus.
 * Shared maps tie the parts together: molecules holds each molecule's data by name, Menutable
 * holds the widgets by key, and axisData holds the axis shapes with their geometries. The commands
 * receive these maps rather than the frame, and each menu item sends its action back to
 * actionPerformed, which runs that item's command.
 */
package example;

import extensions.generic.AxisOnCmd;
import extensions.generic.CapturingCanvas3D;
import extensions.generic.CmdMenuItem;
import extensions.generic.Command;
import extensions.generic.CommandHolder;
import extensions.generic.ExitCmd;
import extensions.generic.LoadCmd;
import extensions.generic.AxisObject;
import extensions.generic.Plot3D;
import extensions.generic.RemoveCmd;
import extensions.generic.SaveCoordCmd;
import extensions.generic.SaveJPGCmd;
import extensions.generic.parseXMLList;
import extensions.generic.pickObjectIdentity;
import extensions.generic.renderingObject3D;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Locale;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.escience.XSIL.XSIL;

/**
 * Example of the extensions.generic library: a molecule viewer. It reads an XSIL file whose
 * generic.Plot3D geometries are molecules, draws their atoms and labels, and runs the library's
 * commands from its menus.
 */
public class MoleculeViewer extends Frame implements ActionListener {

	/**
	 * Keyed by molecule name; each value is the per-molecule HashMap built in addMolecule, and the
	 * same map object is handed to SaveCoordCmd and RemoveCmd.
	 */
	HashMap molecules = new HashMap();
	/**
	 * Maps keys such as "transX", "rotxy", "translate", "list" and "Editm" to their widgets, so a
	 * command given this map can reach any control by name.
	 */
	HashMap Menutable = new HashMap();
	/**
	 * Besides the four shapes, it keeps each one's original geometry under a "...geom" key, so the
	 * geometry is still available to AxisOnCmd after Axis Off has stripped it from the shapes.
	 */
	HashMap axisData = new HashMap();
	/**
	 * Shows six rows and allows multiple selection; molecule names are appended in the order of
	 * the file's geometries.
	 */
	List list = new List(6, true);
	CapturingCanvas3D canvas;
	Locale locale;
	/**
	 * One renderer serves the axis labels and every atom; its hashShape3d is read by key right
	 * after each render call, so each lookup depends on the key that call stored.
	 */
	renderingObject3D ro = new renderingObject3D();
	CmdMenuItem Loadmi, SJPGmi, SCoordmi, Removemi, AxisOnmi, AxisOffmi, Exitmi;

	public MoleculeViewer(String file) throws Exception {
		super("Molecule Viewer");
		canvas = new CapturingCanvas3D(SimpleUniverse.getPreferredConfiguration());
		canvas.setPreferredSize(new Dimension(512, 512));
		SimpleUniverse universe = new SimpleUniverse(canvas);
		// The nominal view sees roughly -1 to 1 around the origin, which is why addMolecule scales
		// atom positions into that range.
		universe.getViewingPlatform().setNominalViewingTransform();
		locale = universe.getLocale();

		// the axes with their labels, and the pick behaviour
		BranchGroup axisBG = new BranchGroup();
		TransformGroup axisTG = new TransformGroup();
		axisBG.addChild(axisTG);
		// A length of 0.8 matches the label positions set in the loop below, so each label sits at
		// the tip of its axis.
		AxisObject axis = new AxisObject(0.8f);
		axisTG.addChild(axis);
		axisData.put("axis", axis);
		// The geometry is captured now, while the shape still has it, because Axis Off later
		// removes all geometries from the shape.
		axisData.put("axisgeom", axis.getGeometry());
		String[] labels = { "X", "Y", "Z" };
		for (int i = 0; i < 3; i++) {
			// Only the component matching the axis is 0.8; for example, i = 1 gives (0, 0.8, 0),
			// which places "Y" at the tip of the y axis.
			Vector3f pos = new Vector3f(i == 0 ? 0.8f : 0f, i == 1 ? 0.8f : 0f, i == 2 ? 0.8f : 0f);
			ro.setText2DRender(labels[i], pos, axisTG);
			// The cast assumes setText2DRender stored the label's shape in hashShape3d under the
			// label text itself.
			Shape3D text = (Shape3D) ro.hashShape3d.get(labels[i]);
			axisData.put(labels[i], text);
			// Stores the keys "textxgeom", "textygeom" and "textzgeom".
			axisData.put("text" + labels[i].toLowerCase() + "geom", text.getGeometry());
		}
		// A sphere of radius 100 around the origin is used both as the pick behaviour's scheduling
		// bounds and as the light's influencing bounds; a behaviour outside its bounds never runs,
		// and a light lights nothing outside its bounds.
		BoundingSphere bounds = new BoundingSphere(new Point3d(), 100.0);
		pickObjectIdentity pick = new pickObjectIdentity(canvas, axisBG, bounds, axisTG);
		pick.setSchedulingBounds(bounds);
		axisBG.addChild(pick);
		DirectionalLight light = new DirectionalLight(new Color3f(1f, 1f, 1f), new Vector3f(-1f, -1f, -1f));
		light.setInfluencingBounds(bounds);
		axisBG.addChild(light);
		// After this call the branch is live; capabilities such as the axis's geometry write must
		// already be set, which AxisObject does in its constructor.
		locale.addBranchGraph(axisBG);

		// Any document that is not a parseXMLList fails the cast; geometries and their names are
		// parallel vectors, so index i pairs a name with its Plot3D.
		parseXMLList doc = (parseXMLList) XSIL.read(file);
		for (int i = 0; i < doc.getParseXMLgeometries().size(); i++)
			addMolecule((String) doc.getParseXMLgeometriesName().elementAt(i),
					(Plot3D) doc.getParseXMLgeometries().elementAt(i));

		// controls
		Panel controls = new Panel(new GridLayout(0, 2));
		// Every field starts at "0" and is stored under its own label text.
		String[] fields = { "transX", "transY", "transZ", "rotangle", "scaleX" };
		for (int i = 0; i < fields.length; i++) {
			TextField field = new TextField("0", 6);
			Menutable.put(fields[i], field);
			controls.add(new java.awt.Label(fields[i]));
			controls.add(field);
		}
		// The CheckboxGroup makes the three plane boxes mutually exclusive, and rotxy starts
		// selected.
		CheckboxGroup plane = new CheckboxGroup();
		String[] planes = { "rotxy", "rotyz", "rotxz" };
		for (int i = 0; i < planes.length; i++) {
			Checkbox box = new Checkbox(planes[i], plane, i == 0);
			Menutable.put(planes[i], box);
			controls.add(box);
		}
		String[] buttons = { "translate", "scale", "rotate" };
		for (int i = 0; i < buttons.length; i++) {
			Button button = new Button(buttons[i]);
			Menutable.put(buttons[i], button);
			controls.add(button);
		}
		Menutable.put("list", list);
		// When the file held at least one geometry, the first molecule starts selected; with an
		// empty file, nothing is selected.
		if (list.getItemCount() > 0) list.select(0);
		Panel side = new Panel(new BorderLayout());
		side.add(list, BorderLayout.NORTH);
		side.add(controls, BorderLayout.CENTER);

		// menus
		MenuBar bar = new MenuBar();
		Menu fileMenu = new Menu("File");
		Loadmi = item(fileMenu, "Load", new LoadCmd(this));
		SJPGmi = item(fileMenu, "Save JPG", new SaveJPGCmd(canvas, this));
		SCoordmi = item(fileMenu, "Save Coordinates", new SaveCoordCmd(list, molecules, this));
		Exitmi = item(fileMenu, "Exit", new ExitCmd());
		Menu editMenu = new Menu("Edit");
		Removemi = item(editMenu, "Remove", new RemoveCmd(molecules, Menutable, locale));
		Menu viewMenu = new Menu("View");
		AxisOnmi = new CmdMenuItem("Axis On");
		AxisOffmi = new CmdMenuItem("Axis Off");
		// The axes are shown at start, so only Axis Off is enabled; the two items swap their
		// enabled states each time one of them runs.
		AxisOnmi.setEnabled(false);
		item(viewMenu, AxisOnmi, new AxisOnCmd(axisData, AxisOffmi, AxisOnmi));
		// Axis Off empties the geometries of the axis and the three labels but leaves the shapes
		// in the scene graph, so the copies saved in axisData are what remain.
		item(viewMenu, AxisOffmi, new Command() {
			public void Execute() {
				AxisOffmi.setEnabled(false);
				AxisOnmi.setEnabled(true);
				((Shape3D) axisData.get("axis")).removeAllGeometries();
				((Shape3D) axisData.get("X")).removeAllGeometries();
				((Shape3D) axisData.get("Y")).removeAllGeometries();
				((Shape3D) axisData.get("Z")).removeAllGeometries();
			}
		});
		// Starts empty and is reachable by others only through Menutable under "Normm".
		Menu normalModes = new Menu("Normal Modes");
		viewMenu.add(normalModes);
		bar.add(fileMenu);
		bar.add(editMenu);
		bar.add(viewMenu);
		setMenuBar(bar);
		// These keys make the Edit menu, the two save items and the Normal Modes menu reachable
		// through Menutable.
		Menutable.put("Editm", editMenu);
		Menutable.put("SJPGmi", SJPGmi);
		Menutable.put("SCoordmi", SCoordmi);
		Menutable.put("Normm", normalModes);

		setLayout(new BorderLayout());
		add(canvas, BorderLayout.CENTER);
		add(side, BorderLayout.EAST);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole JVM, not just this frame.
				System.exit(0);
			}
		});
		// pack sizes the frame from its preferred sizes, with 512 by 512 for the canvas.
		pack();
	}

	/**
	 * Wraps a label in a new CmdMenuItem and passes it to the overload below.
	 */
	private CmdMenuItem item(Menu menu, String label, Command command) {
		return item(menu, new CmdMenuItem(label), command);
	}

	/**
	 * The command is kept on the item itself, and this frame becomes the item's listener, so
	 * actionPerformed can fetch and run it.
	 */
	private CmdMenuItem item(Menu menu, CmdMenuItem item, Command command) {
		item.setCommand(command);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	/**
	 * Only items added through item() have this listener, so each source is a CommandHolder; any
	 * other source would fail the cast.
	 */
	public void actionPerformed(ActionEvent e) {
		((CommandHolder) e.getSource()).getCommand().Execute();
	}

	/**
	 * Draws a molecule's atoms and labels in its own branch, scaled by its largest coordinate, and
	 * keeps what the commands read in its map.
	 */
	private void addMolecule(String name, Plot3D molecule) {
		// The atom, charge and coordinate arrays are parallel and indexed up to nvertex; colors
		// holds three floats per atom, or is null.
		String[] atoms = molecule.getAtomList();
		float[] charges = molecule.getAtomicChargeList();
		double[] x = molecule.getCoordXList(), y = molecule.getCoordYList(), z = molecule.getCoordZList();
		float[] colors = molecule.getColors();
		int nvertex = molecule.getNvertex();
		// normaxis becomes the largest absolute coordinate; for example, with atoms at (2, 0, 0)
		// and (0, -4, 1) it is 4, so the second atom is drawn at (0, -1, 0.25).
		double normaxis = 0.0;
		for (int i = 0; i < nvertex; i++)
			normaxis = Math.max(normaxis, Math.max(Math.abs(x[i]), Math.max(Math.abs(y[i]), Math.abs(z[i]))));
		// When every atom sits at the origin, or there are no atoms, the divisor becomes 1 instead
		// of 0, which would yield NaN positions.
		if (normaxis == 0.0) normaxis = 1.0;

		BranchGroup bg = new BranchGroup();
		// ALLOW_DETACH has to be set before the branch goes live, so that it can be detached from
		// the locale later.
		bg.setCapability(BranchGroup.ALLOW_DETACH);
		TransformGroup tg = new TransformGroup();
		bg.addChild(tg);
		HashMap mol = new HashMap();
		Vector atom = new Vector();
		Vector atomcharge = new Vector();
		for (int i = 0; i < nvertex; i++) {
			Vector3d pos = new Vector3d(x[i] / normaxis, y[i] / normaxis, z[i] / normaxis);
			// Without a colour array every atom is drawn white; otherwise atom i uses entries 3i
			// to 3i+2.
			Color3f color = colors == null ? new Color3f(1f, 1f, 1f) : new Color3f(colors[3 * i], colors[3 * i + 1], colors[3 * i + 2]);
			// The radius of 0.08 is in scaled units, where the farthest atom lies at distance 1 on
			// its largest axis.
			ro.setSphereRender(0.08f, color, pos, tg);
			ro.setText2DRender(atoms[i], new Vector3f(pos), tg);
			// Stores the atom's TransformGroup, found under the atom name plus "TG"; two atoms
			// with the same name share one key, so the later one replaces the earlier in mol.
			mol.put(atoms[i], ro.hashShape3d.get(atoms[i] + "TG"));
			atom.addElement(atoms[i]);
			atomcharge.addElement(Float.valueOf(charges[i]));
		}
		// The branch is stored under the molecule name plus "BG", so code holding only the name
		// can find the branch.
		mol.put(name + "BG", bg);
		mol.put("atom", atom);
		mol.put("atomcharge", atomcharge);
		mol.put("nvertex", Integer.valueOf(nvertex));
		// normaxis is kept with the molecule; multiplying a drawn position by it gives back the
		// file coordinate.
		mol.put("normaxis", Double.valueOf(normaxis));
		// A repeated name replaces the earlier entry in molecules, but the list gets a second row,
		// and both branches stay in the scene.
		molecules.put(name, mol);
		list.add(name);
		// The branch goes live only after all its children are added.
		locale.addBranchGraph(bg);
	}

	public static void main(String[] args) throws Exception {
		// With no argument, the viewer reads example/molecules.xml relative to the working
		// directory.
		new MoleculeViewer(args.length > 0 ? args[0] : "example/molecules.xml").setVisible(true);
	}
}
