// Stand-in for VTK's vtkProperty (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkProperty {
  public void SetRepresentationToSurface() {
  }

  public void SetRepresentationToWireframe() {
  }

  public void SetColor(double r, double g, double b) {
  }
}
