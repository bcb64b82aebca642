/*
 * AWT menu item that carries a Command; getCommand returns null until setCommand has been called.
 */
package extensions.generic;

import java.awt.MenuItem;

public class CmdMenuItem extends MenuItem implements CommandHolder { 
									
	protected Command menuCommand;
	
	public CmdMenuItem(String name) {
		super(name);
	}
	
	public void setCommand(Command menuCommand){ 
		this.menuCommand = menuCommand;
	};
	
	public Command getCommand(){
		return menuCommand;
	};
	
}
