// Stand-in for VTK's vtkVolumeRayCastMapper (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkVolumeRayCastMapper extends vtkMapper {
  public void SetVolumeRayCastFunction(vtkVolumeRayCastCompositeFunction function) {
  }
}
