package WebFlow.Servlets;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps the submitted jobs and their status. The form field event picks the action: "update"
 * records job with append as its status, adding it when new; "cleanup" removes job; "query"
 * changes nothing. Every answer lists the jobs, one "name status" a line.
 */
public class MonitorJobServ extends HttpServlet {

    private Map jobs = new LinkedHashMap();

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doPost(req, resp);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String event = req.getParameter("event");
        String job = req.getParameter("job");
        resp.setContentType("text/plain");
        PrintWriter out = resp.getWriter();
        synchronized (jobs) {
            if ("update".equals(event) && job != null) {
                String status = req.getParameter("append");
                // a status of several lines is listed on the job's one line
                jobs.put(job, status == null ? "" : status.trim().replaceAll("\\s+", " "));
            } else if ("cleanup".equals(event) && job != null) {
                jobs.remove(job);
            }
            for (Iterator i = jobs.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                out.println(e.getKey() + " " + e.getValue());
            }
        }
        out.flush();
    }
}
