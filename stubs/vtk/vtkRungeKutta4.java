// Stand-in for VTK's vtkRungeKutta4 (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkRungeKutta4 {
}
