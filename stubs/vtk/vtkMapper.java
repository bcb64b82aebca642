// Stand-in for VTK's vtkMapper (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkMapper {
  public void SetInput(vtkDataSet input) {
  }

  public void ScalarVisibilityOn() {
  }

  public void ScalarVisibilityOff() {
  }

  public void SetScalarRange(double min, double max) {
  }

  public void SetScalarRange(double[] range) {
  }
}
