// Stand-in for VTK's vtkSource (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkSource {
  vtkDataSet output = new vtkDataSet();

  public void SetInput(vtkDataSet input) {
  }

  public vtkDataSet GetOutput() {
    return output;
  }

  public void Update() {
  }
}
