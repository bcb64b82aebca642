/*
 * Groups the XSIL children of a list document by runtime class into application descriptions
 * (parseXMLDesc), Plot3D geometries and SVGChemXSIL objects. Each object goes into one Vector and
 * its name into a parallel Vector at the same index. construct() must run before any getter or
 * toString(), because the Vectors are null until then.
 */
package extensions.generic;

import java.util.Vector;

import org.escience.XSIL.XSIL;

/**
 * A XSIL object representing an XML list.
 */

public class parseXMLList extends XSIL {

    public Vector appLists;
    public Vector appListsName;

    public Vector geometries;
    public Vector geometriesName;

    public Vector svgchemical;
    public Vector svgchemicalName;


    public void construct() {

	appLists = new Vector();
	appListsName = new Vector();

	geometries = new Vector();
	geometriesName = new Vector();

	svgchemical = new Vector();
	svgchemicalName = new Vector();

	// The three class tests are separate ifs, so a child matching more than one class lands in
	// each matching group. Children of other classes are skipped.
	for (int i = 0; i < this.getChildCount(); i++){

	    XSIL xsilObj = this.getChild(i);
	    if ( xsilObj instanceof parseXMLDesc ) {

		appLists.addElement( xsilObj );
		appListsName.addElement(xsilObj.getName());
	    }
	    if ( xsilObj instanceof Plot3D ) {

		geometries.addElement( xsilObj );
		geometriesName.addElement(xsilObj.getName());
	    }
	    if ( xsilObj instanceof SVGChemXSIL ) {

		svgchemical.addElement( xsilObj );
		svgchemicalName.addElement(xsilObj.getName());
	    }

	}

    }

    /**
     *   Get the Vector containing the application descriptions.
     */
    public Vector getParseXMLappLists() {
	return(appLists);
    }

    public Vector getParseXMLappListsName() {
	return(appListsName);
    }

    public Vector getParseXMLgeometries() {
	return(geometries);
    }

    public Vector getParseXMLgeometriesName() {
	return(geometriesName);
    }

    public Vector getParseXMLsvgchemical() {
	return(svgchemical);
    }

    public Vector getParseXMLsvgchemicalName() {
	return(svgchemicalName);
    }

    public String toString() {

	String s = super.toString();
	// Only the description and geometry counts are reported; the SVG group is left out of the
	// summary.
	s = s + " ["+appLists.size()+" parseXMLappListDesc]" + "\n";
	
	s = s + " ["+geometries.size()+" geometries]";
	return s;
    }

    public String toLongString() {

	String s = this.toString();
	s = s + "\n";
	return s;
    }

}
