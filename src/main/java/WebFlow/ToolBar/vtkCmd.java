/*
 * Command that opens a visualization applet in its own window. Execute first initializes the
 * RemoteParse object with the stored directory and URL and reads the Machine, User and Command
 * parameters for the stored problem name. It then creates the class named by Machine in this
 * package by reflection and shows it in an AppletFrame.
 */
package WebFlow.ToolBar;

import WebFlow.RemoteParse.RemoteParse;
import WebFlow.SerialHash.SerialHash;
import WebFlow.submitJob.submitJob;

import extensions.generic.Command;

import java.applet.Applet;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

public class vtkCmd implements Command {

	String probName;
	String probVal;
	String dir;
	String urlstring;
	submitJob sj = null;
	SerialHash sh = null;
	RemoteParse rp = null;
	String appName, userName, command;
	Hashtable paramHash;
	AppletFrame vtkApplet;
	Constructor[] constructors = null;
	Class vtkclass = null;
	Applet vtkobject = null;

	/**
	 * Constructor
	 */
	public vtkCmd(String probName, String urlstring, submitJob sj, SerialHash sh, RemoteParse rp, String dir) {
	
		this.probName = probName;
		this.urlstring = urlstring;
		this.sj = sj;
		this.sh = sh;
		this.rp = rp;
		this.dir = dir;
	}

	/**
	 * Run VTK applet for visualization 
	 */
	public void Execute() {

		this.rp.init(this.dir, this.urlstring);
		this.appName = this.rp.getJobParamValue(this.probName, "Machine");
		this.userName = this.rp.getJobParamValue(this.probName, "User");
		this.command = this.rp.getJobParamValue(this.probName, "Command");
		// For example, a Machine value of "vtkViewer" loads WebFlow.ToolBar.vtkViewer.
		String className = "WebFlow.ToolBar."+this.appName;

		try {
			this.vtkclass = Class.forName(className);
			this.constructors = this.vtkclass.getConstructors();
			Object[] initArgs = new Object[1];
			initArgs[0] = this.command;
			// The Command value is the single constructor argument, so the loaded class must be an
			// Applet whose first reported public constructor takes one String.
			this.vtkobject = (Applet)this.constructors[0].newInstance(initArgs);
		    this.vtkApplet = new AppletFrame(this.vtkobject, "VTK Java Demo");
		} catch(ClassNotFoundException e1) {
			System.err.println(e1);
			return;
		} catch(InstantiationException e2) {
			System.err.println(e2);
			return;
		} catch (IllegalAccessException e3) {
			System.err.println(e3);
			return;
		} catch (InvocationTargetException e4) {
			// Prints the exception thrown inside the constructor rather than the reflection
			// wrapper; every caught case returns before the frame is shown.
			System.err.println(e4.getCause());
			return;
		}
		this.vtkApplet.show();
		this.vtkApplet.addWindowListener(new WindowAdapter() {
			// Closing the window only hides the frame.
			public void windowClosing(WindowEvent e) { vtkApplet.hide(); }
		});

	}

}
