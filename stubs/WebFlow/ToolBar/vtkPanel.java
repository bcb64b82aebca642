// Stand-in for VTK's vtkPanel, the AWT canvas that shows a renderer: plain, draws nothing.
package WebFlow.ToolBar;

import java.awt.Canvas;
import java.awt.Event;

import vtk.vtkRenderWindow;
import vtk.vtkRenderer;

public class vtkPanel extends Canvas {
  private vtkRenderer renderer = new vtkRenderer();
  private vtkRenderWindow window = new vtkRenderWindow();

  public vtkRenderer getRenderer() {
    return renderer;
  }

  public vtkRenderWindow getRenderWindow() {
    return window;
  }

  public void Render() {
  }

  public boolean keyDown(Event e, int key) {
    return false;
  }
}
