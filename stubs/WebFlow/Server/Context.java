// Stand-in for the WebFlow server's context: a named place holding its values, its child contexts
// and the modules made in it. See WebFlowServer.
package WebFlow.Server;

import WebFlow.WebFlowContextPOA;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

class Context extends WebFlowContextPOA {
  private static Hashtable contexts = new Hashtable();
  final String id;
  final Properties data = new Properties();
  private final Hashtable children = new Hashtable();
  final org.omg.CORBA.Object ref;

  Context(String id) {
    this.id = id;
    contexts.put(id, this);
    ref = WebFlowServer.activate(this);
  }

  static Context of(org.omg.CORBA.Object ref) {
    return (Context) WebFlowServer.servant(ref);
  }

  public org.omg.CORBA.Object addNewModule(String name) {
    org.omg.PortableServer.Servant module = Modules.make(name, this);
    return module == null ? null : WebFlowServer.activate(module);
  }

  public synchronized org.omg.CORBA.Object addNewContext(String name) {
    Context child = (Context) children.get(name);
    if (child == null) {
      child = new Context(id + "/" + name);
      children.put(name, child);
    }
    return child.ref;
  }

  public org.omg.CORBA.Object getContext(String path) {
    Context c = (Context) contexts.get(path);
    return c == null ? null : c.ref;
  }

  public String getObjectID() {
    return id;
  }

  /** The child named so, with or without its last extension, or null. */
  Context child(String name) {
    if (children.containsKey(name)) return (Context) children.get(name);
    for (Enumeration e = children.keys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      int dot = key.lastIndexOf('.');
      if (dot > -1 && key.substring(0, dot).equals(name)) return (Context) children.get(key);
    }
    return null;
  }

  /** The value of key, or the text null when there is none. */
  static String value(Context c, String key) {
    return c == null ? "null" : c.data.getProperty(key, "null");
  }
}
