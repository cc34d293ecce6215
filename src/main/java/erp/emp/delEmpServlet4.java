/*
 * Deletes the employee whose key equals the empno POST parameter and answers with one plain-text
 * line starting with OK or NO.
 */
package erp.emp;

import java.io.IOException;

import javax.jdo.PersistenceManager;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class delEmpServlet4 extends HttpServlet {

	private static final long serialVersionUID = 1L;



	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {

		resp.setContentType("text/plain");
		resp.setCharacterEncoding("utf-8");

//インスタンスNOに入るデータのキー
		String empno = req.getParameter("empno");

		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {
			// empno is used directly as the object key; a key with no stored object throws, so the
			// reply becomes the NO line.
			empMas emas = pm.getObjectById(empMas.class, empno);
			pm.deletePersistent(emas);
			resp.getWriter().println("OK:削除成功  社員番号=" + empno);
		}catch (Exception e){
			resp.getWriter().println("NO:削除失敗   Error:" + e);
		} finally {
			pm.close();
		}

	}


}
