package extensions.generic;

import WebFlow.ContextManager.ContextManager;

/**
 * A factory method for creating scripts.
 */
public class scriptFactory {

  /**
   * A factory method for creating scripts.
   */
  public static  createScript makeChild(String child, ContextManager cm, String sandbox) {
     createScript cs = null;  // empty pointer
     String subdir = sandbox;
     // Matching ignores case, so "pbs" also works. Any other name prints a message and returns
     // null, which callers must check. A null child throws.
     if (child.equalsIgnoreCase("PBS")) {
         // create a createPBS object
         cs = new createPBS(cm, subdir);
     }
     else if (child.equalsIgnoreCase("DQS")) {
         // create a createDQS object
         cs = new createDQS(cm, subdir);
     }
     else {
         System.err.println("Queue not supported.");
     }
     return cs;
  }

}
