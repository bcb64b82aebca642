package WebFlow.ToolBar;

import extensions.generic.Command;

/**
 * The Edit menu's Remove Local Application item, which the tool bar leaves disabled.
 */
public class RmCmd implements Command {

    public void Execute() {
	System.out.println("Remove Local Application is not available");
    }
}
