/*
 * Reads a two-dimensional chemical data grid from an XSIL element. The grid is described by Xdim,
 * Ydim, Xpart and Ypart params plus an Array named data holding Xdim * Ydim doubles. construct
 * resets every field and reads only the params. getChemicaldata runs instantiate, which rereads
 * the params and loads the data array.
 */
package extensions.generic;

import org.escience.XSIL.Array;
import org.escience.XSIL.Param;
import org.escience.XSIL.XSIL;

/*** Extension for XSIL for two-dimensional chemical data ***/

public class SVGChemXSIL extends XSIL 
{ 
	   
        /**
         * Guards the lazy call in getChemicaldata; nothing here sets it true, so each call rescans
         * the children.
         */
        boolean instantiated = false;
        public String  xDim;
	public String  yDim;
	public String  xPart;
	public String  yPart;
	public double[] chemicaldata;
	

	/**
	 * Resets all fields, so params missing from this element read as null rather than keeping old
	 * text.
	 */
	public void construct() {
		        	        
		xDim = null;
		yDim = null;
		xPart = null;
		yPart = null;
		chemicaldata = null;

		
	// Kludge to get XSIL setting
	
		for (int i = 0; i < getChildCount(); ++i) {
		
			XSIL child = getChild(i);
			if (child instanceof Param) {
				Param p = (Param) child;
				if (p.getName().equals("Xdim"))
					xDim = p.getText();
                                if (p.getName().equals("Ydim"))
				        yDim = p.getText();	
				if (p.getName().equals("Xpart"))
                                        xPart = p.getText();			
				if (p.getName().equals("Ypart"))
                                        yPart = p.getText();						
			}
                }
	}

	/**
	 * Xdim and Ydim must be known when an Array child is reached, either from construct or from
	 * earlier Param children. Otherwise trim on null throws, and non-numeric text throws
	 * NumberFormatException.
	 */
	public void instantiate() {
		
		
                // Set all data
	        for (int i = 0; i < getChildCount(); ++i) {
        	        XSIL child = getChild(i);

	                if (child instanceof Param) {
        	                Param p = (Param) child;
                        	if (p.getName().equals("Xdim"))
                                	xDim = p.getText();
	                        if (p.getName().equals("Ydim"))
                                	yDim = p.getText();
				if (p.getName().equals("Xpart"))
					xPart = p.getText();
				if (p.getName().equals("Ypart"))
					yPart = p.getText();
                	}
	                // <array>
        	        if (child instanceof Array) {
                		Array ary = (Array) child;
				// Example: Xdim 3 and Ydim 4 require an array of exactly 12 values. A different
				// count skips the array silently and leaves chemicaldata unchanged.
				if (ary.getNdata() == (Integer.parseInt(xDim.trim()) * Integer.parseInt(yDim.trim()) ) ){
					if (ary.getName().equals("data")) {
                            			// Only the array named data is loaded; other arrays of the
                            			// right size are ignored.
                            			chemicaldata = ary.getPrimArray().getDoubleArray(0,(Integer.parseInt(xDim.trim()) * Integer.parseInt(yDim.trim())));
                                                // A short result is logged and replaced by null, so
                                                // callers never get a partial grid.
                                                if (chemicaldata.length < (Integer.parseInt(xDim.trim()) * Integer.parseInt(yDim.trim()))) {
                        				System.out.println("Java3D: Chemicaldata Array size is " + chemicaldata.length + " (expected " + (Integer.parseInt(xDim.trim()) * Integer.parseInt(yDim.trim())) + ")");
                                	        chemicaldata = null;
                                                }
	                         }
                         
                        }
                     }			
		}

                

	}
		
	/**
	 * These getters trim the stored text and throw if the param was never found.
	 */
	public String getXdim() {
		return xDim.trim();
	}
	public String getYdim() {
		return yDim.trim();
	}
	public String getXpart() {
		return xPart.trim();
	}
	public String getYpart() {
		return yPart.trim();
	}
	public double[] getChemicaldata(){
		if (!instantiated) instantiate();
                return chemicaldata;
	}		
        /**
         * Uses the raw xDim, so it prints null before construct has found an Xdim param.
         */
        public String toString() {
        	String s = "SVGChemXSIL [";
                s = s + xDim +" Dimension]";
                return s;
        }
}
