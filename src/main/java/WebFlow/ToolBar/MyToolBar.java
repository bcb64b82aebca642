/*
 * Builds the client's main menu-bar window and connects it to remote services. The constructor
 * registers a context for the user under the master WebFlowContext and adds seven modules to it.
 * It narrows those modules to typed references and restores saved user context data. When the
 * control reports the slave server as "Yes", it repeats this setup under a slave context and adds
 * a slave job menu. Each menu item is a CmdMenuItem that carries a command object, and clicking it
 * runs that command. The two job menus and the local-applications menu are refilled from parsed
 * description files each time they open, and emptied each time they close.
 */
package WebFlow.ToolBar;

import WebFlow.ClientUtils;
import WebFlow.ContextManager.ContextManager;
import WebFlow.ContextManager.ContextManagerHelper;
import WebFlow.Control.GOWControl;
import WebFlow.RemoteFile.RemoteFile;
import WebFlow.RemoteFile.RemoteFileHelper;
import WebFlow.RemoteParse.RemoteParse;
import WebFlow.RemoteParse.RemoteParseHelper;
import WebFlow.SerialHash.SerialHash;
import WebFlow.SerialHash.SerialHashHelper;
import WebFlow.WebFlowContext;
import WebFlow.WebFlowContextHelper;
import WebFlow.hashtable.ContextData;
import WebFlow.hashtable.ContextDataHelper;
import WebFlow.hashtable.SaveContext;
import WebFlow.hashtable.SaveContextHelper;
import WebFlow.submitJob.submitJob;
import WebFlow.submitJob.submitJobHelper;

import extensions.generic.ExitCmd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.omg.CORBA.ORB;

/**
 * Serves as the shared ActionListener for the static menu items. The dynamically built job and VTK
 * items get their own listeners instead.
 */
public class MyToolBar extends JFrame implements ActionListener  {


    JMenuBar menuBar;

    JMenu FileMenu;
    JMenu EditMenu;
    JMenu BrowserMenu;
    JMenu JobMenu;
    JMenu MonitorMenu;
    JMenu FBMenu;
    JMenu LocMenu;

    CmdMenuItem ExitItem;
    CmdMenuItem AddApp;
    CmdMenuItem RmApp;
    CmdMenuItem WBOpen;
    CmdMenuItem WBClose;
    CmdMenuItem JMOpen;
    CmdMenuItem JMClose;
    CmdMenuItem FBOpen;
    CmdMenuItem FBClose;

    AppletFrame fbApplet;
    AppletFrame jmApplet;

    /**
     * Parallel lists of the dynamic master job items and their SJCmd commands. Index i in one list
     * matches index i in the other, and both are emptied when the menu closes.
     */
    Vector sjMenuVec;
    Vector sjCmdVec;

    GOWControl gowcontrol;
    String cmd;
    String descDir;
    String urlstring;

    //slave server
    String slavedescDir;
    String slaveID;
    String masterID;
    JMenu slaveJobMenu;
    Vector slavesjMenuVec;
    Vector slavesjCmdVec;
    /**
     * Refilled from the slave parser each time the slave job menu opens.
     */
    String[] slaveprobNames=null;
    String[] slaveprobVals=null;
    String slaveServerOK;

    /**
     * Master job names with ".vtk" entries removed, rebuilt on every open of the master job menu.
     */
    String[] probNames=null;
    String[] probVals=null;
    String userName;

    /**
     * Names ending in ".vtk" taken from vtkDesc.xml, rebuilt on every open of the
     * local-applications menu.
     */
    String[] vtkprobNames=null;
    Vector vtkMenuVec;
    Vector vtkCmdVec;
    String[] jobNames=null;
    ORB orb;
    WebFlowContext master= null;
    WebFlowContext myContext;
    org.omg.CORBA.Object myContextObj;
    org.omg.CORBA.Object mySubmitObj;
    org.omg.CORBA.Object mySerHashObj;
    org.omg.CORBA.Object myCMObj;
    org.omg.CORBA.Object myCDObj;
    org.omg.CORBA.Object mySCObj;
    org.omg.CORBA.Object myRFObj;
    org.omg.CORBA.Object myRPObj;

    submitJob sj;
    SerialHash sh;
    ContextManager cm;
    RemoteFile rf;
    ContextData cd;
    SaveContext sc;
    RemoteParse rp;

    //slave server
    WebFlowContext slaveWFC = null;
    submitJob slavesj;
    SerialHash slavesh;
    ContextManager slavecm;
    RemoteFile slaverf;
    ContextData slavecd;
    SaveContext slavesc;
    RemoteParse slaverp;


    /**
     * Leaves every field at its default and builds no menus or remote connections.
     */
    public MyToolBar(){};
    public MyToolBar(GOWControl Control){
	
	super("GOW Tool Bar");

	gowcontrol=Control;
	menuBar= new JMenuBar();
	setJMenuBar(menuBar);
	sjMenuVec= new Vector();
	sjCmdVec=new Vector();
	vtkMenuVec=new Vector();
	vtkCmdVec=new Vector();
	descDir=gowcontrol.getDescDir();
	userName=gowcontrol.getUserName();

	cmd=gowcontrol.getBrowserCommand();
	master=gowcontrol.getMaster();
	urlstring = gowcontrol.getUrlString();
	// Appends the "/GOW" path segment. Every rp.init call, SJCmd and vtkCmd receives this extended
	// string.
	urlstring += "/GOW";

	//slave server
	slavedescDir=gowcontrol.getDescDirForSlave();
	slaveID=gowcontrol.getSlaveID();
	masterID=master.getObjectID();
	// Looks up the slave context by the path masterID + "/" + slaveID under master. This runs
	// before the try below and regardless of slaveServerOK, so an exception here propagates out of
	// the constructor.
	slaveWFC=WebFlowContextHelper.narrow(master.getContext(masterID+"/"+slaveID));
	slavesjMenuVec= new Vector();
	slavesjCmdVec=new Vector();
	slaveServerOK=gowcontrol.getSlaveServerOK();

	// Closing the toolbar ends the whole JVM, which also removes the two applet frames.
	addWindowListener( new WindowAdapter(){
	    public void windowClosing(WindowEvent e){				    
		System.exit(0);
	    }
	});
	
	try{
		// Creates a context named after the user under master. One module of each of the seven
		// kinds is then added to that context and narrowed to its interface.
		myContextObj = master.addNewContext(userName);
		myContext = WebFlowContextHelper.narrow(myContextObj);
		mySubmitObj  = myContext.addNewModule("submit");
		mySerHashObj = myContext.addNewModule("SerialHash");
		myCMObj      = myContext.addNewModule("ContextManager");
		myRFObj      = myContext.addNewModule("RemoteFile");
		myCDObj      = myContext.addNewModule("ContextData");
		mySCObj      = myContext.addNewModule("SaveContext");
		myRPObj      = myContext.addNewModule("RemoteParse");

		sj = submitJobHelper.narrow(mySubmitObj);          
		sh = SerialHashHelper.narrow(mySerHashObj);
		cm = ContextManagerHelper.narrow(myCMObj);
		rf = RemoteFileHelper.narrow(myRFObj);
		cd = ContextDataHelper.narrow(myCDObj);
		sc = SaveContextHelper.narrow(mySCObj);
		rp = RemoteParseHelper.narrow(myRPObj);
		
		// restore saved user context when none is set yet
		cm.init(myContext,mySCObj,myRFObj);
		if(!cm.setUserContextData(myContext, descDir, userName)){
		    // The saved data is read from descDir, a "/" separator, then the user name.
		    sc.readContextData(myContext, descDir+"/"+userName);
		    ClientUtils.restoreChildren(myContext, cm, sc);
		}
		
		//slave server
		if(slaveServerOK.equals("Yes")){
		    // Reuses the myContext and my*Obj fields, so after this block they refer to the slave
		    // context and its modules. The master modules then stay reachable only through sj, sh,
		    // cm, rf, cd, sc and rp.
		    myContextObj = slaveWFC.addNewContext(userName);
		    myContext = WebFlowContextHelper.narrow(myContextObj);
		    mySubmitObj  = myContext.addNewModule("submit");
		    mySerHashObj = myContext.addNewModule("SerialHash");
		    myCMObj      = myContext.addNewModule("ContextManager");
		    myRFObj      = myContext.addNewModule("RemoteFile");
		    myCDObj      = myContext.addNewModule("ContextData");
		    mySCObj      = myContext.addNewModule("SaveContext");
		    myRPObj      = myContext.addNewModule("RemoteParse");
		    
		    slavesj = submitJobHelper.narrow(mySubmitObj);          
		    slavesh = SerialHashHelper.narrow(mySerHashObj);
		    slavecm = ContextManagerHelper.narrow(myCMObj);
		    slaverf = RemoteFileHelper.narrow(myRFObj);
		    slavecd = ContextDataHelper.narrow(myCDObj);
		    slavesc = SaveContextHelper.narrow(mySCObj);
		    slaverp = RemoteParseHelper.narrow(myRPObj);
		    
		    slavecm.init(myContext,mySCObj,myRFObj);
		    if(!slavecm.setUserContextData(myContext,slavedescDir,userName)){
			slavesc.readContextData(myContext,slavedescDir+"/"+userName);
			ClientUtils.restoreChildren(myContext,slavecm,slavesc);
		    }
		}
	}
	catch(Exception e){
		// A failure anywhere in the remote setup is only printed, and construction goes on. Module
		// references not yet assigned stay null, and the menus built below still capture them.
		e.printStackTrace();
	}

	
	// Both applet frames are created hidden and are only hidden again on close, so the same frame
	// objects stay with the AppOpenCmd and AppCloseCmd items built below.
	fbApplet= new AppletFrame(new UDapplet(),"File Browser");
	fbApplet.hide();
	fbApplet.addWindowListener( new WindowAdapter(){
	    public void windowClosing(WindowEvent e){				    
		    fbApplet.hide();
	    }
	});
	// The tracker applet receives this toolbar, which exposes the module getters at the end of the
	// class.
	jmApplet= new AppletFrame(new TrackerApplet(this),"Job Monitor");
	jmApplet.hide();
	jmApplet.addWindowListener( new WindowAdapter(){
	    public void windowClosing(WindowEvent e){				    
		    jmApplet.hide();
	    }
	});

	//File Menu

	FileMenu = new JMenu("File");
        ExitItem = new CmdMenuItem("Exit");
	ExitItem.addActionListener(this);
	ExitItem.setCommand(new ExitCmd());
	FileMenu.add(ExitItem);

  	menuBar.add(FileMenu);

	//Edit menu

	EditMenu = new JMenu("Edit");

	AddApp = new CmdMenuItem("Add Local Application");
	AddApp.addActionListener(this);
	AddApp.setCommand(new AddCmd());
	// Both Edit items start disabled, and nothing in this class enables them.
	AddApp.setEnabled(false);
	RmApp = new CmdMenuItem("Remove Local Application");
	RmApp.addActionListener(this);
	RmApp.setCommand(new RmCmd());
	RmApp.setEnabled(false);

	EditMenu.add(AddApp);
	EditMenu.add(RmApp);
  	menuBar.add(EditMenu);

	// Web Browser Menu 

	BrowserMenu = new JMenu("Web Browser");
	WBOpen = new CmdMenuItem("Open");
	WBOpen.addActionListener(this);
	WBOpen.setCommand(new WBOpenCmd(cmd));
	BrowserMenu.add(WBOpen);
  	menuBar.add(BrowserMenu);

	// Job Menu

	JobMenu = new JMenu("Submit Job(M)");

	// The label and separator stay permanently. Dynamic job items are appended after them and
	// removed again on close, so repeated opens do not pile up items.
	JobMenu.add("Pending Jobs:");
	JobMenu.addSeparator();
	// Opening the menu parses the job description and builds fresh items, and deselecting or
	// cancelling removes them, so each open reflects the current file.
	JobMenu.addMenuListener(new MenuListener() {
		public void menuCanceled(MenuEvent e){
		    System.out.println("Menu Canceled");	
		    destroyDynMenu((JMenu)e.getSource() );
		}					    
		public void menuDeselected(MenuEvent e){
		    destroyDynMenu((JMenu)e.getSource());
		}					    
		public void menuSelected(MenuEvent e){
		    JMenu jm=((JMenu)e.getSource());
		    // loading problem names here
		    rp.init(descDir+userName+"/JobDesc.xml",urlstring);
		    String[] jobNames=rp.getJobNames();
	       
		// Entries ending in ".vtk" are dropped: [a, b.vtk] becomes [a]. When the list is empty,
		// the names are fetched again.
		if(jobNames.length != 0){
                	probNames= new String[jobNames.length];
			int n=0;
			for(int i=0;i < jobNames.length;i++){
				if(!jobNames[i].trim().endsWith(".vtk")) 
				probNames[n++]=jobNames[i];
			}
			// The array was sized for every name and filled in order, so it is trimmed to the n
			// kept entries. For example, three names with one ".vtk" give length 2.
			probNames=Arrays.copyOf(probNames,n);
		}
		else 
			probNames=rp.getJobNames();

			constructDynMenu(jm);
		}
		// Appends one item per name, each bound to an SJCmd built from the master modules and the
		// JobDesc.xml path. The item's own listener runs its command, so the toolbar's
		// actionPerformed is not involved.
		private void constructDynMenu(JMenu jm){
		    for(int i=0;i<probNames.length;i++){
			sjMenuVec.add(new CmdMenuItem(probNames[i]));
			String problemFile=descDir+userName+"/JobDesc.xml";
			sjCmdVec.add(new SJCmd(probNames[i],urlstring,sj,sh,rp,problemFile)); 
			((CmdMenuItem)sjMenuVec.get(i)).addActionListener(new ActionListener(){
			    public void actionPerformed(ActionEvent e){				    
				((CommandHolder)e.getSource()).getCommand().Execute();
			    }
			});
			((CmdMenuItem)sjMenuVec.get(i)).setCommand((SJCmd)sjCmdVec.get(i));
			jm.add(((CmdMenuItem)sjMenuVec.get(i)));
		    }
		}
		// Removes only the items recorded in sjMenuVec, leaving the label and separator. It then
		// clears both lists, because constructDynMenu indexes them from zero and needs them empty.
		private void destroyDynMenu(JMenu jm){
		    for(int i=0;i<sjMenuVec.size();i++){
			jm.remove(((CmdMenuItem)sjMenuVec.get(i)));
		    }
		     sjMenuVec.clear();
		     sjCmdVec.clear();
		}
	});


	menuBar.add(JobMenu);

	//slave server
	if(slaveServerOK.equals("Yes")){
	    slaveJobMenu=new JMenu("Submit Job(S)");
	    slaveJobMenu.add("Pending Jobs:");
	    slaveJobMenu.addSeparator();
	    slaveJobMenu.addMenuListener(new MenuListener(){
		    public void menuCanceled(MenuEvent e){
			System.out.println("Menu Canceled(slave)");
			destroyDynMenu((JMenu)e.getSource() );
		    }
		    public void menuDeselected(MenuEvent e){
			destroyDynMenu((JMenu)e.getSource());
		    }
		    public void menuSelected(MenuEvent e){
			JMenu jm=((JMenu)e.getSource());
			slaverp.init(slavedescDir+userName+"/JobDesc.xml",urlstring);
			// Unlike the master menu, slave names are used unfiltered, ".vtk" entries included.
			slaveprobNames=slaverp.getJobNames();
			constructDynMenu(jm);
		    }
			private void constructDynMenu(JMenu jm){
			    for(int i=0;i<slaveprobNames.length;i++){
				slavesjMenuVec.add(new CmdMenuItem(slaveprobNames[i]));
				String problemFile=slavedescDir+userName+"/JobDesc.xml";
				// Commands get the slave modules and slave description path, but the
				// master-derived urlstring.
				slavesjCmdVec.add(new SJCmd(slaveprobNames[i],urlstring,slavesj,slavesh,slaverp,problemFile)); 
				((CmdMenuItem)slavesjMenuVec.get(i)).addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){				    
					    ((CommandHolder)e.getSource()).getCommand().Execute();
					}
				    });
				((CmdMenuItem)slavesjMenuVec.get(i)).setCommand((SJCmd)slavesjCmdVec.get(i));
				jm.add(((CmdMenuItem)slavesjMenuVec.get(i)));
			    }
			}
		    private void destroyDynMenu(JMenu jm){
			for(int i=0;i<slavesjMenuVec.size();i++){
			    jm.remove(((CmdMenuItem)slavesjMenuVec.get(i)));
			}
			slavesjMenuVec.clear();
			slavesjCmdVec.clear();
		    }
		});
	    menuBar.add(slaveJobMenu);
	}

	// Job Monitor Menu

	MonitorMenu = new JMenu("Job Monitor");
	JMOpen = new CmdMenuItem("Open");
	JMOpen.addActionListener(this);
	JMOpen.setCommand(new AppOpenCmd(jmApplet));
	JMClose = new CmdMenuItem("Close");
	JMClose.addActionListener(this);
	JMClose.setCommand(new AppCloseCmd(jmApplet));
	MonitorMenu.add(JMOpen);
	MonitorMenu.add(JMClose);
  	menuBar.add(MonitorMenu);

	// File Browser Menu

	FBMenu = new JMenu("File Browser");
	FBOpen = new CmdMenuItem("Open");
	FBOpen.addActionListener(this);
	FBOpen.setCommand(new AppOpenCmd(fbApplet));
	FBClose = new CmdMenuItem("Close");
	FBClose.addActionListener(this);
	FBClose.setCommand(new AppCloseCmd(fbApplet));
	FBMenu.add(FBOpen);
	FBMenu.add(FBClose);
  	menuBar.add(FBMenu);
	

	// Local Menu

	LocMenu = new JMenu("Local Applications");
	LocMenu.add("VTK File List:");
	LocMenu.addSeparator();
	LocMenu.addMenuListener(new MenuListener() {
		public void menuCanceled(MenuEvent e){
		    System.out.println("Menu Canceled");	
		    destroyDynMenu((JMenu)e.getSource() );
		}					    
		public void menuDeselected(MenuEvent e){
		    destroyDynMenu((JMenu)e.getSource());
		}					    
		public void menuSelected(MenuEvent e){
		    JMenu jm=((JMenu)e.getSource());
		    // loading problem names here
		    rp.init(descDir+userName+"/vtkDesc.xml",urlstring);
		    String[] jobNames=rp.getJobNames();

		    if(jobNames.length != 0){
			vtkprobNames= new String[jobNames.length];
			int n=0;
		        for(int i=0;i < jobNames.length;i++){
			    // Entries not ending in ".vtk" are dropped.
			    if(jobNames[i].trim().endsWith(".vtk")) 
			    vtkprobNames[n++]=jobNames[i];
			}    
			// Trimmed as in the job menu. For example, [a, b.vtk] keeps only [b.vtk].
			vtkprobNames=Arrays.copyOf(vtkprobNames,n);
		    }
		    else     
			vtkprobNames=rp.getJobNames();
		    
		    constructDynMenu(jm);
		}
		private void constructDynMenu(JMenu jm){
		    for(int i=0;i<vtkprobNames.length;i++){
			vtkMenuVec.add(new CmdMenuItem(vtkprobNames[i]));
			String problemFile=descDir+userName+"/vtkDesc.xml";
			// VTK commands use the master modules sj, sh and rp, even when a slave exists.
			vtkCmdVec.add(new vtkCmd(vtkprobNames[i],urlstring,sj,sh,rp,problemFile)); 
			((CmdMenuItem)vtkMenuVec.get(i)).addActionListener(new ActionListener(){
			    public void actionPerformed(ActionEvent e){				    
				((CommandHolder)e.getSource()).getCommand().Execute();
			    }
			});
			((CmdMenuItem)vtkMenuVec.get(i)).setCommand((vtkCmd)vtkCmdVec.get(i));
			jm.add(((CmdMenuItem)vtkMenuVec.get(i)));
		    }
		}
		private void destroyDynMenu(JMenu jm){
		    for(int i=0;i<vtkMenuVec.size();i++){
			jm.remove(((CmdMenuItem)vtkMenuVec.get(i)));
		    }
		     vtkMenuVec.clear();
		     vtkCmdVec.clear();
		}
	});


	menuBar.add(LocMenu);
    }


    /**
     * Every source that registered this listener is a CmdMenuItem and CommandHolder, and its
     * command runs directly on the Swing event thread.
     */
    public void actionPerformed(ActionEvent e){

	((CommandHolder)e.getSource()).getCommand().Execute();

    }

    public submitJob getSubmitJob()
    {
        // Returns null if remote setup failed before the master modules were narrowed.
        return sj;
    }

    public ContextManager getContextManager()
    {
        return cm;
    }

    //slave server
    public submitJob getSubmitJobForSlave()
    {
        // Stays null unless slaveServerOK was "Yes" and the slave setup reached this assignment.
        return slavesj;
    }

    public ContextManager getContextManagerForSlave()
    {
        // Null under the same conditions as the slave submitJob reference.
        return slavecm;
    }

}
