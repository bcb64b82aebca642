/*
 * Connects to a master WebFlow context, attaches a RemoteFile module with 10 KB blocks and hands
 * it to a FileTransferBean together with the constructor's path and a fixed local path. The local
 * file is read as structured points and rendered by ray casting with fixed opacity and color
 * transfer functions, plus a white outline of its bounds, in a vtkPanel driven by a render window
 * interactor. Nothing changes the scene after init.
 */
package WebFlow.ToolBar;

import WebFlow.ClientUtils;
import WebFlow.RemoteFile.RemoteFile;
import WebFlow.RemoteFile.RemoteFileHelper;
import WebFlow.WebFlowContext;

import extensions.generic.FileTransferBean;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.FileInputStream;

import org.omg.CORBA.ORB;

import vtk.vtkActor;
import vtk.vtkColorTransferFunction;
import vtk.vtkOutlineFilter;
import vtk.vtkPiecewiseFunction;
import vtk.vtkPolyDataMapper;
import vtk.vtkRenderWindowInteractor;
import vtk.vtkStructuredPointsReader;
import vtk.vtkVolume;
import vtk.vtkVolumeProperty;
import vtk.vtkVolumeRayCastCompositeFunction;
import vtk.vtkVolumeRayCastMapper;

public class App2flux extends Applet {
	VTKModel md;
	String mdname = null;
	String message = null;
	String filepath = null;
	vtkPanel panel = null;


	String urlfile = "http://gateway.example:8001/GOW/IOR/master.txt";
	String masterIOR; //master IOR
	public ORB orb;
	public WebFlowContext master = null;
	org.omg.CORBA.Object obj;
	RemoteFile rf;
	FileTransferBean ftb;

	public App2flux(String fpath){
		filepath = fpath;
	}

	public static void main(String[] args){
	}

	// start-render callback of the renderer
	public void testme(){
	}

	public void init(){

		// connect to the master server and attach a RemoteFile module

		masterIOR=ClientUtils.getIORFromURL(urlfile);
		orb=ClientUtils.initializeORB(masterIOR,orb);
		master=ClientUtils.getMasterServer(masterIOR,orb);
		obj=ClientUtils.makeModule(master,"RemoteFile");
		rf=RemoteFileHelper.narrow(obj);
		rf.test();
		// 10 * 1024 = 10240 bytes per block, which fits the short parameter whose maximum is
		// 32767.
		rf.setBlockSize((short)(10*1024));
		ftb=new FileTransferBean(rf);

		setLayout(new GridBagLayout());
		panel = new vtkPanel();
		panel.setSize(400, 400);

		constrain(this,panel,0,0,8,8);
		FileInputStream stream = null;
		try {

      vtkStructuredPointsReader reader = new vtkStructuredPointsReader();
        			ftb.FileReceive("C:\\flux.vtk",filepath);
      // The reader opens the same local path given to FileReceive, so the transfer must be
      // complete before Update reads it.
      reader.SetFileName("C:\\flux.vtk");
      reader.Update();

      // Opacity over scalars 0 to 255: zero up to 115, full from 115 to 120 (the integer midpoint
      // (115 + 125) / 2), 0.1 from 120 to 125, and zero again above 125, so only values between
      // 115 and 125 show.
      int min = 115;
      int max = 125;
      double avg = 0.1;
      double range = 1.;

      vtkPiecewiseFunction volumeOpacity = new vtkPiecewiseFunction();
      volumeOpacity.AddSegment(  0,   0,      min ,  0.0 );
      volumeOpacity.AddSegment( min, range ,  (min+max)/2 ,  range );
      volumeOpacity.AddSegment( (min+max)/2, avg ,  max,  avg );
      volumeOpacity.AddSegment( max, 0.0,      255 , 0.00);

      vtkColorTransferFunction volumeColor = new vtkColorTransferFunction();
      // Colors follow the same breakpoints: black below 115, red from 115 to 120, blue from 121 to
      // 125, and a green-to-blue ramp above 125 where opacity is zero.
      volumeColor.AddRGBSegment( 0, 0, 0, 0, min, 0, 0, 0 );
      volumeColor.AddRGBSegment( min, 1, 0, 0, (min+max)/2, 1, 0, 0 );
      volumeColor.AddRGBSegment( (min+max)/2+1, 0, 0, 1, max, 0, 0, 1 );
      volumeColor.AddRGBSegment( max, 0, 1, 0, 255, 0, 0, 1);

      vtkVolumeProperty volumeProperty = new vtkVolumeProperty();
      volumeProperty.SetColor(volumeColor);
      volumeProperty.SetScalarOpacity(volumeOpacity);
      volumeProperty.SetInterpolationTypeToLinear();
      volumeProperty.ShadeOn();

      vtkVolumeRayCastCompositeFunction rayCastCompositeFunction =
      new vtkVolumeRayCastCompositeFunction();

      // The composite function blends the colors and opacities sampled along each ray through the
      // volume.
      vtkVolumeRayCastMapper volumeMapper = new vtkVolumeRayCastMapper();
      volumeMapper.SetInput(reader.GetOutput());
      volumeMapper.SetVolumeRayCastFunction(rayCastCompositeFunction);

      vtkVolume volume = new vtkVolume();
      volume.SetMapper(volumeMapper);
      volume.SetProperty(volumeProperty);

      // Draws the bounding box of the reader's output in white, so the volume's extent shows even
      // where it is transparent.
      vtkOutlineFilter outlineData = new vtkOutlineFilter();
      outlineData.SetInput(reader.GetOutput());
      vtkPolyDataMapper mapOutline = new vtkPolyDataMapper();
      mapOutline.SetInput(outlineData.GetOutput());
      vtkActor outline = new vtkActor();
      outline.SetMapper(mapOutline);
      outline.GetProperty().SetColor(1., 1., 1.);

      panel.getRenderer().AddActor(outline);
      panel.getRenderer().AddActor(volume);

      // Assign our method to start rendering, probably not a good idea if
      // it gets called more than once.
      panel.getRenderer().SetStartRenderMethod(this,"testme");

      vtkRenderWindowInteractor iren = new vtkRenderWindowInteractor();
      iren.SetRenderWindow(panel.getRenderWindow());
      // Rendering targets 3 frames per second during interaction and 0.001 when still, letting the
      // ray caster trade quality for speed while the view moves.
      iren.SetDesiredUpdateRate(3);
      iren.SetStillUpdateRate(.001);
      iren.Initialize();

    } catch (Exception e) {
      e.printStackTrace();
			// Any failure is logged, its text kept in message, and layout still runs so the applet
			// appears.
			md = null;
			message = e.toString();
		}
    try {
      if (stream != null) stream.close();
    } catch (Exception e) {}


		doLayout();
		setBackground(new Color(120,140,160));
		setVisible(true);
	}

	/**
	 * Same grid placement as in App2: cell (x, y) spanning w by h cells, anchored to the top.
	 */
	public void constrain(Container cont, Component comp,
	int x, int y, int w, int h) {
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = x;
		cons.gridy = y;
		cons.gridwidth = w;
		cons.gridheight = h;
		cons.anchor = cons.NORTH;
		((GridBagLayout)cont.getLayout()).setConstraints(comp, cons);
		cont.add(comp);
	}
}
