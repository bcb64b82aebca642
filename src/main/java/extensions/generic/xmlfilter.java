package extensions.generic;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A xmlfilter used to filter XML document.
 */


public class xmlfilter implements FilenameFilter {

   public boolean accept(File dir, String name) {
       // The suffix check is case-sensitive and ignores dir. "a.XML" is rejected, while a file
       // named ".xml" is accepted.
       if (name.endsWith(".xml")) return true;
       else return false;
   }
}
