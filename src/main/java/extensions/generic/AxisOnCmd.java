/*
 * Turns the coordinate axis display on by swapping which of the two menu items is enabled. It then
 * puts the stored axis geometry and the X, Y and Z label geometries back into their shapes. All of
 * these objects are read by fixed keys from the shared axisData map.
 */
package extensions.generic;

import java.awt.MenuItem;
import java.util.HashMap;

import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;

public class AxisOnCmd implements Command {

	private HashMap axisData;

	private MenuItem AxisOffmi;

	private MenuItem AxisOnmi;

	public AxisOnCmd(HashMap axisData, MenuItem AxisOffmi, MenuItem AxisOnmi) {
		this.axisData = axisData;
		this.AxisOffmi = AxisOffmi;
		this.AxisOnmi = AxisOnmi;
	}

	public void Execute() {

		AxisOnmi.setEnabled(false);
		AxisOffmi.setEnabled(true);
		
		AxisObject cylinder = (AxisObject) axisData.get("axis");
		Shape3D textx = (Shape3D) axisData.get("X");
		Shape3D texty = (Shape3D) axisData.get("Y");
		Shape3D textz = (Shape3D) axisData.get("Z");
		// Geometry is inserted only when the axis shape is empty, so a second call adds no
		// duplicate copy. The label shapes are not checked on their own.
		if (cylinder.numGeometries() == 0) {
			cylinder.insertGeometry((Geometry) axisData.get("axisgeom"), 0);
			textx.insertGeometry((Geometry) axisData.get("textxgeom"), 0);
			texty.insertGeometry((Geometry) axisData.get("textygeom"), 0);
			textz.insertGeometry((Geometry) axisData.get("textzgeom"), 0);
		} else {
			System.out.println("Geometry is existed already!!!!");
		}

	}
}
