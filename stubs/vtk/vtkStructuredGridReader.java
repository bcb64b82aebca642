// Stand-in for VTK's vtkStructuredGridReader (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkStructuredGridReader extends vtkDataReader {
}
