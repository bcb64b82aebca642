// Stand-in for VTK's vtkPolyDataNormals (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkPolyDataNormals extends vtkSource {
}
