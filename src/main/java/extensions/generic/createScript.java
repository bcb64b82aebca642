package extensions.generic;

import WebFlow.ContextManager.ContextManager;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * This class is to create a default script in the description
 directory.
 */

public abstract class createScript  {

    protected ContextManager cm;
    protected String descDir;
    protected PrintWriter pw;
    protected String scriptString = new String();

    //user-define
    String EventGenString = "/a/gridhost.example/shared/home/jdoe/GATEWAY/apache1.3.12/WWW/GOW/WEB-INF/Descriptors/EventGenerator";
    String MonServUrl = "http://gridhost.example:8001/GOW/servlet/WebFlow.Servlets.MonitorJobServ";
    String userName;
    String javaCommand = "/home/scri97/users/jdoe/gridhost/globus/jsmith/jdk1.2/jre/bin/java -cp ";


    public createScript() {
    }
    // I need the cursessionproperty for the work directory and the descriptor directory
    public createScript(ContextManager cm, String userName) {
        this.cm = cm;
	this.userName = userName;
        descDir = cm.getCurrentSessionProperty("Directory");
	try {
	   pw = new PrintWriter(new FileWriter(descDir+"/job.script"));
	} catch (Exception e) {
	   System.err.println("Could not open file for printing");
	   e.printStackTrace();
	}

    }

   /**
    This method creates a header 
    **/
    public abstract void createHeader();

    /**
    This method creates a command string
    */
    public void createCommands() {
        String ioStyle = cm.getCurrentSessionProperty("IOStyle");
        String workDir = cm.getCurrentSessionProperty("WorkDir");

        String problemName = cm.getCurrentProblemProperty("Name");

        String inputParams[] = null;
        String inputFiles[] = null;
        String outputParams[] = null;
	
        String numInParamsProp = cm.getCurrentSessionProperty("NumInParams");
        String numInFilesProp = cm.getCurrentSessionProperty("NumInFiles");
        String numOutFilesProp = cm.getCurrentSessionProperty("NumOutFiles");
        String numOutParamsProp = cm.getCurrentSessionProperty("NumOutParams");

        int numInParams = Integer.parseInt(numInParamsProp);
        int numInFiles = Integer.parseInt(numInFilesProp);
        int numOutFiles = Integer.parseInt(numOutFilesProp);
        int numOutParams = Integer.parseInt(numOutParamsProp);

	String prefix = "";

	String outprefix = "";

	if (numInParams !=0)
            inputParams = this.parseMultiVal("inputParam",numInParams);
        if (numInFiles !=0) 
            inputFiles=this.parseMultiVal("inputFiles",numInFiles);
        if (numOutFiles !=0) 
            this.parseMultiVal("outputFiles",numOutFiles);
        if (numOutParams !=0)
            outputParams=this.parseMultiVal("outputParams",numOutParams);

 	String initWorkString= workDir + "/" + problemName;

        scriptString += "if( ! -d " + initWorkString +" ) then\n";
        scriptString += "  mkdir -p " + initWorkString +"\n";
        scriptString += "endif\n";
        scriptString += "cd " + initWorkString +"\n";

	for (int i=0; i<numInFiles;i++)
	    scriptString += "cp " + inputFiles[i] + " " + initWorkString + "\n";

        //Create a call to Event Generator script.
	scriptString +="##DO NOT DELETE THE FOLLOWING LINE\n";
	scriptString += javaCommand + " " + EventGenString + " EventGenerator " + MonServUrl + " " + userName + " " + cm.getCurrentProblemProperty("Name") +" started\n";

	if (ioStyle.equals("CArgument") ) {
	    prefix = " ";
	    outprefix = " ";
	}
	else if (ioStyle.equals("StandardIO") ){
	     prefix = " < ";
	     outprefix = " > ";
        }
	else if (ioStyle.equals("Internal") ){
	    // Internal IO needs no separators
	}
	else {
	    System.err.println("Invalid IOStyle detected");
	}
	scriptString += cm.getCurrentSessionProperty("execpath");
        for (int i=0; i<numInParams; i++)
	    scriptString += prefix + inputParams[i];

	for (int i=0; i<numOutParams; i++)
	    scriptString += outprefix + outputParams[i];
	    
	scriptString += "\n";

	//Create a call to Event Generator script.
	scriptString +="##DO NOT DELETE THE FOLLOWING LINE\n";
	scriptString += javaCommand + " " + EventGenString + " EventGenerator " + MonServUrl + " " + userName + " " + cm.getCurrentProblemProperty("Name") +" finished\n";
    }

    /** 
     * This method creates a <Table> where the flag and prompting
     information can be specified.
     */
    public abstract void createFlagTable();

    /**
     * Puts a csh header with the queue's directives first in the script.
     */
    protected void writeHeader(String[] directives) {
	String header = "#!/bin/csh\n";
	for (int i=0; i<directives.length; i++)
	    header += directives[i] + "\n";
	scriptString = header + scriptString;
    }

    /**
     * Writes the queue's flags, each with its prompt, as an XSIL <Table>
     to flags.xml beside job.script.
     */
    protected void writeFlagTable(String[][] flags) {
	try {
	    PrintWriter out = new PrintWriter(new FileWriter(descDir+"/flags.xml"));
	    out.println("<Table Name=\"Flags\">");
	    out.println("  <Column Name=\"Flag\" Type=\"string\"/>");
	    out.println("  <Column Name=\"Prompt\" Type=\"string\"/>");
	    out.println("  <Stream Delimiter=\",\">");
	    for (int i=0; i<flags.length; i++)
		out.println(flags[i][0] + "," + flags[i][1]);
	    out.println("  </Stream>");
	    out.println("</Table>");
	    out.close();
	} catch (Exception e) {
	    System.err.println("Could not write the flag table");
	    e.printStackTrace();
	}
    }

    

    private String[] parseMultiVal(String val,int numVal) {
        String myString = cm.getCurrentSessionProperty(val);
	String ret[] = new String[numVal];

       StringTokenizer tokenizer = new StringTokenizer(myString,"+");
       for (int i=0; i < numVal; i++ ) {
           ret[i] = tokenizer.nextToken();
       }
       return(ret);

    }

    /**
     * Use this method after calling createCommands().  The script
     string will be written to the file job.script in the
     descriptor directory.
     */

    public void writeScript() {
	pw.print(scriptString);
	pw.flush();
	pw.close();

    }

}
