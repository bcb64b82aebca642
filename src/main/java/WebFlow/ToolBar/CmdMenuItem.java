/*
 * Swing menu item that holds a Command through the CommandHolder interface, so a handler can read
 * back the command bound to the item.
 */
package WebFlow.ToolBar;

import extensions.generic.Command;

import javax.swing.JMenuItem;

public class CmdMenuItem extends JMenuItem implements CommandHolder
{   
    /**
     * Null until setCommand is called.
     */
    protected Command menuCommand;
    public CmdMenuItem(String str)
    {
	super(str);
    }
    public void setCommand(Command cmd) 
    {	
	menuCommand = cmd; 
    }    
    public Command getCommand()
    {   
	return menuCommand; 
    }    

}
