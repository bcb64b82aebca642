/*
 * Runs one stored job and reports its job id to the monitoring servlet. Execute reads the job's
 * Machine, User and Command values through rp, removes the job, saves the document, and then runs
 * the command: over ssh for one fixed server host, locally for one fixed local host, and over rsh
 * for any other machine. The returned id goes into paramHash, which postToServlet writes as a
 * form-encoded POST body and then clears. paramHash must therefore be filled before each post.
 */
package WebFlow.ToolBar;

import WebFlow.RemoteParse.RemoteParse;
import WebFlow.SerialHash.SerialHash;
import WebFlow.submitJob.submitJob;

import extensions.generic.Command;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SJCmd implements Command {
    String probName, probVal, dir, urlstring;
    submitJob sj = null;
    SerialHash sh = null;
    RemoteParse rp = null;
    String machine,userName,command;
    Hashtable paramHash;

    public SJCmd(String jName, String us, submitJob sj,SerialHash sh,RemoteParse rp,String dir){

       this.probName = jName;
       this.urlstring = us;
       this.sj = sj;
       this.sh = sh;
       this.rp = rp;
       this.dir = dir;
    }



    public void Execute() {
	String js = null;

	// rp is initialised from dir and urlstring before the three lookups and the removal below, all
	// of which go through it.
	rp.init(dir,urlstring);

	machine = rp.getJobParamValue(probName,"Machine");
	userName = rp.getJobParamValue(probName,"User");
	command = rp.getJobParamValue(probName,"Command");
	
	// we're done with this job
	rp.removeJob(probName);
	rp.removeParseJobNode(probName);
	rp.saveDocToFile();

	js = "";

	// trim lets surrounding whitespace in the stored Machine value still match; a missing value
	// makes this call throw.
	if (machine.trim().equals("server.example")) {
	    System.out.println("You are running on server side.");
	    js = sj.execRemoteCommand(machine,userName,command,"ssh");
	} else if (machine.trim().equals("local.example")){
	    js = sj.execLocalCommand(command);
	} else {
	    js = sj.execRemoteCommand(machine,userName,command,"rsh");
	}

        System.out.println("jobid is "+js);

	// Holds the fields of the update event; postToServlet empties it after writing the body.
	paramHash  = new Hashtable();
	paramHash.put("event","update");
	paramHash.put("append", js);
	paramHash.put("job",probName);
	String urlString = "http://server.example:8001/GOW/servlet/WebFlow.Servlets.MonitorJobServ";
	postToServlet(urlString);

    }



    /**
     * Sends paramHash as the request body and reads the reply lines into a local vector that is
     * not used after this method returns.
     */
    private void postToServlet(String urlString){
	URL url = null;
	URLConnection urlConn = null;
	try {
	    url = new URL (urlString);
	    urlConn = url.openConnection();
	    urlConn.setDoOutput(true);
	    urlConn.setDoInput(true);
	    urlConn.setDefaultUseCaches(false);
	    urlConn.setUseCaches(false);

	    PrintWriter out = new PrintWriter(urlConn.getOutputStream());
	    Enumeration e = paramHash.keys();
	    String key,value,terminator;
	    System.out.println("Size is " + paramHash.size());
	    while (e.hasMoreElements()){
		key = (String) e.nextElement();
		value = (String) paramHash.get(key);
		// An "&" is written only when another key follows, so there is no trailing separator, e.g.
		// "event=update&append=42&job=j1" in Hashtable order.
		if (e.hasMoreElements()){
		    terminator = "&";
		}else{
		    terminator = "";
		}

		System.out.println(key + "=" + URLEncoder.encode(value) +terminator);
		out.print(key + "=" + URLEncoder.encode(value) +terminator);
	    }
	    paramHash.clear();
	    out.close();
	}catch (Exception ee){
	    ee.printStackTrace();
	}

	BufferedReader in = null;
	String line = null;
	Vector lastVector = new Vector();
	try {

	    in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
	    while ((line = in.readLine())!=null){
		lastVector.addElement(line);
	    }
	    in.close();
	}catch (FileNotFoundException onlyonNetscape){
	    InputStream in2 = null;
	    in2 = ((HttpURLConnection)  urlConn).getErrorStream();

	    new BufferedReader (new InputStreamReader (in2));

	}catch (Exception eee){
	    eee.printStackTrace();
	}

    }
}
