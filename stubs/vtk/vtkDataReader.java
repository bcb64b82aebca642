// Stand-in for VTK's vtkDataReader (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkDataReader extends vtkSource {
  public void SetFileName(String name) {
  }

  public void ReadFromInputStringOn() {
  }

  public void SetInputString(String input) {
  }

  public void SetVectorsName(String name) {
  }
}
