/*
 * Opens an XML-filtered file chooser over the frame, starting in the working directory. It only
 * prints the chosen name or a cancel message; the file is not read here.
 */
package extensions.generic;

import java.awt.Frame;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class LoadCmd implements Command {

	private Frame frame;

	public LoadCmd(Frame frame) {
		this.frame = frame;
	}

	public void Execute() {
		JFileChooser chooser = new JFileChooser(".");
		FileFilter filter = new FileXmlFilter();
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			System.out.println("You chose to open this file: "
					+ chooser.getSelectedFile().getName());
		} else {
			System.out.println("Cancelled by user.");
		}
	}
}
