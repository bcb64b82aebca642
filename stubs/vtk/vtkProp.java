// Stand-in for VTK's vtkProp (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkProp {
}
