// Stand-in for VTK's vtkRenderWindowInteractor (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkRenderWindowInteractor {
  public void SetRenderWindow(vtkRenderWindow window) {
  }

  public void SetDesiredUpdateRate(double rate) {
  }

  public void SetStillUpdateRate(double rate) {
  }

  public void Initialize() {
  }
}
