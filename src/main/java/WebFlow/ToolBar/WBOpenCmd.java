package WebFlow.ToolBar;

import extensions.generic.Command;

/**
 * Starts the web browser command of the properties file as a process.
 */
public class WBOpenCmd implements Command {

    String cmd;

    public WBOpenCmd(String cmd) {
	this.cmd = cmd;
    }

    public void Execute() {
	try {
	    Runtime.getRuntime().exec(cmd);
	} catch (Exception e) {
	    System.out.println("Could not start the browser: " + e);
	}
    }
}
