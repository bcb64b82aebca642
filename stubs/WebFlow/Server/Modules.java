// Stand-in for the WebFlow server's modules, doing their work on this machine: a context's values
// and their saved files, the context manager, files and directories, job commands, and job
// description files. submitJob's execRemoteCommand stands in for running a command over ssh or
// rsh on another machine: it runs the command here, as that machine's stand-in. See WebFlowServer.
package WebFlow.Server;

import WebFlow.ContextManager.ContextManagerPOA;
import WebFlow.FB.FBServerPOA;
import WebFlow.RemoteFile.RemoteFilePOA;
import WebFlow.SerialHash.SerialHashPOA;
import WebFlow.WebFlowContext;
import WebFlow.hashtable.ContextDataPOA;
import WebFlow.hashtable.SaveContextPOA;
import WebFlow.submitJob.submitJobPOA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.omg.PortableServer.Servant;

class Modules {

  /** A new module of the kind named, made in context c, or null for an unknown kind. */
  static Servant make(String name, Context c) {
    if (name.equals("ContextData")) return new ContextData();
    if (name.equals("SaveContext")) return new SaveContext();
    if (name.equals("ContextManager")) return new ContextManager(c);
    if (name.equals("RemoteFile")) return new RemoteFile();
    if (name.equals("submit")) return new Submit();
    if (name.equals("FileBrowser")) return new FileBrowser();
    if (name.equals("SerialHash")) return new SerialHash();
    if (name.equals("RemoteParse")) return new RemoteParse();
    return null;
  }

  static void answers(String module) {
    System.out.println(module + " answers");
  }

  /** The values of its context, which the context keeps. */
  static class ContextData extends ContextDataPOA {
    public void test() { answers("ContextData"); }
  }

  /** Reads a context's saved values from the file context.properties (key=value) in a directory. */
  static class SaveContext extends SaveContextPOA {
    public void test() { answers("SaveContext"); }

    public void readContextData(WebFlowContext ctx, String dir) {
      File saved = new File(dir, "context.properties");
      if (!saved.isFile()) return;
      try (FileInputStream in = new FileInputStream(saved)) {
        Context.of(ctx).data.load(in);
      } catch (IOException e) {
        throw new org.omg.CORBA.PERSIST_STORE(e.toString());
      }
    }
  }

  /** Reads the values of contexts, and of the current problem and session under its user context. */
  static class ContextManager extends ContextManagerPOA {
    private final Context home;
    private Context user, problem, session;

    ContextManager(Context home) { this.home = home; }

    public void test() { answers("ContextManager"); }
    public void init(WebFlowContext ctx, org.omg.CORBA.Object saveContext, org.omg.CORBA.Object remoteFile) { user = Context.of(ctx); }
    public String getObjectID() { return home.id + "/ContextManager"; }
    public boolean setUserContextData(WebFlowContext ctx, String dir, String userName) { return !Context.of(ctx).data.isEmpty(); }
    public String getContextData(WebFlowContext ctx, String key) { return Context.value(Context.of(ctx), key); }
    public void setCurrentProblem(String name) { problem = user == null ? null : user.child(name); }
    public String getCurrentProblemProperty(String key) { return Context.value(problem, key); }

    public void selectSession(String problemName, String sessionName) {
      Context p = user == null ? null : user.child(problemName);
      session = p == null ? null : p.child(sessionName);
    }

    public String getCurrentSessionProperty(String key) { return Context.value(session, key); }
  }

  /** Files and directories of this machine; a file is read or written a block at a time. */
  static class RemoteFile extends RemoteFilePOA {
    private short blockSize = 1024;
    private FileInputStream in;
    private FileOutputStream out;

    public void test() { answers("RemoteFile"); }

    public void open(String path, String mode) {
      close();
      try {
        if (mode.startsWith("r")) in = new FileInputStream(path);
        else out = new FileOutputStream(path, mode.startsWith("a"));
      } catch (IOException e) {
        throw new org.omg.CORBA.PERSIST_STORE(e.toString());
      }
    }

    public byte[] getBlock() {
      if (in == null) throw new org.omg.CORBA.BAD_INV_ORDER("no file open for reading");
      try {
        byte[] block = new byte[blockSize];
        int n = in.read(block);
        return n <= 0 ? new byte[0] : Arrays.copyOf(block, n);
      } catch (IOException e) {
        throw new org.omg.CORBA.PERSIST_STORE(e.toString());
      }
    }

    public void putBlock(byte[] data) {
      if (out == null) throw new org.omg.CORBA.BAD_INV_ORDER("no file open for writing");
      try {
        out.write(data);
      } catch (IOException e) {
        throw new org.omg.CORBA.PERSIST_STORE(e.toString());
      }
    }

    public void close() {
      try {
        if (in != null) in.close();
        if (out != null) out.close();
      } catch (IOException e) {
        throw new org.omg.CORBA.PERSIST_STORE(e.toString());
      } finally {
        in = null;
        out = null;
      }
    }

    public void setBlockSize(short size) { blockSize = size; }
    public short getBlockSize() { return blockSize; }
    public boolean isFile(String path) { return new File(path).isFile(); }
    public boolean isDirectory(String path) { return new File(path).isDirectory(); }

    public void createNewFile(String path) {
      try {
        new File(path).createNewFile();
      } catch (IOException e) {
        throw new org.omg.CORBA.PERSIST_STORE(e.toString());
      }
    }

    public String[] list(String dir) { return FileBrowser.names(dir); }
    public void mkdir(String dir) { new File(dir).mkdirs(); }
  }

  /** Lists the directories of this machine. */
  static class FileBrowser extends FBServerPOA {
    public void test() { answers("FileBrowser"); }
    public String[] getFileList(String dir) { return names(dir); }
    public boolean checkForDirectory(String path) { return new File(path).isDirectory(); }

    static String[] names(String dir) {
      String[] names = new File(dir).list();
      return names == null ? new String[0] : names;
    }
  }

  static class SerialHash extends SerialHashPOA {
    public void test() { answers("SerialHash"); }
  }

  /** Runs job commands on this machine and answers their output. */
  static class Submit extends submitJobPOA {
    public void test() { answers("submit"); }
    public String execLocalCommand(String command) { return run(command); }

    public String execRemoteCommand(String machine, String user, String command, String shell) {
      System.out.println(shell + " " + user + "@" + machine + ": " + command + " (run on this machine)");
      return run(command);
    }

    private static String run(String command) {
      try {
        Process p = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return output;
      } catch (Exception e) {
        return e.toString();
      }
    }
  }
}
