/*
 * Registers one employee from POST parameters. The skills string is split into a list, an empMas
 * is built from it, the other parameters and the current time, and a PersistenceManager from PMF
 * stores it. Each reply is one plain-text line starting with OK or NO.
 */
package erp.emp;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.jdo.PersistenceManager;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class addEmpServlet4 extends HttpServlet {

	private static final long serialVersionUID = 1L;





	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
		resp.setContentType("text/plain");
		resp.setCharacterEncoding("utf-8");
//インスタンスNOに入るデータ
		String empno = req.getParameter("empno");
		String empname = req.getParameter("empname");
		String bdate = req.getParameter("bdate");
		String sex = req.getParameter("sex");
		String depart = req.getParameter("depart");
		//スキル（クライアントから送られるデータはStringなのでリストにする）
		String skill = req.getParameter("skills");
		List<String> skills = new LinkedList<String>();

	    try{

	    	// StringTokenizer splits on whitespace, so "java  sql" gives [java, sql]; a missing
	    	// skills parameter makes the constructor throw NullPointerException, which the catch
	    	// below handles.
	    	StringTokenizer st = new StringTokenizer(skill);
	    	while (st.hasMoreTokens()){
	    		skills.add(st.nextToken());
	    	}
	    }catch (Exception e){
	    	resp.getWriter().println("NO： リスト処理エラー  Error： " + e);
	    	// Returning here skips the store, so no record is made when the skills cannot be
	    	// split.
	    	return;
	    }

		String section = req.getParameter("section");

		//登録日時
		Date date = new Date();
		empMas emas = new empMas(empno, empname, bdate, sex, depart, skills, section, date);

		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {

			pm.makePersistent(emas);

			resp.getWriter().println("OK:登録成功  社員番号=" + empno);

		} catch(Exception e) {
			resp.getWriter().println("NO：登録失敗　Error： " + e);
		} finally {
			// Closing in finally releases the manager whether or not the store succeeded.
			pm.close();

		}

	}



}
