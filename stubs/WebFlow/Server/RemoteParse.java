// Stand-in for the WebFlow server's RemoteParse module: reads a job description file, an XSIL
// document with one inner <XSIL Name="job"> per job holding its <Param Name="Machine">, "User"
// and "Command", lists and removes its jobs, and writes it back. See WebFlowServer.
package WebFlow.Server;

import WebFlow.RemoteParse.RemoteParsePOA;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class RemoteParse extends RemoteParsePOA {
  private String file;
  private Document doc;
  private Vector jobs = new Vector();

  public void init(String file, String url) {
    this.file = file;
    doc = null;
    jobs.clear();
    try {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
      NodeList inner = doc.getDocumentElement().getElementsByTagName("XSIL");
      for (int i = 0; i < inner.getLength(); i++) jobs.addElement(((Element) inner.item(i)).getAttribute("Name"));
    } catch (Exception e) {
      System.out.println(file + " has no jobs: " + e);
    }
  }

  public String[] getJobNames() {
    return (String[]) jobs.toArray(new String[0]);
  }

  public String getJobParamValue(String job, String param) {
    Element j = find(job);
    NodeList params = j == null ? null : j.getElementsByTagName("Param");
    for (int i = 0; params != null && i < params.getLength(); i++) {
      Element p = (Element) params.item(i);
      if (p.getAttribute("Name").equals(param)) return p.getTextContent().trim();
    }
    return "";
  }

  public void removeJob(String job) {
    jobs.remove(job);
  }

  public void removeParseJobNode(String job) {
    Element j = find(job);
    if (j != null) j.getParentNode().removeChild(j);
  }

  public void saveDocToFile() {
    if (doc == null) return;
    try {
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(file)));
    } catch (Exception e) {
      throw new org.omg.CORBA.PERSIST_STORE(e.toString());
    }
  }

  private Element find(String job) {
    if (doc == null) return null;
    NodeList inner = doc.getDocumentElement().getElementsByTagName("XSIL");
    for (int i = 0; i < inner.getLength(); i++)
      if (((Element) inner.item(i)).getAttribute("Name").equals(job)) return (Element) inner.item(i);
    return null;
  }
}
