// Stand-in for VTK's vtkWarpVector (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkWarpVector extends vtkSource {
  public void SetScaleFactor(double factor) {
  }
}
