// Stand-in for VTK's vtkVectorDot (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkVectorDot extends vtkSource {
}
