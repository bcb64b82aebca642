// Stand-in for VTK's vtkDataSetAttributes (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkDataSetAttributes {
  public vtkDataArray GetScalars() {
    return null;
  }

  public vtkDataArray GetVectors() {
    return null;
  }
}
