// Stand-in for VTK's vtkStreamLine (old VTK Java API): plain, draws nothing.
package vtk;

public class vtkStreamLine extends vtkSource {
  public void SetSource(vtkDataSet source) {
  }

  public void SetMaximumPropagationTime(double time) {
  }

  public void SetStepLength(double length) {
  }

  public void SetIntegrationStepLength(double length) {
  }

  public void SetIntegrator(vtkRungeKutta4 integrator) {
  }
}
