// Stand-in for VTK's vtkStructuredGridOutlineFilter (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkStructuredGridOutlineFilter extends vtkSource {
}
