// Stand-in for VTK's vtkOutlineFilter (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkOutlineFilter extends vtkSource {
}
