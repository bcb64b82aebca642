/*
 * Makes its AppletFrame visible when run; AppCloseCmd hides the same frame again.
 */
package WebFlow.ToolBar;

import extensions.generic.Command;

/**
 * Shows an applet frame.
 */
public class AppOpenCmd implements Command {

    AppletFrame frame;

    public AppOpenCmd(AppletFrame frame) {
	this.frame = frame;
    }

    public void Execute() {
	frame.setVisible(true);
    }
}
