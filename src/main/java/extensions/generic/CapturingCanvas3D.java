package extensions.generic;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.vecmath.Point3f;

/**
 * 
 * This Canvas3D implementation includes support to write the drawing at this
 * canvas into a JPEG format image file.
 * 
 */

public class CapturingCanvas3D extends Canvas3D {

	/**
	 * Relative name, so the file lands in the working directory.
	 */
	private String moleculeName = "DefaultMoleculeName.jpg";

	public boolean writeJPEG_;

	public CapturingCanvas3D(GraphicsConfiguration config) {
		super(config);

	}

	/**
	 * Runs after every buffer swap. It writes only while writeJPEG_ is set and then clears it, so
	 * one request yields one file.
	 */
	public void postSwap() {
		if (writeJPEG_) {
			System.out.println("Writing JPEG");
			GraphicsContext3D ctx = getGraphicsContext3D();

			// create Raster for reading image from framebuffer
			int width = 512;
			int height = 512;
			BufferedImage bImage = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);
			ImageComponent2D imageComponent = new ImageComponent2D(
					ImageComponent.FORMAT_RGB, bImage);

			// Fixed 512 by 512 read from the framebuffer corner. The size does not follow the
			// canvas size.
			Raster raster = new Raster(new Point3f(-1.0f, -1.0f, -1.0f),
					Raster.RASTER_COLOR, 0, 0, width, height, imageComponent,
					null);

			// read raster from framebuffer
			ctx.readRaster(raster);

			// retrieve image that was read
			BufferedImage img = raster.getImage().getImage();

			// write JPG
			try (FileOutputStream out = new FileOutputStream(moleculeName)) {
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
				JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
				param.setQuality(0.9f, false); // set quality
				encoder.setJPEGEncodeParam(param);
				encoder.encode(img);
				// Cleared only after a successful encode. On IOException the flag stays set and
				// the next swap tries again.
				writeJPEG_ = false; // signal that image has been written
			} catch (IOException e) {
				System.out.println("I/O exception!");
			}
		}
	}

	public void setFileName(String fName) {
		this.moleculeName = fName;
	}

}
