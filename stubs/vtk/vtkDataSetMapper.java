// Stand-in for VTK's vtkDataSetMapper (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkDataSetMapper extends vtkMapper {
}
