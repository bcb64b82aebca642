// Stand-in for VTK's vtkRenderWindow (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkRenderWindow {
}
