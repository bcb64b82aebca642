package WebFlow.ToolBar;

import extensions.generic.Command;

/**
 * The Edit menu's Add Local Application item, which the tool bar leaves disabled.
 */
public class AddCmd implements Command {

    public void Execute() {
	System.out.println("Add Local Application is not available");
    }
}
