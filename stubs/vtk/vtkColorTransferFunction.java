// Stand-in for VTK's vtkColorTransferFunction (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkColorTransferFunction {
  public void AddRGBSegment(double x1, double r1, double g1, double b1, double x2, double r2, double g2, double b2) {
  }
}
