/*
 * Builds Swing tree nodes from the local file system. returnFiles lists a directory's entry names,
 * and addNodes inserts one child per name under a given node, or a single "<Empty>" child when the
 * list is empty. Directories are not expanded, so each gets only that placeholder.
 */
package WebFlow.ToolBar;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LocalTree extends TreeFactory
{
    
    public String[] returnFiles(String url)
    {
	String [] retVal = null;
	try
	{
	    File dir = new File(url);
	    // list() returns null when the path is not a readable directory, and that null is passed
	    // back to the caller.
	    retVal = dir.list();
	} 
	catch (Exception e)
	{
	    System.err.println("Couldn't open the file.");
	    e.printStackTrace();
	}
	return retVal;
    }
    public void addNodes(DefaultMutableTreeNode category, DefaultTreeModel treeModel,
			 String[] files, String branch)
    {
	// files must not be null, because its length is read at once.
	if (files.length > 0)
	{
	    for (int i =0; i < files.length; i++)
	    {
		DefaultMutableTreeNode fileNode = new DefaultMutableTreeNode();
		// The path is formed by plain concatenation, so branch must end in a separator for
		// isDirectory to test the right file; for example, "dir/" and "a" give "dir/a".
		File node = new File(branch + files[i]);
		if (node.isDirectory())
		{
		    // Directories get an "<Empty>" placeholder child
		    addNodes(fileNode, treeModel, new String[0], files[i]);
		}
		fileNode.setUserObject(files[i]);
		// Inserting at getChildCount appends in list order, and going through the model fires its
		// insertion events.
		treeModel.insertNodeInto(fileNode, category, 
					 category.getChildCount());
	    } 
	}
	else
	{
	    DefaultMutableTreeNode emptyNode = new DefaultMutableTreeNode();
	    emptyNode.setUserObject("<Empty>");	
	    treeModel.insertNodeInto(emptyNode, category,
				     category.getChildCount());
	}
    }
}
