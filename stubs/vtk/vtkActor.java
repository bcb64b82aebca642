// Stand-in for VTK's vtkActor (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkActor extends vtkProp {
  vtkProperty property = new vtkProperty();

  public void SetMapper(vtkMapper mapper) {
  }

  public vtkProperty GetProperty() {
    return property;
  }
}
