/*
 * Builds Java 3D scene-graph pieces and hangs them under a caller-supplied TransformGroup: white
 * text labels, coloured spheres, and cylinders ("bars") spanning two 3D points. A bar goes through
 * renderingBarCalc, which turns two endpoints into a length, a midpoint and two rotation angles
 * stored in a HashMap; setCylinderRender or createCylinder then reads that map by key. The
 * animation variants place two alternative shapes under a Switch and add a looping
 * SwitchValueInterpolator to a given BranchGroup, so the display alternates between them. Every
 * created node is also recorded in hashShape3d under a fixed key or the label text.
 */
package extensions.generic;

import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;
import java.util.HashMap;

import javax.media.j3d.Alpha;
import javax.media.j3d.Appearance;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Switch;
import javax.media.j3d.SwitchValueInterpolator;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

  public class renderingObject3D {

    /**
     * Keys are the label text and text+"TG" for labels, plus "Sphere", "Cylinder", "SAnimation"
     * and "CAnimation". Only the node from the latest call survives under each key.
     */
    public HashMap hashShape3d = new HashMap();
   
    //Set Text2d Render
      public void setText2DRender(String inText, Vector3f pos, TransformGroup target){

      // White, plain Helvetica at font size 30.
      Text2D plotText = new Text2D(inText,
                                    new Color3f(1.0f, 1.0f, 1.0f),
                                    "Helvetica",
                                    30,
                                    Font.PLAIN );
      plotText.setCapability(Text2D.ALLOW_GEOMETRY_READ);
      plotText.setCapability(Text2D.ALLOW_GEOMETRY_WRITE);
      // Two labels with the same text share a key, so the second replaces the first in the map
      // while both stay in the scene.
      hashShape3d.put(inText, plotText);

      //transformgroup
      Transform3D t3ml = new Transform3D();
      t3ml.setTranslation(pos);
      TransformGroup tg = new TransformGroup(t3ml);
      tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

      tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
      tg.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);

      tg.addChild(plotText);
      hashShape3d.put(inText+"TG", tg);

      // If target is already live, Java 3D requires it to have ALLOW_CHILDREN_EXTEND before this
      // addChild can succeed.
      target.addChild(tg);

// disable face culling and flip back face normals
      Appearance ap = plotText.getAppearance();
      // A Text2D is a flat quad. Without CULL_NONE it disappears when seen from behind, and the
      // flipped normals let that back side be lit instead of dark.
      PolygonAttributes pa = new PolygonAttributes();
      pa.setCullFace(PolygonAttributes.CULL_NONE);
      pa.setBackFaceNormalFlip(true);
      ap.setPolygonAttributes(pa);

     }

     /**
      * Centres a sphere at location through a translation-only TransformGroup and records that
      * group under "Sphere", replacing any earlier sphere entry.
      */
     public void setSphereRender(float radius, Color3f color, Vector3d location, TransformGroup target){

     Sphere sp = new Sphere(radius);
     sp.setCapability(Sphere.ALLOW_CHILDREN_WRITE);
     sp.setCapability(Sphere.ALLOW_CHILDREN_READ);

     sp.setAppearance(createAppearance(color));

     // place the sphere at the location
     Transform3D t3ml = new Transform3D();
     t3ml.setTranslation(location);
     TransformGroup tg = new TransformGroup(t3ml);
     tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
     tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
     tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
     tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
     tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
     tg.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
     tg.setCapability(TransformGroup.ENABLE_PICK_REPORTING);

     tg.addChild(sp);
     target.addChild(tg);

     hashShape3d.put("Sphere", tg);


    }

     /**
      * The outer group keeps an identity transform because each Switch child carries its own
      * translation to start or end. Both arrays must hold at least three coordinates.
      */
     public void setSphereRenderAnimation(float radius, Color3f color, double[] start, double[] end, TransformGroup target, BranchGroup bg){

     Transform3D t3ml = new Transform3D();
     TransformGroup tgSphere = new TransformGroup(t3ml);
     tgSphere.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
     tgSphere.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
     tgSphere.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
     tgSphere.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
     tgSphere.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
     tgSphere.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
     tgSphere.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
     target.addChild(tgSphere);

     //link to tg
     Switch sSwitch = new Switch();
     sSwitch.setCapability(Switch.ALLOW_SWITCH_READ);
     sSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);
     tgSphere.addChild(sSwitch);

     //Create start base on the Atom symbol
     Vector3d locationS = new Vector3d(start[0], start[1], start[2]);
     Vector3d locationE = new Vector3d(end[0], end[1], end[2]);
     sSwitch.addChild(createSphere(radius, color, locationS));
     sSwitch.addChild(createSphere(radius, color, locationE));

     // Associate the Behavior with the Switch
     Alpha switchAlpha = new Alpha(-1, 2000);
     Behavior behSwitch = new SwitchValueInterpolator(switchAlpha, sSwitch, 0, 1);

     // Create and add its bounds
     BoundingSphere bounds = new BoundingSphere(new Point3d(), 100.0);
     behSwitch.setSchedulingBounds(bounds);
     // The behaviour is added to bg, not to target, so it runs only once bg is part of a live
     // scene.
     bg.addChild(behSwitch);

     hashShape3d.put("Sphere", tgSphere);
     hashShape3d.put("SAnimation", behSwitch);
     behSwitch.setEnable(true);

    }

    /**
     * Each sphere gets its own translated group, which lets the two Switch children sit at
     * different points under one parent.
     */
    private TransformGroup createSphere(float radius, Color3f color, Vector3d location){
     // place the sphere at the location
     Transform3D t3ml = new Transform3D();
     t3ml.setTranslation(location);
     TransformGroup tgSphere = new TransformGroup(t3ml);
     tgSphere.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
     tgSphere.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
     tgSphere.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
     tgSphere.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
     tgSphere.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
     tgSphere.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
     tgSphere.setCapability(TransformGroup.ENABLE_PICK_REPORTING);

     //Create Spheres
     Appearance ap = createAppearance(color);

     Sphere ms = new Sphere(radius);
     ms.setCapability(Sphere.ALLOW_CHILDREN_WRITE);
     ms.setCapability(Sphere.ALLOW_CHILDREN_READ);
     ms.setAppearance(ap);

     tgSphere.addChild(ms);

    return tgSphere;

    }

    /**
     * param must map "length", "thetaz" and "thetay" to Double and "position" to Vector3d, as
     * renderingBarCalc produces. A missing key raises NullPointerException on unboxing, and a
     * wrong type raises ClassCastException.
     */
    public void setCylinderRender(float radius, Color3f color, HashMap param, TransformGroup target){

     // parameters setup
     float length = ((Double)param.get("length")).floatValue();
     double thetaZ = ((Double)param.get("thetaz")).doubleValue();
     double thetaY = ((Double)param.get("thetay")).doubleValue();
     Vector3d location = (Vector3d)param.get("position");

     // generate a cylinder associated the data
     Cylinder cylind = new Cylinder(radius, length);
     Appearance ap = createAppearance(color);
     cylind.setAppearance(ap);

     // place the cylinder at the location
     Transform3D t3ml = new Transform3D();
     t3ml.setTranslation(location);
     TransformGroup tgCylinder = new TransformGroup(t3ml);
     tgCylinder.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
     tgCylinder.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
     tgCylinder.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
     tgCylinder.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
     tgCylinder.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
     tgCylinder.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
     tgCylinder.setCapability(TransformGroup.ENABLE_PICK_REPORTING);

     hashShape3d.put("Cylinder", tgCylinder);

     //Rotation about x-axis and y-axis
      Transform3D t3mlZ = new Transform3D();
      t3mlZ.rotX(thetaZ);
      Transform3D t3mlY = new Transform3D();
      t3mlY.rotY(thetaY);
      // The product is rotY·rotX, so points turn about x by the value stored as "thetaz" first,
      // then about y by "thetay".
      t3mlY.mul(t3mlZ);
      TransformGroup tgRotate = new TransformGroup(t3mlY);


     // Translation is the outer group and rotation the inner one, so the cylinder turns about its
     // own centre before being moved to the midpoint.
     tgCylinder.addChild(tgRotate);
     tgRotate.addChild(cylind);

     target.addChild(tgCylinder);

   }

   /**
    * Convenience path that computes the bar geometry from the two endpoints and draws it in a
    * single step.
    */
   public void renderingBar(float radius, Color3f color, double[] start, double[] end, TransformGroup target){

    // calculate the parameters
    HashMap cylParameter = renderingBarCalc(start, end);

    // generate a cylinder associated the data
    setCylinderRender(radius, color, cylParameter,target);

   }

   /**
    * Same Switch-and-interpolator pattern as setSphereRenderAnimation, with the two children built
    * from param1 and param2.
    */
   public void setCylinderRenderAnimation(float radius, Color3f color, HashMap param1, HashMap param2, TransformGroup target, BranchGroup bg){


     Transform3D t3ml = new Transform3D();
     TransformGroup tgCylinder = new TransformGroup(t3ml);
     tgCylinder.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
     tgCylinder.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
     tgCylinder.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
     tgCylinder.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
     tgCylinder.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
     tgCylinder.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
     tgCylinder.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
     target.addChild(tgCylinder);

     //link to tg
     Switch cSwitch = new Switch();
     cSwitch.setCapability(Switch.ALLOW_SWITCH_READ);
     cSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);
     tgCylinder.addChild(cSwitch);

     //Create init and final value
     cSwitch.addChild(createCylinder(radius, color, param1));
     cSwitch.addChild(createCylinder(radius, color, param2));

     // Associate the Behavior with the Switch
     Alpha switchAlpha = new Alpha(-1, 2000);
     Behavior behSwitch = new SwitchValueInterpolator(switchAlpha, cSwitch, 0, 1);

     // Create and add its bounds
     BoundingSphere bounds = new BoundingSphere(new Point3d(), 100.0);
     behSwitch.setSchedulingBounds(bounds);
     bg.addChild(behSwitch);
     behSwitch.setEnable(true);

     hashShape3d.put("Cylinder", tgCylinder);
     hashShape3d.put("CAnimation", behSwitch);

    }

    /**
     * Builds a standalone copy of setCylinderRender's translate-then-rotate structure and returns
     * it, so the caller decides where to attach it.
     */
    private TransformGroup createCylinder(float radius, Color3f color, HashMap param){
     // place the cylinder at the position
     Transform3D t3ml = new Transform3D();
     t3ml.setTranslation( (Vector3d) param.get("position") );
     TransformGroup tgCylinder = new TransformGroup(t3ml);
     tgCylinder.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
     tgCylinder.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
     tgCylinder.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
     tgCylinder.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
     tgCylinder.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
     tgCylinder.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
     tgCylinder.setCapability(TransformGroup.ENABLE_PICK_REPORTING);

     //Create the cylinder
     Appearance ap = createAppearance(color);
     float length = ((Double)param.get("length")).floatValue();
     Cylinder ms = new Cylinder(radius, length);
     ms.setCapability(Cylinder.ALLOW_CHILDREN_WRITE);
     ms.setCapability(Cylinder.ALLOW_CHILDREN_READ);
     ms.setAppearance(ap);

     double thetaZ = ((Double)param.get("thetaz")).doubleValue();
     double thetaY = ((Double)param.get("thetay")).doubleValue();

     //Rotation about x-axis and y-axis
      Transform3D t3mlZ = new Transform3D();
      t3mlZ.rotX(thetaZ);
      Transform3D t3mlY = new Transform3D();
      t3mlY.rotY(thetaY);
      t3mlY.mul(t3mlZ);
      TransformGroup tgRotate = new TransformGroup(t3mlY);

     tgCylinder.addChild(tgRotate);
     tgRotate.addChild(ms);
     return tgCylinder;

    }

     public void renderingBarAnimation(float radius, Color3f color, double[] start1, double[] end1,
                                       double[] start2, double[] end2, TransformGroup target, BranchGroup bg){

     // calculate the parameters
     HashMap cylParameter1 = renderingBarCalc(start1, end1);
     HashMap cylParameter2 = renderingBarCalc(start2, end2);

     // generate a cylinder associated the data
     setCylinderRenderAnimation(radius, color,cylParameter1, cylParameter2, target ,bg);

    }


    /**
     * Example: start (0,0,0) and end (0,2,0) give length 2 and midpoint (0,1,0). Since z is
     * unchanged, thetaZ = acos(-1/1) = π and thetaY = 0. With end (0,0,2) instead, the midpoint is
     * (0,0,1) and thetaZ = acos(0) = π/2, which turns the y-aligned cylinder onto z.
     */
    public HashMap renderingBarCalc(double[] start, double[] end){

     double thetaZ = 0, thetaY = 0;
     double length = 0;
     double[] midPoint = new double[3];
     Vector3d position = new Vector3d();

     HashMap param = new HashMap();

     // calculate the length of the bar
     length = getLength(start, end);
     param.put("length", new Double(length));
     midPoint = getMidPoint(start, end);

     // calculate the angle between the two atoms
     if ( midPoint[1] == start[1] || midPoint[2] == start[2] )
      thetaZ = thetaAngle(start[1], midPoint[1], length);
     else{
      // acos only yields 0..π, so when the midpoint lies further along z than start, the angle is
      // mirrored to 2π minus it. The test above skips this when the bar does not slope in y or
      // in z, where either angle gives the same axis.
      if (midPoint[2] > start[2] )    // condisering different side
       thetaZ = 2*Math.PI - thetaAngle(start[1], midPoint[1], length);
      else
       thetaZ = thetaAngle(start[1], midPoint[1], length);
     }
     param.put("thetaz", new Double(thetaZ));

     // When start and midpoint share x and z, the bar is vertical, and x/z would be 0/0; a yaw of
     // 0 is used instead.
     if ( (start[0]-midPoint[0]) == 0 && (start[2]-midPoint[2]) == 0) // avoid zero in denominator
      thetaY = 0.;
     else
     thetaY = Math.atan( (start[0]-midPoint[0]) / (start[2]-midPoint[2]) );
     param.put("thetay", new Double(thetaY));
     param.put("position", new Vector3d(midPoint[0], midPoint[1], midPoint[2]));

     return param;
    }

      /**
       * Straight-line (Euclidean) distance between the endpoints; this becomes the cylinder
       * height.
       */
      public double getLength(double[] start, double[] end){

      return ( Math.sqrt((start[0]- end[0])*(start[0]- end[0])+
                        (start[1]- end[1])*(start[1]- end[1])+
                        (start[2]- end[2])*(start[2]- end[2])) );

     }

      public double[] getMidPoint( double[] start, double[] end){

       double[] mid = new double[3];
       mid[0] = (start[0]+end[0])/2.;
       mid[1] = (start[1]+end[1])/2.;
       mid[2] = (start[2]+end[2])/2.;

       return mid;
     }

     /**
      * start-mid is half the bar's y-extent and height/2 is half its length, so the ratio is the
      * cosine of the angle from the y axis. Since |Δy| never exceeds the length, the ratio stays
      * within [-1, 1].
      */
     public double thetaAngle( double start, double mid, double height){

      // projection length in y-axis
      return Math.acos((start-mid)/(height/2.));

     }

   /**
    * Returns a new Appearance on each call, so shapes never share one. The Material uses the
    * colour for ambient and diffuse light, black emission, white highlights and shininess 80 on
    * Java 3D's 1–128 scale.
    */
   public Appearance createAppearance(Color3f color){

    Appearance ap = new Appearance();
    Color3f black = new Color3f(0.0f, 0.0f, 0.0f);
    Color3f white = new Color3f(1.0f, 1.0f, 1.0f);
    float shininess = 80.0f;
    Material plotMaterial = new Material(color, black, color, white, shininess);
    ap.setMaterial(plotMaterial);

    return ap;
   }

  }
