/*
 * Supplies the DQS specifics of a createScript job script: #$ header lines and the DQS flag table.
 */
package extensions.generic;

import WebFlow.ContextManager.ContextManager;

/**
 * Creates a job script for the DQS queue.
 */
public class createDQS extends createScript {

    public createDQS(ContextManager cm, String userName) {
	super(cm, userName);
    }

    public void createHeader() {
	// The job name comes from the current problem's Name property, and csh is the script shell.
	writeHeader(new String[] {
	    "#$ -N " + cm.getCurrentProblemProperty("Name"),
	    "#$ -S /bin/csh" });
    }

    /**
     * Each pair is a flag prefix followed by the label it is shown with.
     */
    public void createFlagTable() {
	writeFlagTable(new String[][] {
	    { "-l qty.eq.", "Number of nodes" },
	    { "-l hcpu.eq.", "CPU time limit (seconds)" },
	    { "-q", "Queue name" },
	    { "-M", "Mail address" } });
    }
}
