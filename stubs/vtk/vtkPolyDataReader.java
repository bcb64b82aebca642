// Stand-in for VTK's vtkPolyDataReader (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkPolyDataReader extends vtkDataReader {
}
