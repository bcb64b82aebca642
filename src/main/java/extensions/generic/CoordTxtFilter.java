/*
 * File chooser filter that shows all directories and files whose extension after the last dot is
 * txt, in any letter case.
 */
package extensions.generic;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CoordTxtFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String extension = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// Names like ".txt" (dot at index 0) or "notes." (trailing dot) count as having no
		// extension and are rejected.
		if (i > 0 && i < s.length() - 1) {
			extension = s.substring(i + 1).toLowerCase();
		}

		if (extension != null) {
			if (extension.equals("txt")) {
				return true;
			} else {
				return false;
			}

		}
		return false;

	}

	// The description of this filter

	public String getDescription() {

		return "Text Type(*.txt)";

	}

}
