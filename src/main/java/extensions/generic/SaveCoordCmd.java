/*
 * Writes the molecules selected in the list to a text file picked in a save dialog. Each molecule
 * gets a name header and a column header, then one line per atom with name, charge and scaled
 * position. Data is looked up in the molecules map by list name. Each inner map holds atom and
 * atomcharge vectors, nvertex, normaxis, and one TransformGroup per atom name.
 */
package extensions.generic;

import java.awt.Frame;
import java.awt.List;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.vecmath.Vector3d;

public class SaveCoordCmd implements Command {

	private List list;

	private HashMap molecules;

	private Frame frame;

	public SaveCoordCmd(List list, HashMap molecules, Frame frame) {

		this.list = list;
		this.molecules = molecules;
		this.frame = frame;
	}

	public void Execute() {
		try {

			String filename;
			JFileChooser chooser = new JFileChooser(".");
			FileFilter filter = new CoordTxtFilter();
			chooser.setFileFilter(filter);
			int returnVal = chooser.showSaveDialog(frame);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				filename = chooser.getSelectedFile().getPath();
				System.out.println("You chose to open this file: "
						+ chooser.getSelectedFile().getName());

				String[] molname ;
				HashMap mol;
				// The selection is read after the dialog closes, so it reflects the list at that
				// moment.
				molname = list.getSelectedItems();

				// With nothing selected, no file is created even though a name was chosen.
				if (molname.length == 0) {
					System.out.println("You don't have any the selected items!!!!!!");
				} else {
					FileOutputStream outtxt = new FileOutputStream(filename);
					PrintWriter out = new PrintWriter(outtxt);
					for (int a = 0; a < molname.length; a++) {
						mol = (HashMap) molecules.get(molname[a]);
						out.println("\n\n" + " === " + molname[a] + " === "
								+ "\n\n");
						out.println("\t" + "ATOM" + "\t" + "CHARGE" + "\t" + "X"
								+ "\t\t" + "Y" + "\t\t" + "Z");
						out
								.println("\t---------------------------------------------------");
						Vector atom = (Vector) mol.get("atom");
						Vector atomcharge = (Vector) mol.get("atomcharge");
						TransformGroup objRotate = new TransformGroup();
						objRotate
								.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						objRotate
								.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						objRotate
								.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
						objRotate
								.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
						objRotate
								.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
						objRotate
								.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
						Transform3D tmpT3D = new Transform3D();
						// nvertex sets how many atoms are printed, so atom and atomcharge must
						// hold at least that many entries in matching order. Out-of-range access
						// throws and is not caught here.
						int nvertex = ((Integer) mol.get("nvertex")).intValue();
						double normaxis = ((Double) (mol
								.get("normaxis"))).doubleValue();
						Vector3d vtemp[] = new Vector3d[nvertex];
						for (int k = 0; k < nvertex; k++) {
							vtemp[k] = new Vector3d();
							objRotate = (TransformGroup) mol.get((String) atom
									.elementAt(k));
							objRotate.getTransform(tmpT3D);
							// Transform3D.get(Vector3d) copies the translation part of the
							// transform. Example: a translation (0.5, -1, 2) with normaxis 4
							// prints 2.0, -4.0, 8.0.
							tmpT3D.get(vtemp[k]);
							out.println("\t" + (String) atom.elementAt(k) + "\t"
									+ ((Float) atomcharge.elementAt(k))
											.floatValue() + "\t"
									+ vtemp[k].x * normaxis + "\t"
									+ vtemp[k].y * normaxis + "\t"
									+ vtemp[k].z * normaxis);

						}
					}
					// PrintWriter reports write errors through checkError instead of throwing. The
					// catch below therefore sees failures in opening or closing the file.
					out.flush();
					outtxt.close();
					System.out.println("Write Info into File ===> Done. ");
				}
			} else {
				System.out.println("Cancelled by user.");
			}
		} catch (IOException e) {
			// Reports the message of the failed I/O operation, which for a failed open usually
			// names the file.
			System.err.println("Can't write to `" + e.getMessage() + "'");
		}
	}
}
