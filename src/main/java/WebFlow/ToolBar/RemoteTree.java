/*
 * Builds a tree for a remote directory. returnFiles gets a listing from the FBServer, and addNodes
 * turns that listing into child nodes of a Swing tree model.
 */
package WebFlow.ToolBar;

import WebFlow.FB.FBServer;
import WebFlow.RemoteFile.RemoteFile;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class RemoteTree extends TreeFactory {

    RemoteFile rf;
    FBServer fb;

    public RemoteTree(RemoteFile frf, FBServer ffb)
    {
	rf=frf;
	fb=ffb;
    }

    public String[] returnFiles(String directory){
	return(fb.getFileList(directory));
    }


    public void addNodes(DefaultMutableTreeNode parent, 
			  DefaultTreeModel mode,
			  String[] files,
			  String file)
    {
	// A directory entry, checked as file + name, gets one "<Empty>" child through the empty-list
	// branch. An empty listing yields a single "<Empty>" leaf.
	if(files.length > 0){
	    for(int i=0;i<files.length;i++){
	        DefaultMutableTreeNode node=new DefaultMutableTreeNode();
		if(fb.checkForDirectory(file+files[i])){
		    addNodes(node, mode, new String[0], files[i]);
		}
		node.setUserObject(files[i]);
		mode.insertNodeInto(node,parent,parent.getChildCount());
	    }
	}else{
            DefaultMutableTreeNode node=new DefaultMutableTreeNode();
            node.setUserObject("<Empty>");
            mode.insertNodeInto(node,parent,parent.getChildCount());
	}
    }


}
