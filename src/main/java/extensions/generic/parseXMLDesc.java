/*
 * Reads an application description stored as XSIL children: named Param elements supply the
 * input/output counts and the I/O style as raw text, and Table columns supply per-row host names,
 * queue types, executable paths, working directories and queue-submission paths. construct() fills
 * only the Param-derived strings and leaves the five lists empty. instantiate() redoes that and
 * also fills the lists from every Table. The list getters call instantiate() whenever instantiated
 * is false; the string getters only return what was last parsed, which is null until construct()
 * or instantiate() has met the matching Param.
 */
package extensions.generic;

import java.util.Vector;

import org.escience.XSIL.Column;
import org.escience.XSIL.Param;
import org.escience.XSIL.Table;
import org.escience.XSIL.XSIL;

/**
 * A XSIL object representing an application description.
 */

public class parseXMLDesc extends XSIL {

    /**
     * Param text is kept exactly as read; the counts are never converted to numbers here.
     */
    public String NumOfInParamType;
    public String NumOfInFileType;
    public String NumOfOutFileType;
    public String NumOfOutParamType;
    public String IOStyleText;
    /**
     * Each list receives one String per row of every Table that has the matching column. Entries
     * at the same index belong to the same row only when every Table carries all five columns.
     */
    public Vector hostnameList;
    public Vector queuetypeList;
    public Vector execpathList;
    public Vector workdirList;
    public Vector qsubpathList;
    /**
     * Read by the list getters to decide whether instantiate() must run first.
     */
    boolean instantiated = false;

    public void construct() {
	hostnameList   = new Vector();
	queuetypeList  = new Vector();
	execpathList   = new Vector();
	workdirList    = new Vector();
	qsubpathList   = new Vector();

	for (int i = 0; i < this.getChildCount(); i++){
	    XSIL xsilObj = this.getChild(i);
	    
	    if (xsilObj instanceof Param ) {
		Param param = (Param) xsilObj;
		// Names are matched exactly and case-sensitively. If two Params share a name, the later
		// child overwrites the earlier value.
		if(param.getName().equals("NumberOfInParams"))
		    NumOfInParamType = param.getText() ;
		
		if(param.getName().equals("NumberOfOutFiles"))
		    NumOfOutFileType = param.getText() ;

		if(param.getName().equals("NumberOfInFiles"))
		    NumOfInFileType =  param.getText() ;

		if(param.getName().equals("NumberOfOutParams"))
		    NumOfOutParamType =  param.getText() ;

		if(param.getName().equals("IOStyle"))
		    IOStyleText =  param.getText() ;
		
	    }
	    else if ( xsilObj instanceof Table) {

		Table array = (Table) xsilObj;

	    }
	}

    }

    /**
     * Because instantiate() replaces all five Vectors, a Vector obtained from an earlier getter
     * call is not the one a later call returns.
     */
    public Vector getExecpathList() {
	if (!instantiated)
	    instantiate();
	return(execpathList);
    }

    public Vector getHostList() {
	if (!instantiated)
	    instantiate();
	return(hostnameList);
    }

    public String getIOStyle() {
	return IOStyleText;
    }

    public String getNumberOfInFiles() {
	return NumOfInFileType;
    }

    public String getNumberOfInParams() {
	return NumOfInParamType;
    }

    public String getNumberOfOutFiles() {
	return NumOfOutFileType;
    }

    public String getNumberOfOutParams() {
	return NumOfOutParamType;
    }

    public Vector getQsubpathList() {
	if (!instantiated)
	    instantiate();
	return(qsubpathList);
    }

    public Vector getQueuetypeList() {
	if (!instantiated)
	    instantiate();
	return(queuetypeList);
    }

    public Vector getWorkdirList() {
	if (!instantiated)
	    instantiate();
	return(workdirList);
    }

    public void instantiate() {

	// Fresh Vectors make each run start from empty, so repeated calls do not append the same rows
	// twice.
	hostnameList   = new Vector();
	queuetypeList  = new Vector();
	execpathList   = new Vector();
	workdirList    = new Vector();
	qsubpathList   = new Vector();

	for (int i = 0; i < this.getChildCount(); i++){
	    XSIL xsilObj = this.getChild(i);
	    if (xsilObj instanceof Param ) {

		Param param = (Param) xsilObj;
		if(param.getName().equals("NumberOfInParams"))
		    NumOfInParamType = param.getText() ;
		
		if(param.getName().equals("NumberOfOutFiles"))
		    NumOfOutFileType = param.getText() ;

		if(param.getName().equals("NumberOfInFiles"))
		    NumOfInFileType =  param.getText() ;

		if(param.getName().equals("NumberOfOutParams"))
		    NumOfOutParamType =  param.getText() ;

		if(param.getName().equals("IOStyle"))
		    IOStyleText =  param.getText() ;

	    }
	    else if (xsilObj instanceof Table ) {

		Table array = (Table) xsilObj;

		// Columns are scanned by position, and each is tested against all five names. A Table may
		// therefore fill any subset of the lists, and columns with other names are ignored.
		int columnCount = array.getNColumn();

		for(int k = 0; k<columnCount; k++) {

		    Column col = array.getColumn(k);

		    if(col.getName().equals("HostName")) {
			// Every row index up to the Table's row count is read back as a String through the
			// column's primitive array.
			for (int i1 = 0; i1 < array.getNRow(); i1++)
			     hostnameList.addElement ( col.getPrimArray().getString(i1));
		    }

		    if(col.getName().equals("QueueType")) {
			for (int i1 = 0; i1 < array.getNRow(); i1++)
			     queuetypeList.addElement ( col.getPrimArray().getString(i1));
		    }

		    if(col.getName().equals("ExecPath")) {
			for (int i1 = 0; i1 < array.getNRow(); i1++)
			     execpathList.addElement ( col.getPrimArray().getString(i1));
		    }

		    if(col.getName().equals("WorkDir")) {
			for (int i1 = 0; i1 < array.getNRow(); i1++)
			     workdirList.addElement ( col.getPrimArray().getString(i1));
		    }

		    if(col.getName().equals("QsubPath")) {
			for (int i1 = 0; i1 < array.getNRow(); i1++)
			     qsubpathList.addElement ( col.getPrimArray().getString(i1));
		    }

		}

	    }
	}

    }

}
