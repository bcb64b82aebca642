package WebFlow.ToolBar;

import WebFlow.ClientUtils;
import WebFlow.FB.FBServer;
import WebFlow.FB.FBServerHelper;
import WebFlow.RemoteFile.RemoteFile;
import WebFlow.RemoteFile.RemoteFileHelper;
import WebFlow.WebFlowContext;

import extensions.generic.FileTransferBean;

import javax.swing.JApplet;
import javax.swing.JTree;

import org.omg.CORBA.ORB;

/**
 * Applet that reads the master IOR from a URL, creates the RemoteFile and FileBrowser modules, and
 * builds the trees, the transfer bean and the panel from them.
 */
public class UDapplet extends JApplet {

	UDPanel basePanel;
	String urlfile = "http://files.example:8001/GOW/IOR/master.txt";
	String masterIOR;
	public ORB orb;
	public WebFlowContext master = null;
	org.omg.CORBA.Object obj;
	RemoteFile rf;
	FBServer fb;
	JTree tree;
	String root;//root of the tree.
	RemoteTree remoteTree;
	LocalTree localTree;
	FileTransferBean ftb;
	/**
 	 * 		Initialization
	 */
	public void init() {

		// connect to master
		this.masterIOR = ClientUtils.getIORFromURL(this.urlfile);
		this.orb = ClientUtils.initializeORB(this.masterIOR, orb);
		this.master = ClientUtils.getMasterServer(this.masterIOR, orb);
		// rf must be narrowed before the RemoteTree and the FileTransferBean are built, since both
		// take it.
		this.obj = ClientUtils.makeModule(this.master, "RemoteFile");
		this.rf = RemoteFileHelper.narrow(this.obj);
		this.rf.test();

		// file browser
		this.obj = ClientUtils.makeModule(this.master, "FileBrowser");
		this.fb = FBServerHelper.narrow(this.obj);
		this.fb.test();

		// file nodes
		this.localTree = new LocalTree();
		// The trees and the bean must exist before the UDPanel is built, because its constructor
		// reads them through the getters.
		this.remoteTree = new RemoteTree(this.rf, this.fb);

		// file transfer
		this.ftb = new FileTransferBean(this.rf);

		// set up GUI 
		this.basePanel = new UDPanel(this);
		this.getContentPane().add(this.basePanel);
	}

	// return remote file object
	public RemoteFile getRemoteFileObj() {
		return this.rf;
	}

	// return file browser server object
	public FBServer getFBServerObj() {
		return this.fb;
	}

	// return the RemoteTree object
	public RemoteTree getRemoteTree() {
		return this.remoteTree;
	}

	// return the LocalTree object
	public LocalTree getLocalTree() {
		return this.localTree;
	} 

	// return FileTransferBean object
	public FileTransferBean getFileTransferBean() {
		return this.ftb;
	} 
}
