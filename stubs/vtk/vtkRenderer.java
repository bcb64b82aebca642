// Stand-in for VTK's vtkRenderer (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkRenderer extends vtkViewport {
  public void AddActor(vtkProp prop) {
  }
}
