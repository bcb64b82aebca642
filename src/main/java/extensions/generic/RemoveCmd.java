/*
 * Removes every molecule selected in the AWT list. Each one's BranchGroup, stored under its name
 * plus "BG", is detached from the Locale, and its name is taken out of the list. If the list
 * becomes empty, the list and the editing controls and menus held in Menutable are disabled.
 * Otherwise the first entry is selected.
 */
package extensions.generic;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextField;
import java.util.HashMap;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Locale;

public class RemoveCmd implements Command {

	private HashMap Menutable;

	private HashMap molecules;
	
	private Locale locale;

	public RemoveCmd(HashMap molecules,HashMap Menutable,Locale locale) {

		this.Menutable = Menutable;
		this.molecules = molecules;
		this.locale = locale;
	}

	public void Execute() {

		List list = (List) Menutable.get("list");
		// The selected names are taken as an array first, so removing list items inside the loop
		// does not change what is iterated.
		String[] tmpstore = list.getSelectedItems();
		BranchGroup BG;
		HashMap mol;
		int k = 0;
		for (k = 0; k < tmpstore.length; k++) {
			// Each selected name must have an entry in molecules; a missing one gives a null map
			// and the next line throws.
			mol = (HashMap) molecules.get(tmpstore[k]);
			 BG = (BranchGroup) mol.get(tmpstore[k] + "BG");
			 locale.removeBranchGraph(BG);
			// List.remove(String) drops the first item with that name, so duplicate names remove
			// one entry per selection.
			list.remove(tmpstore[k]);
		}
		
		// Disables every control looked up below; each key must map to a component of the cast
		// type, or the cast fails.
		if (list.getItemCount()==0) {
			list.setEnabled(false);
			((MenuItem) Menutable.get("Editm")).setEnabled(false);
			((TextField) Menutable.get("transX")).setEnabled(false);
			((TextField) Menutable.get("transY")).setEnabled(false);
			((TextField) Menutable.get("transZ")).setEnabled(false);
			((TextField) Menutable.get("rotangle")).setEnabled(false);
			((Checkbox) Menutable.get("rotxy")).setEnabled(false);
			((Checkbox) Menutable.get("rotyz")).setEnabled(false);
			((Checkbox) Menutable.get("rotxz")).setEnabled(false);
			((TextField) Menutable.get("scaleX")).setEnabled(false);
			((Button) Menutable.get("translate")).setEnabled(false);
			((Button) Menutable.get("scale")).setEnabled(false);
			((Button) Menutable.get("rotate")).setEnabled(false);
			((MenuItem) Menutable.get("SJPGmi")).setEnabled(false);
			((MenuItem) Menutable.get("SCoordmi")).setEnabled(false);
			((Menu) Menutable.get("Normm")).setEnabled(false);

		} else {
			// Selects the first remaining entry so the list does not stay without a selection
			// after removal.
			list.select(0);
		}
	}
}
