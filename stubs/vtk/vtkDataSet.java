// Stand-in for VTK's vtkDataSet (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkDataSet {
  vtkDataSetAttributes pointData = new vtkDataSetAttributes();

  public vtkDataSetAttributes GetPointData() {
    return pointData;
  }

  public double GetLength() {
    return 0.0;
  }
}
