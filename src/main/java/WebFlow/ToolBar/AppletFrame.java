package WebFlow.ToolBar;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.net.URL;

/**
 * Frame that hosts an applet outside a browser. The applet gets a stub with no document or code
 * base, then init and start run. The frame starts hidden.
 */
public class AppletFrame extends Frame implements AppletStub {

    Applet applet;

    public AppletFrame(Applet applet, String title) {
	super(title);
	this.applet = applet;
	applet.setStub(this);
	setLayout(new BorderLayout());
	add(applet, BorderLayout.CENTER);
	applet.init();
	applet.start();
	pack();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return null; }
    public URL getCodeBase() { return null; }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { pack(); }
}
