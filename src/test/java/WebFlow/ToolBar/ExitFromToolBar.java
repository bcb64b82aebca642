package WebFlow.ToolBar;

import WebFlow.Control.GOWControl;

import java.awt.Frame;

/** Starts the tool bar as GOWControl does, then chooses File, Exit. */
public class ExitFromToolBar {
  public static void main(String[] args) {
    GOWControl.main(args);
    for (Frame f : Frame.getFrames())
      if (f instanceof MyToolBar) ((MyToolBar) f).ExitItem.doClick();
  }
}
