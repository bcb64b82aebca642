/*
 * Swing panel that lists submitted jobs and lets the user refresh the list, delete finished jobs,
 * or query a job's batch queue. It builds the monitor servlet URL from the applet's document base,
 * or from fixed defaults when there is none. Every servlet call follows the same order: an event
 * is put into paramHash, postToServlet posts it and appends each reply line to jobVector, and the
 * JList is then reset from jobVector. Each list row is read as a job name followed by a status,
 * separated by whitespace. The status query runs qstat on the job's machine, which is found
 * through the ContextManager.
 */
package WebFlow.ToolBar;

import WebFlow.ContextManager.ContextManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TrackPanel extends JPanel implements ActionListener{
    StringBuffer responseBuffer;
    JPanel buttonPanel, queuePanel;
    JScrollPane jobPane;
    JButton viewstat,update,delete;
    JTextArea textArea, queueText;
    Hashtable paramHash;
    Vector jobVector;
    JList jobList;
    Dimension d;
    /**
     * Used only as the parent of the message dialogs.
     */
    JFrame dialogFrame = new JFrame();
    String message1 = "Job must be finished to be deleted.";
    String message2 = "Please use mouse to select a job to delete.";
    TrackerApplet applet;
    String servletURL;
    PrintWriter logOut;
    ContextManager cm;

    /**
     * The servlet is queried before the JList is created, so jobVector already holds the first
     * reply lines when the list wraps it.
     */
    public TrackPanel(TrackerApplet applet1) {
        applet = applet1;
        cm = applet.getContextManager();
        
        // determine location of Servlet
        URL codeBase = applet.getDocumentBase();
        String base, servlet,protocol, host, port;
        if (codeBase!=null) {
            protocol = codeBase.getProtocol();
            host = codeBase.getHost();
            port = new Integer(codeBase.getPort()).toString();
        }
        else {
            protocol = "http";
            host = "server.example";
            port = "8001";
        }
        servlet = "/servlet/WebFlow.Servlets.MonitorJobServ";
        base = "/GOW";
        servletURL = protocol + "://"+ host+":"+port+base+servlet;

    	paramHash  = new Hashtable();
        jobVector = new Vector();
        
	// get list of submitted jobs
	setLayout(new BorderLayout());
	paramHash.put("event","query");
        postToServlet(servletURL);
	buttonPanel = new JPanel();
        update = new JButton("Update");
        update.addActionListener(this);
        viewstat = new JButton("Status");
        viewstat.addActionListener(this);
        delete = new JButton("Delete");
        delete.addActionListener(this);
        buttonPanel.add(update);
	buttonPanel.add(viewstat);
        buttonPanel.add(delete);

        // Later changes to jobVector are shown by calling setListData after each post.
        jobList = new JList(jobVector);
        jobList.setVisibleRowCount(10);
        jobPane = new JScrollPane (jobList,
                                   JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jobPane.setPreferredSize(new Dimension(50, 150));

	add(buttonPanel,BorderLayout.NORTH);
	add(jobPane,BorderLayout.CENTER);
        queuePanel = new JPanel();
        queueText = new JTextArea("Click on a running job to obtain queue info.");
        JScrollPane upDateQueue = new JScrollPane (queueText);
        upDateQueue.setPreferredSize(new Dimension(250, 50));
        queuePanel.add(upDateQueue);
	add(queuePanel,BorderLayout.SOUTH);
    }

  public void actionPerformed (ActionEvent event) {
    Object whatsup = event.getSource();
        
    // The vector is emptied first because postToServlet only appends; without this the rows would
    // be duplicated on each refresh.
    if (whatsup == update) { //get list of jobs again
        clearArea();  //remove all vector elements
        paramHash.put("event","query");
        postToServlet(servletURL);
        jobList.setListData(jobVector);
    }
    else if (whatsup == delete) {
        // Cleanup is posted only for a selected row whose second token is exactly "finished". For
        // example, "job1 finished" sends job=job1, and the servlet's reply lines become the new
        // list.
        paramHash.put("event", "cleanup");
        String jobName;
        if (jobList.getSelectedValue() != null){
          String[] nAS = getJobNameAndStatus(jobList);
          if (nAS[1].equals("finished")) {
              jobName = nAS[0].trim();
              paramHash.put("job", jobName);
              jobVector.removeAllElements();
              postToServlet(servletURL);
              jobList.setListData(jobVector);
          }
          else JOptionPane.showMessageDialog(dialogFrame, message1);
        }
        else JOptionPane.showMessageDialog(dialogFrame, message2);
    }
    else if (whatsup == viewstat) { //update to find out status of process

        // When nothing is selected this returns two nulls; the null selection is checked before
        // nAS[1] is used.
        String[] nAS = getJobNameAndStatus(jobList);
        // selectAll followed by cut empties the text area; cut also moves the old text to the
        // system clipboard.
        queueText.selectAll();
        queueText.cut();
          if (jobList.getSelectedValue()==null) {
	      queueText.setText("Please use mouse to select a job");       
	  }
          else if (nAS[1].equals("finished"))  queueText.setText("Job is complete.  Use \"Delete\" to remove.");
          else if (nAS[1] != null) {
	      // The second token of the row is single-quoted so that it reaches qstat as one shell
	      // argument.
	      String command = "/pbs_bin/qstat " + shellQuote(nAS[1]);

//get the machine name, then submit command
              cm.setCurrentProblem(nAS[0]);
              String currentChild = cm.getCurrentProblemProperty("CurrentChild");
	      if (currentChild.endsWith(".SC"))
		  currentChild = currentChild.substring(0,currentChild.length() - 3);

	      cm.selectSession(nAS[0],currentChild);
              String machineName = cm.getCurrentSessionProperty("MachineName");
              // Runs over rsh as the user "gateway"; a null result is shown as an error message
              // instead of queue output.
              String results = applet.getSubmitJob().execRemoteCommand(machineName, "gateway", command, "rsh");

	      if (results != null)
		  queueText.setText(results);
	      else
		  queueText.setText("Error: couldn't reach queue");

          }
          else queueText.setText("No jobs submitted");
    }
  }

  /**
   * Returns {name, status} from the first two whitespace-separated tokens of the selected row, or
   * {null, null} when nothing is selected; a row with fewer than two tokens makes nextToken throw
   * NoSuchElementException.
   */
  private String[] getJobNameAndStatus(JList jobList) {
      String[] nAS = new String[2];
      String str = (String) jobList.getSelectedValue();  
      if (str != null) {
          StringTokenizer tokens  = new StringTokenizer(str);
          nAS[0] = tokens.nextToken(); //returns the jobname
          nAS[1] = tokens.nextToken();
      }
	
      return nAS;
  }

  /**
   * Wraps the argument in single quotes and replaces each embedded quote with '\'', so ab'c
   * becomes 'ab'\''c'.
   */
  private static String shellQuote(String arg) {
      StringBuffer quoted = new StringBuffer("'");
      for (int i = 0; i < arg.length(); i++) {
          char c = arg.charAt(i);
          if (c == '\'')
              quoted.append("'\\''");
          else
              quoted.append(c);
      }
      return quoted.append('\'').toString();
  }

  private void clearArea() {
      System.out.println(jobVector.size());
      jobVector.removeAllElements();
  }
  /**
   * Sends paramHash as a query string on a GET request and appends each reply line to jobVector.
   * paramHash is cleared before the request is opened, and any exception is printed to standard
   * error.
   */
  private void callservlet(String url){
		String urlString = url;
		StringBuffer bufferdata = null;
		URL inurl = null;
		InputStream in = null;
		BufferedReader br = null;
		InputStreamReader ir = null;
		String key,value,terminator;
        String status = null;
                try {
			Enumeration e = paramHash.keys();
			while (e.hasMoreElements()){
				key = (String) e.nextElement();
				value = (String) paramHash.get(key);
				if (e.hasMoreElements()){
					terminator = "&";
				}else{
					terminator = "";
				}
				
				urlString = urlString + "?"+ key +"="+value +terminator;
				System.out.println(urlString);
			}	
			paramHash.clear();
			inurl = new URL(urlString);
			in = inurl.openStream();
			ir = new InputStreamReader(in);
			br = new BufferedReader(ir);
			String inputLine = null;
                        while ((inputLine = br.readLine()) != null) {
                                jobVector.addElement(inputLine);
                        }
                        br.close();

                } catch (Exception e) {
                        System.err.println("Exception " + e);
                        status = "failure";

                }
        
  }

    /**
     * Posts paramHash as a form-encoded body and appends each reply line to jobVector; a caller
     * that needs a fresh list must empty jobVector first.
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
		if (e.hasMoreElements()){
		    terminator = "&";
		}else{
		    terminator = "";
		}

		System.out.println(key + "=" + URLEncoder.encode(value) +terminator); 
		out.print(key + "=" + URLEncoder.encode(value) +terminator);
	    }
	    // Clearing the table keeps a delete's "job" key from being sent with the next query.
	    paramHash.clear();
	    out.close();
	}catch (Exception ee){
	    ee.printStackTrace();
	}
        
	BufferedReader in = null;
	String line = null;
	try {
	    
	    in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
	    while ((line = in.readLine())!=null){
		jobVector.addElement(line); 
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
