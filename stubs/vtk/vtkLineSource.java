// Stand-in for VTK's vtkLineSource (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkLineSource extends vtkSource {
  public void SetPoint1(double x, double y, double z) {
  }

  public void SetPoint2(double x, double y, double z) {
  }

  public void SetResolution(int resolution) {
  }
}
