// Stand-in for VTK's vtkVolume (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkVolume extends vtkProp {
  public void SetMapper(vtkVolumeRayCastMapper mapper) {
  }

  public void SetProperty(vtkVolumeProperty property) {
  }
}
