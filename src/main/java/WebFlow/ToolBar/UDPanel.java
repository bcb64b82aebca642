/*
 * Builds a file-transfer panel with a remote directory tree and a local one, each writing its
 * clicked path into an editable text field, plus Uload/Dload direction buttons and a Transfer
 * button. The expected order is a tree click (or a typed path), then a direction button, which
 * copies both text fields into localPath and remotePath, records transferState and enables
 * Transfer. Transfer then sorts each path into file or directory and calls the FileTransferBean.
 * The panel listens to its own buttons and both trees, and all handlers share the path fields and
 * the last clicked TreePaths.
 */
package WebFlow.ToolBar;

import WebFlow.RemoteFile.RemoteFile;

import extensions.generic.FileTransferBean;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

public class UDPanel extends JPanel 
	implements ActionListener, MouseListener, TreeExpansionListener {

	/**
	 * Root directories the trees are built from; on clients whose os.name does not start with
	 * "Window", the constructor replaces localDir with "/tmp".
	 */
	String remoteDir = "/tmp";
	String localDir = "C:\\";
	String osName;
	/**
	 * Platform flags passed to tree creation, assembleDir and expandChild for the matching tree;
	 * windowUnixClient becomes true on Windows clients, while windowUnixServer keeps its initial
	 * false within this class.
	 */
	boolean windowUnixClient = false;
	boolean windowUnixServer = false;

	UDapplet applet;
	/**
	 * null until Uload or Dload is pressed, then "upload" or "download"; Transfer branches on it
	 * with equals, and it is not cleared after a transfer.
	 */
	String transferState = null;
	FileTransferBean ftb;
	RemoteFile rf;
	/**
	 * Selection paths from the last click on each tree; the transfer code reads a file name from
	 * them when the target is a directory, so they refer to the last clicked node even if the text
	 * field was typed over since.
	 */
	TreePath tpRem;
	TreePath tpLoc;

	JTextField srcText;
	JTextField dstText;
	JTextField statusText;

	/**
	 * Last values written to the read-only source, destination and status fields; srcTextVal and
	 * dstTextVal hold "host:path" strings built by the direction buttons.
	 */
	String srcTextVal = "";
	String dstTextVal = "";
	String statusTextVal = "";

	JButton upload;
	JButton download;
	JButton transfer;
	JTextField remoteText;
	JTextField localText;
	JTextArea temp1;
	JTextArea temp2;
	JPanel buttonPanel1;
	JPanel buttonPanel2;
	JPanel remotePanel;
	JPanel localPanel;
	JPanel basePanel1;
	JPanel basePanel2;
	JPanel directionPanel;
	JPanel commandPanel;

	JScrollPane JSPRemote;
	JScrollPane JSPLocal;
	JTree localTree;
	JTree remoteTree;

	Box bigBox; 
	Box biggerBox; 
	Box commandBox;

	URL leftImagePath;
	URL rightImagePath;

	/**
	 * Host label placed before the remote side of the source/destination display; it does not
	 * affect the paths passed to the transfer calls.
	 */
	String URLhost = "";
	String localPath = "";
	String remotePath = "";
	String localFile;
	String remoteFile;
	
	/**
	 * Takes the transfer bean, remote-file object and both tree builders from the applet, so the
	 * applet must create them before constructing this panel. The trees are built before initGui
	 * because initGui wraps them in scroll panes.
	 */
	public UDPanel(UDapplet applet) {

		this.applet = applet;
		this.ftb = applet.getFileTransferBean();
		this.rf = applet.getRemoteFileObj();
		this.rf.test();
		this.URLhost = "files.example";

		try {
			this.leftImagePath = new URL("http://files.example:8001/GOW/applets/left.gif");
			this.rightImagePath = new URL("http://files.example:8001/GOW/applets/right.gif");
		} catch (Exception e) {
			e.printStackTrace();
		}

        /* get system properties (operating system) */
        System.out.println("OS name: "+System.getProperty("os.name"));
        System.out.println("OS arch: "+System.getProperty("os.arch"));
        System.out.println("OS version: "+System.getProperty("os.version"));

		this.osName = System.getProperty("os.name");
		// For example, an os.name of "Windows 10" keeps the C:\ root and sets windowUnixClient,
		// while "Linux" switches localDir to "/tmp" and leaves the flag false.
		if(!osName.startsWith("Window")) this.localDir = "/tmp";
		else this.windowUnixClient = true;
		this.localTree = applet.getLocalTree().createTree(localDir, windowUnixClient); 
		this.localTree.addMouseListener(this);
		this.localTree.addTreeExpansionListener(this);

		this.remoteTree = applet.getRemoteTree().createTree(remoteDir, windowUnixServer);
		this.remoteTree.addMouseListener(this);
		this.remoteTree.addTreeExpansionListener(this);

		this.initGui();

	}

	/**
	 * Stacks the direction buttons, then a row with the remote tree panel on the left and the
	 * local one on the right separated by a 50-pixel strut, then a 15-pixel gap, then the
	 * source/dest/status/Transfer block.
	 */
	private void initGui() {

		this.commandBox = Box.createVerticalBox();
		this.bigBox  = Box.createHorizontalBox();

		this.biggerBox  = Box.createVerticalBox();

		this.basePanel1 = new JPanel();
		this.basePanel1.setLayout(new BorderLayout());
		this.basePanel2 = new JPanel();
		this.basePanel2.setLayout(new BorderLayout());

		this.directionPanel = new JPanel();

		// buttons 
		this.upload = new JButton("Uload", new ImageIcon(this.leftImagePath));
		this.upload.addActionListener(this);
		this.download = new JButton("Dload", new ImageIcon(this.rightImagePath));
		this.download.addActionListener(this);
		this.directionPanel.add(this.upload);
		this.directionPanel.add(this.download);

		// command 
		this.commandPanel = new JPanel();
		this.commandPanel.setLayout(new GridLayout(4, 1));
		Container sourcePanel = new JPanel();
		Container destPanel = new JPanel();
		Container statusPanel = new JPanel();
		Container transferPanel = new JPanel();

		this.srcText = new JTextField(10);
		// Display-only fields; updateText is the only code that writes them.
		this.srcText.setEditable(false);
		this.dstText = new JTextField(10);
		this.dstText.setEditable(false);
		this.statusText = new JTextField(10);
		this.statusText.setEditable(false);

		this.transfer = new JButton("Transfer Files!");
		this.transfer.addActionListener(this);
		// Stays disabled until Uload or Dload is pressed, and actionPerformed disables it again
		// after every transfer attempt.
		this.transfer.setEnabled(false);
		sourcePanel.setLayout(new BorderLayout());
		destPanel.setLayout(new BorderLayout());
		sourcePanel.add(new JLabel("Source:"), BorderLayout.WEST);
		sourcePanel.add(this.srcText, BorderLayout.CENTER);
		destPanel.add(new JLabel("Dest:"), BorderLayout.WEST);
		destPanel.add(this.dstText, BorderLayout.CENTER);
		statusPanel.setLayout(new BorderLayout());
		statusPanel.add(new JLabel("Status:"), BorderLayout.WEST);
		statusPanel.add(this.statusText, BorderLayout.CENTER);
		transferPanel.add(this.transfer);

		this.commandBox.add(sourcePanel);
		this.commandBox.add(destPanel);
		this.commandBox.add(statusPanel);
		this.commandBox.add(transferPanel);
		Container commandHolder = new JPanel();
		commandHolder.setLayout(new BorderLayout());
		commandHolder.add(this.commandBox, BorderLayout.SOUTH);

		// These fields stay editable, so a typed path is used just like one filled in by a tree
		// click; the direction buttons read whatever the fields hold at that moment.
		this.remoteText = new JTextField(20);
		this.localText = new JTextField(20);
		this.buttonPanel1 = new JPanel();
		this.buttonPanel1.setLayout(new BorderLayout());
		this.buttonPanel2 = new JPanel();
		this.buttonPanel2.setLayout(new BorderLayout());
		this.buttonPanel1.add(new JLabel("Remote File:"), BorderLayout.WEST);
		this.buttonPanel1.add(this.remoteText, BorderLayout.CENTER);
		this.buttonPanel2.add(new JLabel("Local File:"), BorderLayout.WEST);
		this.buttonPanel2.add(this.localText, BorderLayout.CENTER);

		this.JSPRemote = new JScrollPane(this.remoteTree,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		this.JSPRemote.setPreferredSize(new Dimension(100, 150));

		this.JSPLocal = new JScrollPane(this.localTree,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		this.JSPLocal.setPreferredSize(new Dimension(100, 150));

		this.basePanel1.add(this.JSPRemote, BorderLayout.CENTER);
		this.basePanel1.add(this.buttonPanel1, BorderLayout.SOUTH);
		this.basePanel2.add(this.JSPLocal, BorderLayout.CENTER);
		this.basePanel2.add(this.buttonPanel2, BorderLayout.SOUTH);

		this.bigBox.add(this.basePanel1);
		this.bigBox.add(Box.createHorizontalStrut(50));
		this.bigBox.add( this.basePanel2 );
		this.biggerBox.add(this.directionPanel);
		this.biggerBox.add(this.bigBox);
		this.biggerBox.add(Box.createVerticalStrut(15));
		this.biggerBox.add(commandHolder);

		this.add(this.biggerBox);

	}

	// handle button actions
	public void actionPerformed(ActionEvent ae) {             
		// The source is compared by identity against the three buttons; any other source only logs
		// an error.
		Object source = ae.getSource();
		if(source == this.upload) {
			this.transferState = "upload";
			this.transfer.setEnabled(true);
			this.statusTextVal = "Upload files to remote host.";
			this.updateText(this.statusText, this.statusTextVal);

			// For example, localText "/home/u/a.txt" and remoteText "/tmp/" give source
			// "localhost:/home/u/a.txt" and destination URLhost + ":/tmp/"; these display strings
			// are not used for the transfer itself.
			this.localPath = this.localText.getText();
			this.srcTextVal = "localhost:"+this.localPath;
			this.updateText(this.srcText, this.srcTextVal);

			this.remotePath = this.remoteText.getText();
			this.dstTextVal = this.URLhost+":"+this.remotePath;
			this.updateText(this.dstText, this.dstTextVal);

		} else if(source == this.download) {
			this.transferState = "download";
			this.transfer.setEnabled(true);
			this.statusTextVal = "Download files from remote host.";
			this.updateText(this.statusText, this.statusTextVal);

			this.remotePath = this.remoteText.getText();
			this.srcTextVal = this.URLhost+":"+this.remotePath;
			this.updateText(this.srcText, this.srcTextVal);

			this.localPath = this.localText.getText();
			this.dstTextVal = "localhost:"+this.localPath;
			this.updateText(this.dstText, this.dstTextVal);

		} else if(source == this.transfer) {
			// execute for selected files

			if(this.transferState == null) {
				this.updateText(this.statusText, "Please select Uload or Dload");
			} else if(this.transferState.equals("upload")) {
				this.updateText(this.statusText, "Uploading file(s)");
				try {
					// Chooses by the kinds of the two paths: file to file sends directly, file to
					// directory creates a remote file named after the local selection and sends
					// into it, directory to directory sends the whole directory, and directory to
					// file only reports an error. If no combination matches, for example for a
					// local path that does not exist, no branch runs and the status stays
					// "Uploading file(s)".
					if(((new File(this.localPath)).isFile()) 
											&& (this.rf.isFile(this.remotePath))){
						this.ftb.FileSend(this.localPath, this.remotePath);
						this.updateText(this.statusText, "Files uploaded");
					} else if(((new File(this.localPath)).isFile()) 
											&& (this.rf.isDirectory(this.remotePath))) {
						this.localFile = applet.getLocalTree().getFileName(this.tpLoc);
						// Plain concatenation with no separator: remotePath "/tmp/" and file name
						// "a.txt" give "/tmp/a.txt". The field itself is overwritten, while the
						// display keeps the old destination.
						this.remotePath = this.remotePath+this.localFile;
						this.rf.createNewFile(this.remotePath);
						this.ftb.FileSend(this.localPath, this.remotePath);
						this.updateText(this.statusText, "Files uploaded");
					} else if(((new File(this.localPath)).isDirectory()) 
											&& (this.rf.isDirectory(this.remotePath))) {
						this.ftb.DirectorySend(this.localPath, this.remotePath);
						this.updateText(this.statusText, "Directory uploaded");
					} else if(((new File(this.localPath)).isDirectory()) 
											&& (this.rf.isFile(this.remotePath))) {
						this.updateText(this.statusText, "Error: cannot upload directory to a file");
					} 
				} catch(Exception e) {
					this.updateText(this.statusText, "Error: could not upload");
					System.out.println("Error in FileSend");
					e.printStackTrace();
				}
			} else if(this.transferState.equals("download")) {
				this.updateText(this.statusText, "Downloading file(s)");
				try {
					// Mirrors the upload cases with the roles swapped: a remote directory into a
					// local file is refused, and a remote file into a local directory gets a new
					// local file named after the remote selection.
					if(((new File(this.localPath)).isFile()) 
											&& (this.rf.isFile(this.remotePath))){
						this.ftb.FileReceive(this.localPath, this.remotePath);
						this.updateText(this.statusText, "File downloaded");
					} else if(((new File(this.localPath)).isFile()) 
											&& (this.rf.isDirectory(this.remotePath))) {
						this.updateText(this.statusText, "Error: cannot download directory to a file");
					} else if(((new File(this.localPath)).isDirectory()) 
											&& (this.rf.isDirectory(this.remotePath))) {
						this.ftb.DirectoryReceive(this.localPath, this.remotePath);
						this.updateText(this.statusText, "Directory downloaded");
					} else if(((new File(this.localPath)).isDirectory()) 
											&& (this.rf.isFile(this.remotePath))) {
						this.remoteFile = applet.getRemoteTree().getFileName(this.tpRem);
						// On Windows clients a backslash is inserted, so "C:\data" and "b.txt"
						// give "C:\data\b.txt"; on other systems the name is appended directly.
						if(this.osName.startsWith("Window")) {
							this.remoteFile = "\\"+this.remoteFile;
						} 
						this.localPath = this.localPath+this.remoteFile;
						// Creates or truncates the target as an empty file and closes it, so the
						// local file exists before FileReceive runs.
						FileOutputStream create = new FileOutputStream(this.localPath);
						create.close();
						this.ftb.FileReceive(this.localPath, this.remotePath);
						this.updateText(this.statusText, "File downloaded");
					} 
				} catch(Exception e) {
					this.updateText(this.statusText, "Error: could not upload");
					System.out.println("Error in FileSend");
					e.printStackTrace();
				}
			}

			// Runs after every attempt, successful or not, so each transfer needs a fresh Uload or
			// Dload press, which also re-reads both text fields.
			this.transfer.setEnabled(false);
		} else {
			System.err.println("Event not found");
		}
	} 

	/**
	 * A click also overwrites remotePath or localPath directly, so a click made after Uload or
	 * Dload changes what Transfer uses while the source/destination display keeps the old text.
	 */
	public void mouseClicked(MouseEvent me) {

		Object source = me.getSource();
		if(source == this.remoteTree) {
			this.tpRem = this.remoteTree.getSelectionPath();
			this.remotePath = applet.getRemoteTree().assembleDir(this.tpRem, windowUnixServer);
			this.remoteText.setText(this.remotePath);
		} else if(source == this.localTree) {
			this.tpLoc = this.localTree.getSelectionPath();
			this.localPath = applet.getLocalTree().assembleDir(this.tpLoc, windowUnixClient);
			this.localText.setText(this.localPath);
		}

	}

	// load the children of the expanded node in the matching tree
	public void treeExpanded(TreeExpansionEvent te) {

		Object source = te.getSource();
		if(source == this.remoteTree) {
			// Each tree gets its own flag: the server flag for the remote tree and the client flag
			// for the local one.
			applet.getRemoteTree().expandChild(te.getPath(), windowUnixServer);
		} else if(source == this.localTree) {
			applet.getLocalTree().expandChild(te.getPath(), windowUnixClient);
		}
	}
	public void treeCollapsed(TreeExpansionEvent te) {
	}
	
	/**
	 * Makes the field editable only around setText and always leaves it read-only afterwards.
	 */
	private void updateText(JTextField text, String value) {
		text.setEditable(true);
		text.setText(value);
		text.setEditable(false);
	}

	/**
	 * No-op handlers needed to satisfy MouseListener; only clicks are handled.
	 */
	public void mouseEntered(MouseEvent me){
	}
	public void mouseExited(MouseEvent me){
	}
	public void mousePressed(MouseEvent me){
	}
	public void mouseReleased(MouseEvent me){
	}
}
