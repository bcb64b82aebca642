/*
 * Runs WebFlow.IDLGenerator in its own JVM and checks both the IDL it writes for a module
 * descriptor and the usage text it prints when given none.
 */
package WebFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IDLGeneratorTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesTheInterfaceOfADescriptor() throws Exception {
    File dir = tmp.getRoot();
    Files.writeString(new File(dir, "Hello.xml").toPath(),
        "<?xml version=\"1.0\"?>\n<!DOCTYPE module>\n<module name=\"WebFlow\">\n"
        + "  <module name=\"Hello\">\n    <interface name=\"Hello\" extends=\"BeanContextChild\">\n"
        + "      <method name=\"sayHello\" return=\"string\">\n"
        + "        <param in=\"string\">name</param>\n        <param in=\"long\">count</param>\n"
        + "      </method>\n      <method name=\"ping\" return=\"void\">\n      </method>\n"
        + "    </interface>\n  </module>\n</module>\n");
    // The descriptor is named relative to the temporary folder, which is the child JVM's working
    // directory; the output lands there as test.idl, whatever the module is called.
    Run.java(dir, "WebFlow.IDLGenerator", "Hello.xml");
    // Each nested level indents three spaces. Parameters become "in type name", joined by commas
    // without spaces, and a method with no parameters gets empty parentheses.
    assertEquals("#ifndef _WEBFLOW_\n#include \"../BC.idl\"\n#endif\n"
        + "module WebFlow {\n   module Hello {\n      interface Hello:BeanContextChild {\n"
        + "         string sayHello(in string name,in long count);\n         void ping();\n"
        + "      };\n   };\n};\n",
        Files.readString(new File(dir, "test.idl").toPath()));
  }

  @Test
  public void withoutADescriptorPrintsItsUsage() throws Exception {
    assertTrue(Run.java(tmp.getRoot(), "WebFlow.IDLGenerator").contains("Need XML file as arg"));
  }
}
