// Stand-in for VTK's vtkVolumeProperty (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkVolumeProperty {
  public void SetColor(vtkColorTransferFunction color) {
  }

  public void SetScalarOpacity(vtkPiecewiseFunction opacity) {
  }

  public void SetInterpolationTypeToLinear() {
  }

  public void ShadeOn() {
  }
}
