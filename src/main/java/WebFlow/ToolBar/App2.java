/*
 * Connects to a master WebFlow context through an IOR fetched from a URL, attaches a RemoteFile
 * module and downloads the file named by the constructor argument block by block. The text feeds a
 * VTK pipeline in which the reader's selected vector field warps the geometry, which is then
 * converted, cleaned, given normals and dot-product scalars, and drawn by one actor in a vtkPanel.
 * Checkbox events in action() change the reader's vector field, the mapper's scalar coloring or
 * the actor's representation and re-render, so they rely on init having built the pipeline.
 */
package WebFlow.ToolBar;

import WebFlow.ClientUtils;
import WebFlow.RemoteFile.RemoteFile;
import WebFlow.RemoteFile.RemoteFileHelper;
import WebFlow.RemoteFile.RemoteFilePackage.EOFFileException;
import WebFlow.WebFlowContext;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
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
import vtk.vtkDataSetMapper;
import vtk.vtkGeometryFilter;
import vtk.vtkPolyDataNormals;
import vtk.vtkPolyDataReader;
import vtk.vtkVectorDot;
import vtk.vtkWarpVector;

public class App2 extends Applet {
	VTKModel md;
	String mdname = null;
	String message = null;
	String filepath = null;
	vtkPolyDataReader pr = null;
	vtkWarpVector warp = null;
	vtkGeometryFilter ds2poly = null;
	vtkCleanPolyData clean = null;
	vtkPolyDataNormals normals = null;
	vtkVectorDot color = null;
	vtkDataSetMapper plateMapper = null;
	vtkPanel panel = null;
	vtkActor actor = null;

	String urlfile = "http://gateway.example:8001/GOW/IOR/master.txt";
	String masterIOR; //master IOR
	public ORB orb;
	public WebFlowContext master = null;
	org.omg.CORBA.Object obj;
	RemoteFile rf;

	/**
	 * The path is opened on the remote side through RemoteFile in init, not on the local disk.
	 */
	public App2(String fpath){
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
		// Each step consumes the previous result: IOR text, then ORB, then master context, then
		// the generic RemoteFile object narrowed below.
		orb=ClientUtils.initializeORB(masterIOR,orb);
		master=ClientUtils.getMasterServer(masterIOR,orb);
		obj=ClientUtils.makeModule(master,"RemoteFile");
		rf=RemoteFileHelper.narrow(obj);
		rf.test();

		// constrain casts the container's layout to GridBagLayout, so it must be set first; the
		// panel spans an 8 by 8 cell area and the checkbox rows sit in grid rows 8 and 9 beneath
		// it.
		setLayout(new GridBagLayout());
		panel = new vtkPanel();
		panel.resize(400, 400);

		constrain(this,panel,0,0,8,8);

		FileInputStream stream = null;
		try {
			CheckboxGroup cgroup1;
			CheckboxGroup cgroup2;

			// The four mode boxes share one group so exactly one is selected; their labels must
			// match the strings tested in action().
			cgroup1 = new CheckboxGroup();
			constrain(this,new Checkbox("Mode 1", cgroup1, true),0,8,2,1);
			constrain(this,new Checkbox("Mode 2", cgroup1, false),2,8,2,1);
			constrain(this,new Checkbox("Mode 4", cgroup1, false),4,8,2,1);
			constrain(this,new Checkbox("Mode 8", cgroup1, false),6,8,2,1);
			constrain(this,new Checkbox("Scalar Coloring"),0,9,3,1);
			cgroup2 = new CheckboxGroup();
			constrain(this,new Checkbox("Surface", cgroup2, true),4,9,2,1);
			constrain(this,new Checkbox("Wireframe", cgroup2, false),6,9,2,1);

			// create the model
			mdname = filepath;

      String contents=null;
      try
      {
        // Blocks are appended until getBlock returns an empty array or throws EOFFileException;
        // either way control reaches the catch below, which builds the pipeline from what was
        // read. Each block is decoded with the platform default charset.
        rf.open(mdname, "r");
        byte[] block=rf.getBlock();
        contents=new String(block);

        while(block.length>0)
        {
          block=rf.getBlock();
          contents+=new String(block);
        }
        throw new EOFFileException();
      }
      catch (EOFFileException e)
      {
        rf.close();

        // Read the downloaded contents
        pr = new vtkPolyDataReader();
        pr.ReadFromInputStringOn();
        pr.SetInputString(contents);
        // Starting with mode1 matches the Mode 1 box, which is created checked.
        pr.SetVectorsName("mode1");

        // Warp the geometry by the selected mode vectors
        warp = new vtkWarpVector();
        warp.SetInput(pr.GetOutput());
        // Points move by 0.5 times their vector, so a vector of (2, 0, 0) shifts a point by (1, 0,
        // 0).
        warp.SetScaleFactor(.5);

        // Convert unstructured grid to polygonal data (required by intermediate
        // filters)
        ds2poly = new vtkGeometryFilter();
        ds2poly.SetInput(warp.GetOutput());

        // Clean data
        clean = new vtkCleanPolyData();
        clean.SetInput(ds2poly.GetOutput());

        // Generate surface normals
        normals = new vtkPolyDataNormals();
        normals.SetInput(clean.GetOutput());

        // Produces scalars from the dot product of each point's vector and normal, which the
        // mapper colors over the range -1 to 1 once scalar coloring is on.
        color = new vtkVectorDot();
        color.SetInput(normals.GetOutput());

        // Create mapper and actor
        plateMapper = new vtkDataSetMapper();
        // Scalar coloring starts off to match the unchecked Scalar Coloring box.
        plateMapper.ScalarVisibilityOff();
        plateMapper.SetInput(color.GetOutput());
        plateMapper.SetScalarRange(-1., 1.);

        actor = new vtkActor();
        actor.SetMapper(plateMapper);

        // Now add the actor to the renderer
        panel.getRenderer().AddActor(actor);

        // Assign our method to start rendering, probably not a good idea if
        // it gets called more than once.
        panel.getRenderer().SetStartRenderMethod(this,"testme");
      }

    } catch (Exception e) {
      e.printStackTrace();
			// On any failure the message is kept and layout still runs, so the applet appears even
			// without a model.
			md = null;
			message = e.toString();
		}
    try {
      if (stream != null) stream.close();
    } catch (Exception e) {}


		layout();
		setBackground(new Color(120,140,160));
		show();
	}

	/**
	 * Places comp at cell (x, y) spanning w columns and h rows, anchored to the top; for example
	 * (0, 8, 2, 1) puts a checkbox in column 0 of row 8, two cells wide.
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

	public boolean keyDown(Event e, int key) {
		// The applet's default handler sees the key first; the panel gets it only when that
		// handler returns false.
		boolean b = super.keyDown(e, key);
		if (!b) return panel.keyDown(e, key);
		return true;
	}

	public boolean action(Event ev, Object arg) {
		// A checkbox event delivers its new state as a Boolean; returning true marks the event
		// handled, and any other event goes to super.action.
		if (arg instanceof Boolean) {
			if (((Checkbox)ev.target).getLabel().equals("Mode 1")) {
				// Mode boxes act only on selection: the reader re-reads its input with the new
				// vector name and the panel redraws the warped geometry.
				if (((Boolean)arg).booleanValue()){

					pr.SetVectorsName("mode1");
					pr.Update();
					panel.Render();
				}
				return true;
			}

      else if (((Checkbox)ev.target).getLabel().equals("Mode 2")) {
        if (((Boolean)arg).booleanValue()){
          pr.SetVectorsName("mode2");
          pr.Update();
          panel.Render();
        }
        return true;
      }

      else if (((Checkbox)ev.target).getLabel().equals("Mode 4")) {
        if (((Boolean)arg).booleanValue()){
          pr.SetVectorsName("mode4");
          pr.Update();
          panel.Render();
        }
        return true;
      }

      else if (((Checkbox)ev.target).getLabel().equals("Mode 8")) {
        if (((Boolean)arg).booleanValue()){
          pr.SetVectorsName("mode8");
          pr.Update();
          panel.Render();
        }
        return true;
      }

			else if (((Checkbox)ev.target).getLabel().equals("Scalar Coloring")) {
				// This box is in no group, so it can be cleared as well as set, and both states
				// are handled.
				if (((Boolean)arg).booleanValue()){
					plateMapper.ScalarVisibilityOn();
					panel.Render();
				}
        else
        {
					plateMapper.ScalarVisibilityOff();
					panel.Render();
        }
				return true;
			}

			else if (((Checkbox)ev.target).getLabel().equals("Surface")) {
				if (((Boolean)arg).booleanValue()){
					actor.GetProperty().SetRepresentationToSurface();
					panel.Render();
				}
				return true;
			}

			else if (((Checkbox)ev.target).getLabel().equals("Wireframe")) {
        if (((Boolean)arg).booleanValue()){
          actor.GetProperty().SetRepresentationToWireframe();
          panel.Render();
        }
				return true;
			}
		}
		return super.action(ev, arg);
	}
}
