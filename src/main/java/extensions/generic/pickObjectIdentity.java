package extensions.generic;

import com.sun.j3d.utils.behaviors.picking.PickMouseBehavior;

import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;

/** Pick behavior that wakes up on mouse presses
 * and reports them on the console.
 */

public class pickObjectIdentity extends PickMouseBehavior {

    private TransformGroup targetTG;
    private WakeupCriterion AWTEventCondition;
    private Transform3D rotX = new Transform3D();
    private double externalX = 0;

    /**
     *  Constructor
     */
    public pickObjectIdentity(Canvas3D canvas, BranchGroup rootBG,
                     Bounds bounds, TransformGroup targetTG) {
        super(canvas, rootBG, bounds);
	this.targetTG=targetTG;
	// Java 3D allows these reads and writes only if the capabilities are set before the group
	// becomes live or compiled, so they are set in the constructor.
	targetTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	targetTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	targetTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	targetTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	targetTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
	targetTG.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
	targetTG.setCapability(TransformGroup.ENABLE_PICK_REPORTING);

	// Wakes only on mouse press. Drags and releases are ignored.
	AWTEventCondition = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
   
    }
 
    /**
     * intialize behavior
     */
    public void initialize() {
	wakeupOn(AWTEventCondition);

    }

    /**
     * do the processing
     */
    public void processStimulus (Enumeration criteria) {



      // The criteria are not inspected and updateScene is not called from here; every wakeup just
      // prints.
      System.out.println("OK, Good try for picking object");

      // Java 3D wakeup conditions fire once, so the behavior must re-arm itself or it stops after
      // the first press.
      wakeupOn(AWTEventCondition);
    }

  public void updateScene(int xpos, int ypos)
  {
    // asks how to move the object around
    // here is where your code should go if you
    // want the object to do something special
    System.out.println("Updata Scene.......");
  }

}
