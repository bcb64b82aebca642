/*
 * Contract for components that store and return one Command.
 */
package WebFlow.ToolBar;

import extensions.generic.Command;

public interface CommandHolder
{      
    void setCommand(Command cmd); 
    Command getCommand();
}
