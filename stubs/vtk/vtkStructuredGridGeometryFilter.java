// Stand-in for VTK's vtkStructuredGridGeometryFilter (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkStructuredGridGeometryFilter extends vtkSource {
  public void SetExtent(int imin, int imax, int jmin, int jmax, int kmin, int kmax) {
  }
}
