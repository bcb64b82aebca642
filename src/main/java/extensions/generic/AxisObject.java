package extensions.generic;

import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * The x, y and z axes from the origin, as one line geometry coloured red, green and blue. Its
 * geometry can be read and written while live, so AxisOnCmd can put it back.
 */
public class AxisObject extends Shape3D {

	public AxisObject(float length) {
		LineArray axes = new LineArray(6, LineArray.COORDINATES | LineArray.COLOR_3);
		Point3f origin = new Point3f(0f, 0f, 0f);
		Color3f[] colors = { new Color3f(1f, 0f, 0f), new Color3f(0f, 1f, 0f), new Color3f(0f, 0f, 1f) };
		Point3f[] ends = { new Point3f(length, 0f, 0f), new Point3f(0f, length, 0f), new Point3f(0f, 0f, length) };
		for (int i = 0; i < 3; i++) {
			axes.setCoordinate(2 * i, origin);
			axes.setCoordinate(2 * i + 1, ends[i]);
			axes.setColor(2 * i, colors[i]);
			axes.setColor(2 * i + 1, colors[i]);
		}
		setGeometry(axes);
		setCapability(ALLOW_GEOMETRY_READ);
		setCapability(ALLOW_GEOMETRY_WRITE);
	}
}
