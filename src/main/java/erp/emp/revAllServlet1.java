/*
 * Lists every stored employee as one plain-text line. Fields are joined with <i>, each skill is
 * followed by <c>, and each record ends with <r>. An empty datastore gives the NO<i> reply
 * instead.
 */
package erp.emp;

import java.io.IOException;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class revAllServlet1 extends HttpServlet {

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
		resp.setContentType("text/plain");
		resp.setCharacterEncoding("utf-8");

		String out = "";
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query query = pm.newQuery(empMas.class);
		try {
			@SuppressWarnings("unchecked")
			List<empMas> results = (List<empMas>) query.execute();
			if (results.iterator().hasNext()) {
				for (empMas e : results) {
					out += e.getEmpno() + "<i>";
					out += e.getEmpname() + "<i>";
					out += e.getBdate() + "<i>";
					out += e.getSex() + "<i>";
					out += e.getDepart() + "<i>";
					//スキルリストの処理（各スキルを<c>区切りで連結）
					if (e.getSkills() != null){
						List<String> skills_l = e.getSkills();
						String[] skills_sr = skills_l.toArray(new String[0]);
						String skills_r = "";
						for (int i = 0; i < skills_sr.length; i++){
							// Every skill, the last included, gets a trailing <c>, so [java, sql]
							// becomes java<c>sql<c> and an empty list adds nothing before <i>.
							skills_r += skills_sr[i] + "<c>";
						}
						out += skills_r + "<i>";
					} else {
						out += "登録なし" + "<i>";
					}
					out += e.getSection() + "<i>";

					out += e.getDate() + "<r>";


				}
				resp.getWriter().println(out);
			} else {
				resp.getWriter().println("NO<i>:参照失敗");
			}
		} finally {
			// There is no catch here, so a query failure propagates only after the query and
			// manager are closed.
			query.closeAll();
			pm.close();
		}

	}

}
