/*
 * Applet that connects to a remote master server over CORBA, copies a structured-grid data file to
 * a local path through a remote file module, and renders it in a vtkPanel. init does all the work
 * in a fixed order: it resolves the server, fetches the file, then builds one reader whose output
 * feeds an outline, many single-plane grid faces and a streamline pipeline, and finally adds every
 * actor to the panel's renderer. The reader pr is shared state: action later switches its active
 * vector array and re-renders, while keyDown forwards keys the applet does not handle to the
 * panel.
 */
package WebFlow.ToolBar;

import WebFlow.ClientUtils;
import WebFlow.RemoteFile.RemoteFile;
import WebFlow.RemoteFile.RemoteFileHelper;
import WebFlow.WebFlowContext;

import extensions.generic.FileTransferBean;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.FileInputStream;

import org.omg.CORBA.ORB;

import vtk.vtkActor;
import vtk.vtkCleanPolyData;
import vtk.vtkGeometryFilter;
import vtk.vtkLineSource;
import vtk.vtkPolyDataMapper;
import vtk.vtkPolyDataNormals;
import vtk.vtkRungeKutta4;
import vtk.vtkStreamLine;
import vtk.vtkStructuredGridGeometryFilter;
import vtk.vtkStructuredGridOutlineFilter;
import vtk.vtkStructuredGridReader;
import vtk.vtkVectorDot;
import vtk.vtkWarpVector;

public class App2kitchen extends Applet
{

    VTKModel md;
    String mdname=null;
    String message=null;
    String filepath=null;
    /**
     * Single reader that every filter in init takes as input; action changes its vectors name and
     * re-runs it.
     */
    vtkStructuredGridReader pr = null;
    vtkWarpVector warp = null;
    vtkGeometryFilter ds2poly=null;
    vtkCleanPolyData clean=null;
    vtkPolyDataNormals normals=null;
    vtkVectorDot color=null;
    vtkPolyDataMapper plateMapper=null;
    vtkPanel panel=null;
    vtkActor mainActor=null;
    /**
     * Location from which init reads the master server's IOR string.
     */
    String urlfile="http://ior-host.example:8001/GOW/IOR/master.txt";
    String masterIOR;
    public ORB orb;
    public WebFlowContext master = null;
    org.omg.CORBA.Object obj;
    /**
     * Remote file module narrowed from the CORBA object obj; ftb wraps it to perform the file
     * transfer in init.
     */
    RemoteFile rf;
    FileTransferBean ftb;

    /**
     * Only stores the remote path; nothing is fetched until init, which passes filepath as the
     * source of the transfer.
     */
    public App2kitchen(String fpath)
    {
	filepath=fpath;
    }
    public static void main(String args[])
    {
    }

    // Called by the renderer at the start of each render
    public void testme()
    {
    }

    public void init()
    {
	double[] vrange;
	double fmode;
	// This remote setup runs outside the try below, so any exception here propagates out of init
	// before the panel is built. Each call needs the one before: the IOR string starts the ORB,
	// the ORB and IOR resolve the master, and the master creates the RemoteFile module.
	masterIOR=ClientUtils.getIORFromURL(urlfile);
        orb = ClientUtils.initializeORB(masterIOR,orb);
        master = ClientUtils.getMasterServer(masterIOR,orb);
        obj=ClientUtils.makeModule(master,"RemoteFile");
        rf=RemoteFileHelper.narrow(obj);
        rf.test();
	ftb = new FileTransferBean(rf);
	// The block size is set on rf after the bean wrapping it is created; 10240 fits in a short,
	// whose limit is 32767.
	rf.setBlockSize((short)10240);
	
        // The layout must be a GridBagLayout before constrain is called, because constrain casts
        // getLayout() to that type.
        setLayout(new GridBagLayout());
        panel=new vtkPanel();

        panel.setSize(400,400);

	// The panel takes cell (0,0) and spans 8 columns and 8 rows.
	constrain(this,panel,0,0,8,8);

	FileInputStream in=null;
	
	try
          {
	        pr = new vtkStructuredGridReader();
		// Fetch the data file from the remote server to a local copy
		ftb.FileReceive("C:\\kitchen.vtk",filepath);
		// The reader points at the local copy, so the transfer above must complete first; Update
		// then runs the read so that the point data queried next exists.
		pr.SetFileName("C:\\kitchen.vtk");
                 pr.Update();
                // Defaults apply when arrays are missing: without scalars vrange stays [0,0], and
                // without vectors fmode stays 0.0, which gives the streamlines no propagation
                // time.
                vrange=new double[2];
		fmode=0.0;
		if(pr.GetOutput().GetPointData().GetScalars()!=null)
		  vrange=pr.GetOutput().GetPointData().GetScalars().GetRange();
		if(pr.GetOutput().GetPointData().GetVectors()!=null)
		  {
		    double max_norm=pr.GetOutput().GetPointData().GetVectors().GetMaxNorm();  
		    // Scales the propagation time so the fastest vector would travel 35 dataset diagonal
		    // lengths; for example, a length of 10 and a max norm of 2 give fmode 175, and the
		    // step length set later is then 175/500 = 0.35.
		    fmode=35*pr.GetOutput().GetLength()/max_norm;
		  }
		// Build an outline of the original structured grid
		vtkStructuredGridOutlineFilter gridOutline = new vtkStructuredGridOutlineFilter();
		gridOutline.SetInput(pr.GetOutput());
	
		vtkPolyDataMapper gridOutlineMapper = new vtkPolyDataMapper();
		gridOutlineMapper.SetInput(gridOutline.GetOutput());
		
		vtkActor gridOutlineActor = new vtkActor();
		gridOutlineActor.SetMapper(gridOutlineMapper);
		gridOutlineActor.GetProperty().SetColor(1.0,1.0,1.0);

		// Faces in the x-plane
		vtkStructuredGridGeometryFilter inletGrid = new vtkStructuredGridGeometryFilter();
		inletGrid.SetInput(pr.GetOutput());
		// Each geometry filter extracts the sub-block (imin,imax,jmin,jmax,kmin,kmax); equal
		// bounds on one axis make it a single plane, here i=27 with j 14..18 and k 0..11, a face
		// of 5 by 12 points.
		inletGrid.SetExtent(27,27,14,18,0,11);
	
		vtkPolyDataMapper inletGridMapper = new vtkPolyDataMapper();
		inletGridMapper.SetInput(inletGrid.GetOutput());
		// Turning scalar visibility off lets the actor's solid color show instead of data-mapped
		// colors; every face below repeats this.
		inletGridMapper.ScalarVisibilityOff();
		
		vtkActor inletGridActor = new vtkActor();
		inletGridActor.SetMapper(inletGridMapper);
		inletGridActor.GetProperty().SetColor(0.59,0.427,0.30);

		vtkStructuredGridGeometryFilter outletGrid = new vtkStructuredGridGeometryFilter();
		outletGrid.SetInput(pr.GetOutput());
		outletGrid.SetExtent(0,0,9,18,6,12);
	
		vtkPolyDataMapper outletGridMapper = new vtkPolyDataMapper();
		outletGridMapper.SetInput(outletGrid.GetOutput());
		outletGridMapper.ScalarVisibilityOff();
		
		vtkActor outletGridActor = new vtkActor();
		outletGridActor.SetMapper(outletGridMapper);
		outletGridActor.GetProperty().SetColor(.3,.3,.5);

		// Faces in the y-plane
		vtkStructuredGridGeometryFilter backRight = new vtkStructuredGridGeometryFilter();
		backRight.SetInput(pr.GetOutput());
		// Here j is fixed at 23, so the face spans i 5..12 and k 6..12, while the two walls below
		// fix i instead.
		backRight.SetExtent(5,12,23,23,6,12);

		vtkPolyDataMapper backRightMapper = new vtkPolyDataMapper();
		backRightMapper.SetInput(backRight.GetOutput());
		backRightMapper.ScalarVisibilityOff();
	
		vtkActor backRightActor = new vtkActor();
		backRightActor.SetMapper(backRightMapper);
		backRightActor.GetProperty().SetColor(.3,.3,.5);

		vtkStructuredGridGeometryFilter leftWall = new vtkStructuredGridGeometryFilter();
		leftWall.SetInput(pr.GetOutput());
		leftWall.SetExtent(17,17,0,11,0,6);

		vtkPolyDataMapper leftWallMapper = new vtkPolyDataMapper();
		leftWallMapper.SetInput(leftWall.GetOutput());
		leftWallMapper.ScalarVisibilityOff();
	
		vtkActor leftWallActor = new vtkActor();
		leftWallActor.SetMapper(leftWallMapper);
		leftWallActor.GetProperty().SetColor(0.8,0.8,0.6);

		vtkStructuredGridGeometryFilter rightWall = new vtkStructuredGridGeometryFilter();
		rightWall.SetInput(pr.GetOutput());
		rightWall.SetExtent(19,19,0,11,0,6);

		vtkPolyDataMapper rightWallMapper = new vtkPolyDataMapper();
		rightWallMapper.SetInput(rightWall.GetOutput());
		rightWallMapper.ScalarVisibilityOff();
	
		vtkActor rightWallActor = new vtkActor();
		rightWallActor.SetMapper(rightWallMapper);
		rightWallActor.GetProperty().SetColor(0.8,0.8,0.6);

		vtkStructuredGridGeometryFilter cabinets = new vtkStructuredGridGeometryFilter();
		cabinets.SetInput(pr.GetOutput());
		// Fixed j=0 over i 17..19 and k 0..6; counter below uses the same bounds at j=11.
		cabinets.SetExtent(17,19,0,0,0,6);

		vtkPolyDataMapper cabinetsMapper = new vtkPolyDataMapper();
		cabinetsMapper.SetInput(cabinets.GetOutput());
		cabinetsMapper.ScalarVisibilityOff();
	
		vtkActor cabinetsActor = new vtkActor();
		cabinetsActor.SetMapper(cabinetsMapper);
		cabinetsActor.GetProperty().SetColor(0.8,0.8,0.6);

		  vtkStructuredGridGeometryFilter counter = 
		      new vtkStructuredGridGeometryFilter();
		    counter.SetInput( pr.GetOutput() );
		    counter.SetExtent( 17, 19, 11, 11, 0, 6 );

		    vtkPolyDataMapper counterMapper = new vtkPolyDataMapper();
		    counterMapper.SetInput( counter.GetOutput() );
		    counterMapper.ScalarVisibilityOff();

		    vtkActor counterActor = new vtkActor();
		    counterActor.SetMapper( counterMapper );
		    counterActor.GetProperty().SetColor(0.8,0.8,0.6);

	
		vtkStructuredGridGeometryFilter lwall = new vtkStructuredGridGeometryFilter();
		lwall.SetInput(pr.GetOutput());
		// Fixed k=0, a horizontal face over i 17..19 and j 0..11.
		lwall.SetExtent(17,19,0,11,0,0);

		vtkPolyDataMapper lwallMapper = new vtkPolyDataMapper();
		lwallMapper.SetInput(lwall.GetOutput());
		lwallMapper.ScalarVisibilityOff();
	
		vtkActor lwallActor = new vtkActor();
		lwallActor.SetMapper(lwallMapper);
		lwallActor.GetProperty().SetColor(0.8, 0.8, 0.6);

		vtkStructuredGridGeometryFilter cabinet1 = new vtkStructuredGridGeometryFilter();
		cabinet1.SetInput(pr.GetOutput());
		cabinet1.SetExtent(17,19,0,7,6,6);

		vtkPolyDataMapper cabinet1Mapper = new vtkPolyDataMapper();
		cabinet1Mapper.SetInput(cabinet1.GetOutput());
		cabinet1Mapper.ScalarVisibilityOff();

		vtkActor cabinet1Actor = new vtkActor();
		cabinet1Actor.SetMapper(cabinet1Mapper);
		cabinet1Actor.GetProperty().SetColor(0.8,0.8,0.6);

		vtkStructuredGridGeometryFilter cabinet2 = new vtkStructuredGridGeometryFilter();
		cabinet2.SetInput(pr.GetOutput());
		cabinet2.SetExtent(17,19,9,11,6,6);

		vtkPolyDataMapper cabinet2Mapper = new vtkPolyDataMapper();
		cabinet2Mapper.SetInput(cabinet2.GetOutput());
		cabinet2Mapper.ScalarVisibilityOff();

		vtkActor cabinet2Actor = new vtkActor();
		cabinet2Actor.SetMapper(cabinet2Mapper);
		cabinet2Actor.GetProperty().SetColor(0.8,0.8,0.6);

		vtkStructuredGridGeometryFilter cabinet3 = new vtkStructuredGridGeometryFilter();
		cabinet3.SetInput(pr.GetOutput());
		// cabinet3 and cabinet4 fix i at 17 and 19 over k 11..16, mirroring the wall pair below
		// them at k 0..6.
		cabinet3.SetExtent(17,17,0,11,11,16);

		vtkPolyDataMapper cabinet3Mapper = new vtkPolyDataMapper();
		cabinet3Mapper.SetInput(cabinet3.GetOutput());
		cabinet3Mapper.ScalarVisibilityOff();

		vtkActor cabinet3Actor = new vtkActor();
		cabinet3Actor.SetMapper(cabinet3Mapper);
		cabinet3Actor.GetProperty().SetColor(0.8,0.8,0.6);

		vtkStructuredGridGeometryFilter cabinet4 = new vtkStructuredGridGeometryFilter();
		cabinet4.SetInput(pr.GetOutput());
		cabinet4.SetExtent(19,19,0,11,11,16);

		vtkPolyDataMapper cabinet4Mapper = new vtkPolyDataMapper();
		cabinet4Mapper.SetInput(cabinet4.GetOutput());
		cabinet4Mapper.ScalarVisibilityOff();

		vtkActor cabinet4Actor = new vtkActor();
		cabinet4Actor.SetMapper(cabinet4Mapper);
		cabinet4Actor.GetProperty().SetColor(0.8,0.8,0.6);

		vtkStructuredGridGeometryFilter cabinet5 = new vtkStructuredGridGeometryFilter();
		cabinet5.SetInput(pr.GetOutput());
		cabinet5.SetExtent(17,19,0,0,11,16);

		vtkPolyDataMapper cabinet5Mapper = new vtkPolyDataMapper();
		cabinet5Mapper.SetInput(cabinet5.GetOutput());
		cabinet5Mapper.ScalarVisibilityOff();

		vtkActor cabinet5Actor = new vtkActor();
		cabinet5Actor.SetMapper(cabinet5Mapper);
		cabinet5Actor.GetProperty().SetColor(0.8,0.8,0.6);

		vtkStructuredGridGeometryFilter cabinet6 = new vtkStructuredGridGeometryFilter();
		cabinet6.SetInput(pr.GetOutput());
		cabinet6.SetExtent(17,19,11,11,11,16);

		vtkPolyDataMapper cabinet6Mapper = new vtkPolyDataMapper();
		cabinet6Mapper.SetInput(cabinet6.GetOutput());
		cabinet6Mapper.ScalarVisibilityOff();

		vtkActor cabinet6Actor = new vtkActor();
		cabinet6Actor.SetMapper(cabinet6Mapper);
		cabinet6Actor.GetProperty().SetColor(0.8,0.8,0.6);

		vtkStructuredGridGeometryFilter cabinet7 = new vtkStructuredGridGeometryFilter();
		cabinet7.SetInput(pr.GetOutput());
		cabinet7.SetExtent(17,19,0,11,16,16);

		vtkPolyDataMapper cabinet7Mapper = new vtkPolyDataMapper();
		cabinet7Mapper.SetInput(cabinet7.GetOutput());
		cabinet7Mapper.ScalarVisibilityOff();

		vtkActor cabinet7Actor = new vtkActor();
		cabinet7Actor.SetMapper(cabinet7Mapper);
		cabinet7Actor.GetProperty().SetColor(0.8,0.8,0.6);

		vtkStructuredGridGeometryFilter hotPlate = new vtkStructuredGridGeometryFilter();
		hotPlate.SetInput(pr.GetOutput());
		// Shares i 17..19 and k=6 with cabinet1 and cabinet2, and fills the j gap 7..9 between
		// their j ranges 0..7 and 9..11.
		hotPlate.SetExtent(17,19,7,9,6,6);

		vtkPolyDataMapper hotPlateMapper = new vtkPolyDataMapper();
		hotPlateMapper.SetInput(hotPlate.GetOutput());
		hotPlateMapper.ScalarVisibilityOff();

		vtkActor hotPlateActor = new vtkActor();
		hotPlateActor.SetMapper(hotPlateMapper);
		hotPlateActor.GetProperty().SetColor(0.9,0.1,0.1);

		  vtkStructuredGridGeometryFilter window = 
		      new vtkStructuredGridGeometryFilter();
		    window.SetInput( pr.GetOutput() );
		    // Same i and j bounds as hotPlate, but at k=11.
		    window.SetExtent( 17, 19, 7, 9, 11, 11 );

		    vtkPolyDataMapper windowMapper = new vtkPolyDataMapper();
		    windowMapper.SetInput( window.GetOutput() );
		    windowMapper.ScalarVisibilityOff();

		    vtkActor windowActor = new vtkActor();
		    windowActor.SetMapper( windowMapper );
		    windowActor.GetProperty().SetColor(0.8,0.6,0.6);

		    // Line of seed points for the streamlines
		    vtkLineSource rake = new vtkLineSource();
              	    rake.SetPoint1(0.08, 2.50, 0.71);
                    rake.SetPoint2(0.08, 4.50, 0.71);
                    // Resolution 39 splits the line into 39 segments, giving 40 seed points along
                    // y spaced 2.0/39, about 0.051, apart.
                    rake.SetResolution(39);
                    vtkPolyDataMapper rakeMapper = new vtkPolyDataMapper();
                    rakeMapper.SetInput(rake.GetOutput());
                    vtkActor rakeActor = new vtkActor();
                    rakeActor.SetMapper(rakeMapper);

                    vtkRungeKutta4 integ = new vtkRungeKutta4();

                    vtkStreamLine streamers = new vtkStreamLine();
                    streamers.SetInput(pr.GetOutput());
                    // Seeds come from the rake output, and velocities come from the reader's
                    // active vectors.
                    streamers.SetSource(rake.GetOutput());
                    streamers.SetMaximumPropagationTime(fmode);
                    // The output step is 1/500 of the propagation time, while the integration step
                    // below is a fixed 0.02 that does not depend on the data.
                    streamers.SetStepLength((fmode/500.0));
                    streamers.SetIntegrationStepLength(0.02);
                    streamers.SetIntegrator(integ);
                    // Running the integration here, inside the try, means a failure is caught
                    // below rather than at first render.
                    streamers.Update();

                    vtkPolyDataMapper lineMapper =  new  vtkPolyDataMapper();
                    lineMapper.SetInput(streamers.GetOutput());

                    // Maps streamline colors over the reader's scalar range found above, which is
                    // [0,0] when the file has no scalars.
                    lineMapper.SetScalarRange(vrange);
		    vtkActor lines = new vtkActor();
                    lines.SetMapper(lineMapper);
                    lines.GetProperty().SetColor(0.0,0.0,0.0);

	
		// Actors are added only after every pipeline is built, so an exception anywhere above
		// leaves the renderer without any of them.
		panel.getRenderer().AddActor(gridOutlineActor);
		panel.getRenderer().AddActor(inletGridActor);
		panel.getRenderer().AddActor(outletGridActor);
		panel.getRenderer().AddActor(backRightActor);
		panel.getRenderer().AddActor(leftWallActor);
		panel.getRenderer().AddActor(rightWallActor);
		panel.getRenderer().AddActor(cabinetsActor);
		panel.getRenderer().AddActor(counterActor);
		panel.getRenderer().AddActor(lwallActor);
		panel.getRenderer().AddActor(cabinet1Actor); 
		panel.getRenderer().AddActor(cabinet2Actor); 
		panel.getRenderer().AddActor(cabinet3Actor); 
		panel.getRenderer().AddActor(cabinet4Actor);
		panel.getRenderer().AddActor(cabinet5Actor); 
		panel.getRenderer().AddActor(cabinet6Actor); 
		panel.getRenderer().AddActor(cabinet7Actor); 
		panel.getRenderer().AddActor(hotPlateActor);
		panel.getRenderer().AddActor(windowActor);
		 panel.getRenderer().AddActor(lines);
		 panel.getRenderer().AddActor(rakeActor);
	       
		// Registers testme by name as the renderer's start-render callback.
		panel.getRenderer().SetStartRenderMethod(this,"testme");

          } catch (Exception e)
            {
	    // On failure the trace is printed and the error text is kept in message; the layout and
	    // display steps after the catch still run.
	    e.printStackTrace();
	    md=null;
	    message=e.toString();
	    }
	try {
	if (in!=null) in.close();
	} catch (Exception e) {}
        // layout, setBackground and show run whether or not the pipeline succeeded.
        layout();
	Color cp=new Color(120,140,160);
	setBackground(cp);
	show();
    }
    /**
     * Adds c to container at grid cell (gridx, gridy) with the given column and row spans;
     * container must already use a GridBagLayout.
     */
    public void constrain(Container container, Component c, int gridx, 
			  int gridy, int gridw, int gridh)
 		   {
    GridBagConstraints GridCon;
    GridBagLayout GridLay;
    GridCon = new GridBagConstraints();
    GridCon.gridx = gridx;
    GridCon.gridy = gridy;
    GridCon.gridwidth = gridw;
    GridCon.gridheight = gridh;
    // NORTH keeps the component at the top of its cell when the cell is larger than the component.
    GridCon.anchor = GridBagConstraints.NORTH;
    GridLay = (GridBagLayout) container.getLayout();
    GridLay.setConstraints(c, GridCon);
    container.add(c);
  }

    public boolean keyDown(Event e, int key) {
        // The applet's own handling comes first; only a key it does not handle is passed to the
        // panel, whose result is returned.
        if (!super.keyDown(e, key)) return panel.keyDown(e, key);
        return true;
      }


    // Handles checkbox changes for vector mode and display options
    public boolean action (Event evt, Object o) {
	// Only Boolean arguments, which checkboxes pass as their new state, are handled here, and the
	// target is cast to Checkbox on that basis; anything else falls through to super.action.
	if ((o instanceof Boolean)){
            if (((Checkbox)evt.target).getLabel().equals("Mode 1")) {
                // Mode boxes act only when checked, yet unchecking is still consumed by returning
                // true. A check makes the reader use the named vector array and re-read, so the
                // streamlines follow it on the next render; fmode and vrange from init are not
                // recomputed.
                if (((Boolean)o).booleanValue()) {
                    pr.SetVectorsName("mode1");
                    pr.Update();
                    
			    panel.Render();
                }

		return true;
            }else
            if (((Checkbox)evt.target).getLabel().equals("Mode 2")) {
                if (((Boolean)o).booleanValue()) {
                    pr.SetVectorsName("mode2");
                    pr.Update();
                    
				panel.Render();
                }

		return true;
            }else
             if (((Checkbox)evt.target).getLabel().equals("Mode 4")) {
                if (((Boolean)o).booleanValue()) {
                    pr.SetVectorsName("mode4");
                    pr.Update();
                    
			    panel.Render();
                }

		return true;
            }else
            if (((Checkbox)evt.target).getLabel().equals("Mode 8")) {
                if (((Boolean)o).booleanValue()) {
                    pr.SetVectorsName("mode8");
                    pr.Update();
                    
			    panel.Render();
                }

		return true;
            }else
            if (((Checkbox)evt.target).getLabel().equals("Scalar Coloring")) {
            //// Switch scalar coloring on
                if (((Boolean)o).booleanValue()) {
                  // Unlike the other boxes, this one acts in both directions, turning data
                  // coloring on plateMapper on or off.
                  plateMapper.ScalarVisibilityOn();
                   panel.Render();
                }else{
                //// Switch scalar coloring off
                  plateMapper.ScalarVisibilityOff();
                   panel.Render();
                }

                return true;
            }else
            if (((Checkbox)evt.target).getLabel().equals("Surface")) {
                if (((Boolean)o).booleanValue()) {
                    // Surface and Wireframe act only when checked, each setting the representation
                    // on mainActor's property.
                    mainActor.GetProperty().SetRepresentationToSurface();
                    panel.Render();
                }
                return true;
            }else
            if (((Checkbox)evt.target).getLabel().equals("Wireframe")) {
                if (((Boolean)o).booleanValue()) {
                    mainActor.GetProperty().SetRepresentationToWireframe();
                    panel.Render();
                }
                return true;
            }
	
        } 
	
		// Unmatched labels and non-Boolean arguments reach the applet's default handling.
		return super.action(evt, o);
	}

}
