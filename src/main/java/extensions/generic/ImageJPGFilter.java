/*
 * Chooser filter that lists directories plus files ending in .jpg, ignoring case; .jpeg does not
 * match.
 */
package extensions.generic;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageJPGFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String extension = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// A dot at the start or the end yields no extension, so such names are rejected.
		if (i > 0 && i < s.length() - 1) {
			extension = s.substring(i + 1).toLowerCase();
		}

		if (extension != null) {
			if (extension.equals("jpg")) {
				return true;
			} else {
				return false;
			}

		}
		return false;

	}

	// The description of this filter

	public String getDescription() {

		return "Image Type(*.jpg)";

	}

}
