// Stand-in for VTK's vtkPolyDataMapper (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkPolyDataMapper extends vtkMapper {
}
