package WebFlow.ToolBar;

import extensions.generic.Command;

/**
 * Hides an applet frame; it can be shown again.
 */
public class AppCloseCmd implements Command {

    AppletFrame frame;

    public AppCloseCmd(AppletFrame frame) {
	this.frame = frame;
    }

    public void Execute() {
	frame.setVisible(false);
    }
}
