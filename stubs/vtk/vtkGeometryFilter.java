// Stand-in for VTK's vtkGeometryFilter (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkGeometryFilter extends vtkSource {
}
