// Stand-in for VTK's vtkCleanPolyData (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkCleanPolyData extends vtkSource {
}
