package WebFlow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs a main class in its own JVM, with the test class path and JVM options, as a user starts it. */
public class Run {
  public static int exitCode;

  public static String java(File dir, String... args) throws Exception {
    List<String> cmd = new ArrayList<>(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
        "-Djava.library.path=/usr/lib/jni", "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
        "-Djdk.net.hosts.file=" + new File("stubs/hosts").getAbsolutePath(), "-DOAIAddr=127.0.0.1"));
    cmd.addAll(Arrays.asList(args));
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = p.getInputStream()) {
      in.transferTo(out);
    }
    exitCode = p.waitFor();
    return out.toString();
  }
}
