/*
 * Overwrites an existing employee with POST parameters. The skills string is split into a list,
 * the stored empMas is fetched by its empno key, every other field is replaced and the time is set
 * to now. Closing the PersistenceManager saves the changes, and the reply is one plain-text line
 * starting with OK or NO.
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

public class updEmpServlet4 extends HttpServlet {

	private static final long serialVersionUID = 1L;






	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
		resp.setContentType("text/plain");
		resp.setCharacterEncoding("utf-8");
		//更新に必要なデータ

		//キー
		String empno = req.getParameter("empno");

		//その他（新たに入る情報
		String empname = req.getParameter("empname");
		String bdate = req.getParameter("bdate");
		String sex = req.getParameter("sex");
		String depart = req.getParameter("depart");

		//スキル（クライアントから送られるデータはStringなのでリストにする）
		String skill = req.getParameter("skills");
		List<String> skills = new LinkedList<String>();

	    try{

	    	// Splitting is on whitespace, as in registration; a missing skills parameter throws
	    	// NullPointerException here and returns before any lookup.
	    	StringTokenizer st = new StringTokenizer(skill);
	    	while (st.hasMoreTokens()){
	    		skills.add(st.nextToken());
	    	}
	    }catch (Exception e){
	    	resp.getWriter().println("NO： リスト処理エラー  Error： " + e);
	    	return;
	    }
		String section = req.getParameter("section");

		//更新日時
		Date date = new Date();

		PersistenceManager pm = PMF.get().getPersistenceManager();
		try{
			//インスタンスの入れ替え
			empMas emas = pm.getObjectById(empMas.class, empno);

			// Every setter runs unconditionally, so a parameter absent from the request passes
			// null into its field.
			emas.setEmpname(empname);
			emas.setBdate(bdate);
			emas.setSex(sex);
			emas.setDepart(depart);
			emas.setSkills(skills);
			emas.setSection(section);
			emas.setDate(date);


			//closeで変更を保存する
			pm.close();
			resp.getWriter().println("OK:更新成功  社員番号=" + empno);
		} catch(Exception e) {
			resp.getWriter().println("NO:更新失敗 　Error：" + e);
		} finally {
			// On success close() has already run; this check closes only when an exception skipped
			// it, such as a missing key.
			if (!pm.isClosed()) {
				pm.close();
			}
		}



	}


}
