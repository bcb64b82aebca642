package extensions.generic;

import java.awt.Frame;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class SaveJPGCmd implements Command {

	private CapturingCanvas3D canvasXYZ;

	private Frame frame;

	public SaveJPGCmd(CapturingCanvas3D canvasXYZ, Frame frame) {
		this.canvasXYZ = canvasXYZ;
		this.frame = frame;
	}

	public void Execute() {
		String filename;
		JFileChooser chooser = new JFileChooser(".");
		FileFilter filter = new ImageJPGFilter();
		chooser.setFileFilter(filter);
		int returnVal = chooser.showSaveDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			filename = chooser.getSelectedFile().getPath();
			System.out.println("You chose to open this file: "
					+ chooser.getSelectedFile().getName());
			canvasXYZ.setFileName(filename);
			// Only arms the capture. The JPEG is written at the canvas's next postSwap, so the
			// file does not exist yet when Execute returns.
			canvasXYZ.writeJPEG_ = true;

		} else {
			System.out.println("Cancelled by user.");
		}
	}
}
