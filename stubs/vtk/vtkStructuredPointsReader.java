// Stand-in for VTK's vtkStructuredPointsReader (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkStructuredPointsReader extends vtkDataReader {
}
