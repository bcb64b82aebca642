/*
 * Supplies the PBS specifics of a createScript job script: #PBS header lines and the PBS flag
 * table.
 */
package extensions.generic;

import WebFlow.ContextManager.ContextManager;

/**
 * Creates a job script for the PBS queue.
 */
public class createPBS extends createScript {

    public createPBS(ContextManager cm, String userName) {
	super(cm, userName);
    }

    public void createHeader() {
	// The job name comes from the current problem's Name property, and csh is the script shell.
	writeHeader(new String[] {
	    "#PBS -N " + cm.getCurrentProblemProperty("Name"),
	    "#PBS -S /bin/csh" });
    }

    public void createFlagTable() {
	// Each pair is a flag prefix followed by the label it is shown with; the walltime label gives
	// its hh:mm:ss format.
	writeFlagTable(new String[][] {
	    { "-l nodes=", "Number of nodes" },
	    { "-l walltime=", "Wall clock time (hh:mm:ss)" },
	    { "-q", "Queue name" },
	    { "-M", "Mail address" } });
    }
}
