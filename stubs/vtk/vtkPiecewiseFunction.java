// Stand-in for VTK's vtkPiecewiseFunction (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkPiecewiseFunction {
  public void AddSegment(double x1, double v1, double x2, double v2) {
  }
}
