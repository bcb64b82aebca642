/*
 * Reads molecule geometry from an XSIL element. The data is parameters for geometry type, unit and
 * normal-mode count, a table with one row per vertex, and 2-D arrays for colors or normal modes.
 * construct resets the cached arrays and reads only the params and the row count. The array
 * getters call instantiate, which rescans every child and fills the arrays. getNormalmode is the
 * one path on which normal-mode arrays are loaded.
 */
package extensions.generic;

import org.escience.XSIL.Array;
import org.escience.XSIL.Column;
import org.escience.XSIL.Param;
import org.escience.XSIL.Table;
import org.escience.XSIL.XSIL;

/*** Extension for XSIL  for Java3D geometry***/

public class Plot3D extends XSIL 
{ 
	/**
	 * Checked before each lazy instantiate call; nothing in this class sets it true, so every
	 * array getter call rescans the children.
	 */
	boolean instantiated = false;
	/**
	 * True only during the instantiate call made by getNormalmode, so normal-mode arrays are
	 * skipped on all other scans.
	 */
	boolean modeboolean = false;
        /**
         * Row count of the table child; the column reads use it, and the color and normal-mode
         * arrays must hold 3 * nvertex values.
         */
        public int nvertex = 0;
        public String Java3DGeometryType;
        public String CoordUnit;
	public String NumofNormalmode;
	public String[] atomList;
	public float[] atomicchargeList;
	public double[] coordxList;
	public double[] coordyList;
	public double[] coordzList;
	public float[] colors;
	public float[] normalmode;
	/**
	 * Name of the array to load as normalmode; set by getNormalmode.
	 */
	public String mode;
	

	/**
	 * Clears the arrays and mode so stale data is dropped, but the string params keep old values
	 * when a param is absent.
	 */
	public void construct() {
		colors = null;
		atomList = null;
		atomicchargeList = null;
		coordxList = null;
		coordyList = null;
		coordzList = null;
		normalmode = null;
		mode = null;

		// Kludge to get Java3DGeometryType, CoordUnit, NumofNormalmode

		for (int i = 0; i < getChildCount(); ++i) {

			XSIL child = getChild(i);
			if (child instanceof Param) {
				Param p = (Param) child;
				if (p.getName().equals("Java3DGeometryType"))
					Java3DGeometryType = p.getText();
				if (p.getName().equals("Unit"))
					CoordUnit = p.getText();
				if (p.getName().equals("NumOfNormalMode"))
					NumofNormalmode = p.getText();
			}
			if (child instanceof Table) {
				Table table = (Table) child;
				// With several Table children, the last one's row count wins.
				nvertex = table.getNRow();
			}
		}
	}

	/**
	 * Rereads params and row count in child order before the arrays. An Array that precedes the
	 * table is therefore checked against the earlier nvertex.
	 */
	public void instantiate() {
		
		// Set all vertices data
		for (int i = 0; i < getChildCount(); ++i) {
			XSIL child = getChild(i);

			// Java3DGeometryType
			if (child instanceof Param) {
				Param p = (Param) child;
				if (p.getName().equals("Java3DGeometryType"))
					Java3DGeometryType = p.getText();
				if (p.getName().equals("Unit"))
					CoordUnit = p.getText();
				if (p.getName().equals("NumOfNormalMode"))
					NumofNormalmode = p.getText();				
			}
			// <table>
			if (child instanceof Table) {
				Table table = (Table) child;
				nvertex = table.getNRow();
				// Loop through each column of the table and set the
				// vertices
				for (int j = 0; j < table.getNColumn(); ++j) {
					Column col = table.getColumn(j);
					if (col.getName().equals("Atom")) {
						// Each column is read for exactly getNRow() entries. A shorter result is
						// logged and set to null, so callers get null rather than a partial
						// column.
						atomList = col.getPrimArray().getStringArray(0,table.getNRow());
						if (atomList.length < table.getNRow()) {
							System.out.println("Java3D: Atom List size is " + atomList.length + " (expected " + table.getNRow() + ")");
							atomList = null;
						}
					}
					if (col.getName().equals("AtomicCharge")) {
						atomicchargeList = col.getPrimArray().getFloatArray(0,table.getNRow());
						if (atomicchargeList.length < table.getNRow()) {
							System.out.println("Java3D: Atom Charge List size is " + atomicchargeList.length + " (expected " + table.getNRow() + ")");
							atomicchargeList = null;
						}
					}
					if (col.getName().equals("CoordX")) {
						coordxList = col.getPrimArray().getDoubleArray(0,table.getNRow());
						if (coordxList.length < table.getNRow()) {
							System.out.println("Java3D: Coord X size is " + coordxList.length + " (expected " + table.getNRow() + ")");
							coordxList = null;
						}
					}
					if (col.getName().equals("CoordY")) {
						coordyList = col.getPrimArray().getDoubleArray(0,table.getNRow());
						if (coordyList.length < table.getNRow()) {
							System.out.println("Java3D: Coord Y size is " + coordyList.length + " (expected " + table.getNRow() + ")");
							coordyList = null;
						}
					}
					if (col.getName().equals("CoordZ")) {
						coordzList = col.getPrimArray().getDoubleArray(0,table.getNRow());
						if (coordzList.length < table.getNRow()) {
							System.out.println("Java3D: Coord Z size is " + coordzList.length + " (expected " + table.getNRow() + ")");
							coordzList = null;
						}
					}
				}
			}
			// <array> of colors or normal modes
			if (child instanceof Array) {
				Array ary = (Array) child;
				if (ary.getNdim() == 2) {
					// Example: 4 vertices need a 2-D array whose second dimension is 3 and which
					// holds exactly 12 values. Any other shape is skipped without a message.
					if (ary.getDim(1) == 3 && 3 * nvertex == ary.getNdata()) {
						if (ary.getName().equals("Colors")) {
							colors = ary.getPrimArray().getFloatArray(0, 3 * nvertex);
							if (colors.length < 3 * nvertex) {
								System.out.println("Java3D: Colors vector size is " + colors.length + " (expected " + (3 * nvertex) + ")");
								colors = null;
							}
						}
						// Parsed only while a normal mode is asked for, so NumOfNormalMode must
						// then be read and numeric. A null or non-numeric value throws.
						if ((modeboolean) && ((Integer.parseInt(NumofNormalmode.trim())) > 0)) {
							// Only the array named as the requested mode is kept. If none matches,
							// normalmode keeps its earlier value, or null after construct.
							if (ary.getName().equals(mode)) {
								normalmode = ary.getPrimArray().getFloatArray(0,3 * nvertex);
							}
						}
					}
				}
			}
		}		
	}
		
	/**
	 * Returns the trimmed param text; if the param was never read, the field is null and trim
	 * throws.
	 */
	public String getJava3DGeometryType() {
		return Java3DGeometryType.trim();
	}
	public String getCoordUnit() {
		return CoordUnit.trim();
	}
	public String getNumofNormalmode() {
		return NumofNormalmode.trim();
	}	
	/**
	 * Raises modeboolean only around the instantiate call, so only this getter loads normal-mode
	 * data.
	 */
	public float[] getNormalmode(String mode) {
		this.mode = mode;
		modeboolean = true;
               	if (!instantiated) instantiate(); 
	       	modeboolean = false;			
		return normalmode;
	}	
	/**
	 * Like the other list getters, returns null when the column is missing or shorter than the row
	 * count.
	 */
	public String[] getAtomList() {
		if (!instantiated) instantiate();
                return atomList;
        }
	public float[] getAtomicChargeList() {
		if (!instantiated) instantiate();
                return atomicchargeList;
        }
	public double[] getCoordXList() {
		if (!instantiated) instantiate();
                return coordxList;
        }
	public double[] getCoordYList() {
		if (!instantiated) instantiate();
                return coordyList;
        }
	public double[] getCoordZList() {
		if (!instantiated) instantiate();
                return coordzList;
        }
	public float[] getColors() {
		if (!instantiated) instantiate();
                return colors;
        }

	/**
	 * Returns the count from the last construct or instantiate without starting a scan.
	 */
	public int getNvertex() {
		return nvertex;
	}

        public String toString() {
        	String s = "Java3DGeometry [";
                s = s + nvertex + " vertices]";
                return s;
        }
}
