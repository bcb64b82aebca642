// Stand-in for VTK's vtkViewport (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkViewport {
  public void SetStartRenderMethod(Object obj, String method) {
  }
}
