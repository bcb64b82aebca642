/*
 * Base for lazily built file-style trees. createTree makes a root node for initDir and lets the
 * subclass list entries with returnFiles and attach them with addNodes. expandChild later rebuilds
 * one node's children from the path that assembleDir joins. rootNode and treeModel are shared by
 * these methods, so createTree must run before expandChild.
 */
package WebFlow.ToolBar;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *  Essentially an abstract class for organising treefactories
 */

public abstract class TreeFactory {

    DefaultMutableTreeNode rootNode;
    DefaultTreeModel treeModel;

    /**
     * The separator is a backslash on Windows and a slash otherwise; it is appended to initDir so
     * that addNodes receives a prefix that ends in a separator.
     */
    public JTree createTree(String initDir, boolean isWindows) {

	String separator = null;
	if (isWindows)
	    separator = "\\";
	else
	    separator = "/";



	rootNode  = new DefaultMutableTreeNode(initDir);

        treeModel = new DefaultTreeModel(rootNode);

	JTree tree = new JTree(treeModel);
	tree.setShowsRootHandles(true);

        //build the tree here
        String[] files = returnFiles(initDir);
        addNodes(rootNode, treeModel, files, initDir+separator);

        return tree;
    }

    /**
     * Children are removed before they are refilled, so repeated expansion never duplicates
     * entries; nodeStructureChanged makes the JTree redraw the node.
     */
    public void expandChild(TreePath parent, boolean isWindows) {
        String fileSep = "";
        String childPath = assembleDir(parent, isWindows);
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)parent.getLastPathComponent();
        //remove children

        node.removeAllChildren();

        String[] files = returnFiles(childPath);
        addNodes(node, treeModel, files, childPath);
        treeModel.nodeStructureChanged(node);
    }

    /**
     * Concatenates each path component, adding a separator where one is missing. On Unix, ["/",
     * "home", "u"] gives "/home/u/", and a null path gives "".
     */
    public String assembleDir(TreePath path, boolean isWindows){
        String file;
        String dir = "";
        String fileSep = "";
        TreePath path2;

	String separator = null;
	if (isWindows)
	    separator = "\\";
	else
	    separator = "/";

        if (path != null) {
             for (int i = 0; i < path.getPathCount(); i++) {
                 file = path.getPathComponent(i).toString();
		 if (!file.endsWith(separator))
		     file = file+separator;
                 dir = dir + file;
             }

        }
        return dir;
    }

    /**
     * Returns the text of the last path component, or null when the path is null.
     */
    public String getFileName(TreePath path) {
        String fileName = "";
        if (path != null)  {
            fileName = path.getLastPathComponent().toString();
            System.out.println(fileName);
            return fileName;
        } else {
             System.out.println("TreePath is null!");
             return null;
        }
    }

        // This is how to return the files in the direct path
        public abstract String[] returnFiles(String path);

        /**
         * Subclasses receive the parent node, the model, the listed entries and the directory
         * prefix those entries belong under.
         */
        public abstract void addNodes(DefaultMutableTreeNode curTop, DefaultTreeModel treeModel, String[] dir, String path);

}
