// Stand-in for VTK's vtkVolumeRayCastCompositeFunction (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkVolumeRayCastCompositeFunction {
}
