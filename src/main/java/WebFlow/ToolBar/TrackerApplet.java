/*
 * Applet shell that takes the job submitter and context manager from the given toolbar at
 * construction and builds a TrackPanel in init. The panel reads both values back through the
 * getters, so the constructor must run before init.
 */
package WebFlow.ToolBar;

import WebFlow.ContextManager.ContextManager;
import WebFlow.submitJob.submitJob;

import javax.swing.JApplet;

public class TrackerApplet extends JApplet
{
    TrackPanel basePanel;
    submitJob sj = null;
    ContextManager cm = null;
    MyToolBar mytoolbar;

    public TrackerApplet(MyToolBar mytoolbar1)  {
        mytoolbar = mytoolbar1;
        sj = mytoolbar.getSubmitJob();
        cm = mytoolbar.getContextManager();
    }

    public void init(){
	basePanel = new TrackPanel(this);
	getContentPane().add(basePanel);
    }

    public submitJob getSubmitJob() {
        return sj;
    }

    public ContextManager getContextManager() {
        return cm;
    }

}
