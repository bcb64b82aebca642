// Stand-in for VTK's vtkDataArray (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkDataArray {
  public double[] GetRange() {
    return new double[2];
  }

  public double GetMaxNorm() {
    return 0.0;
  }
}
