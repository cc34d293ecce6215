/*
 * Exercises the employee servlets against an in-memory local datastore that is created before each
 * test and discarded after it, so every test starts empty. Each request goes through service()
 * with Mockito-mocked request and response objects, which answer parameters by name and capture
 * output from the writer. Records are added through the add servlet, then the listing, lookup,
 * update and delete servlets are checked by their text output, where <i> separates fields, <r>
 * separates records and <c> ends each skill.
 */
package erp.emp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.google.appengine.tools.development.testing.LocalDatastoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;

//各サーブレットをメモリ上のデータストアで、コンテナと同じく service() から呼ぶ
public class EmpServletTest {

	/**
	 * JUnit builds a new test instance per test method, so each test's setUp and tearDown work on
	 * the same helper.
	 */
	private final LocalServiceTestHelper helper = new LocalServiceTestHelper(
			new LocalDatastoreServiceTestConfig());

	@Before
	public void setUp() {
		helper.setUp();
	}

	@After
	public void tearDown() {
		helper.tearDown();
	}

	//params は 名前, 値, 名前, 値 ...
	private static String call(HttpServlet servlet, String method, String... params) throws Exception {
		HttpServletRequest req = mock(HttpServletRequest.class);
		when(req.getMethod()).thenReturn(method);
		// Parameters come as name-value pairs; an odd count indexes past the end on the last name
		// and throws. Any name left unstubbed returns null from the mock.
		for (int i = 0; i < params.length; i += 2) {
			when(req.getParameter(params[i])).thenReturn(params[i + 1]);
		}
		HttpServletResponse resp = mock(HttpServletResponse.class);
		StringWriter out = new StringWriter();
		// Each call gets its own StringWriter, so the returned text is only this request's output.
		when(resp.getWriter()).thenReturn(new PrintWriter(out, true));
		servlet.service(req, resp);
		return out.toString();
	}

	/**
	 * Only the number and skills vary; the name is "name" plus the number, so E001 gets nameE001.
	 * Skills is one space-separated string, and the lookup test expects "java sql" back as
	 * java<c>sql<c>.
	 */
	private static String add(String empno, String skills) throws Exception {
		return call(new addEmpServlet4(), "POST", "empno", empno, "empname", "name" + empno,
				"bdate", "1990-01-01", "sex", "M", "depart", "dev", "skills", skills, "section", "s1");
	}

	//一覧の社員番号を順に並べる
	private static String empnos(String list) {
		StringBuilder sb = new StringBuilder();
		// The first <i> field of each record is its number, so "E001<i>...<r>E002<i>..." yields
		// "E001 E002".
		for (String r : list.trim().split("<r>")) {
			sb.append(r.split("<i>")[0]).append(' ');
		}
		return sb.toString().trim();
	}

	private void addThree() throws Exception {
		add("E001", "java sql");
		add("E002", "python aws");
		add("E003", "c");
	}

	@Test
	public void registerStoresEmployee() throws Exception {
		assertEquals("OK:登録成功  社員番号=E001", add("E001", "java sql").trim());
		assertTrue(call(new revAllServlet1(), "GET").startsWith("E001<i>nameE001<i>"));
	}

	@Test
	public void lookUpReturnsFields() throws Exception {
		add("E001", "java sql");
		String out = call(new revEmpServlet4(), "GET", "empno", "E001");
		// Fields are expected in the order name, birth date, sex, department, skills, section,
		// followed by a success message after the last <i>.
		assertTrue(out, out.startsWith("nameE001<i>1990-01-01<i>M<i>dev<i>java<c>sql<c><i>s1<i>"));
		assertTrue(out, out.trim().endsWith("<i>参照成功　社員番号=E001"));
	}

	@Test
	public void listAllReturnsEveryRecord() throws Exception {
		addThree();
		assertEquals("E001 E002 E003", empnos(call(new revAllServlet1(), "GET")));
	}

	@Test
	public void listOrderedBySkillsAscending() throws Exception {
		addThree();
		// The expected order matches sorting on each record's smallest skill: aws (E002) < c
		// (E003) < java (E001).
		assertEquals("E002 E003 E001", empnos(call(new revAllServlet2(), "GET")));
	}

	@Test
	public void listOrderedBySkillsDescending() throws Exception {
		addThree();
		// The expected order matches sorting on each record's largest skill, descending: sql
		// (E001) > python (E002) > c (E003).
		assertEquals("E001 E002 E003", empnos(call(new revAllServlet3(), "GET")));
	}

	@Test
	public void updateStoresNewValues() throws Exception {
		add("E001", "java sql");
		//サーバーと同じく同じインスタンスで更新前にも読む
		revEmpServlet4 rev = new revEmpServlet4();
		revAllServlet1 all = new revAllServlet1();
		call(rev, "GET", "empno", "E001");
		call(all, "GET");
		assertEquals("OK:更新成功  社員番号=E001", call(new updEmpServlet4(), "POST", "empno", "E001",
				"empname", "new", "bdate", "1980-02-02", "sex", "F", "depart", "sales", "skills", "go",
				"section", "s2").trim());
		// The listing and the lookup must both show the new values; the single skill "go" comes
		// back as one go<c> entry.
		assertTrue(call(all, "GET").startsWith("E001<i>new<i>1980-02-02<i>F<i>sales<i>go<c><i>s2<i>"));
		String out = call(rev, "GET", "empno", "E001");
		assertTrue(out, out.startsWith("new<i>1980-02-02<i>F<i>sales<i>go<c><i>s2<i>"));
	}

	//1件目の応答を書く間に、同じインスタンスで2件目の更新を通す
	@Test
	public void overlappingUpdatesOnOneServlet() throws Exception {
		add("E001", "java");
		add("E002", "c");
		final updEmpServlet4 upd = new updEmpServlet4();
		final String[] second = new String[1];
		HttpServletRequest req = mock(HttpServletRequest.class);
		when(req.getMethod()).thenReturn("POST");
		when(req.getParameter("empno")).thenReturn("E001");
		when(req.getParameter("skills")).thenReturn("go");
		HttpServletResponse resp = mock(HttpServletResponse.class);
		// The first request's getWriter call runs a whole second update on the same servlet before
		// returning, so the second request starts and finishes while the first is still inside
		// service().
		when(resp.getWriter()).thenAnswer(inv -> {
			if (second[0] == null) {
				second[0] = call(upd, "POST", "empno", "E002", "skills", "rust");
			}
			return new PrintWriter(new StringWriter());
		});
		upd.service(req, resp);
		// Only the nested reply is checked; it must name E002, not the number of the request still
		// in progress.
		assertEquals("OK:更新成功  社員番号=E002", second[0].trim());
	}

	@Test
	public void deleteRemovesEmployee() throws Exception {
		add("E001", "java sql");
		add("E002", "c");
		assertEquals("OK:削除成功  社員番号=E001",
				call(new delEmpServlet4(), "POST", "empno", "E001").trim());
		assertEquals("E002", empnos(call(new revAllServlet1(), "GET")));
	}

	@Test
	public void errorPaths() throws Exception {
		// With nothing stored, the listing and the lookup each answer with a NO<i> failure line,
		// and delete and update of an absent number report failure.
		assertEquals("NO<i>:参照失敗", call(new revAllServlet1(), "GET").trim());
		assertEquals("NO<i>:参照失敗  社員番号=E009",
				call(new revEmpServlet4(), "GET", "empno", "E009").trim());
		assertTrue(call(new delEmpServlet4(), "POST", "empno", "E009").startsWith("NO:削除失敗"));
		assertTrue(call(new updEmpServlet4(), "POST", "empno", "E009", "skills", "c").startsWith("NO:更新失敗"));
		//スキルなしの登録はエラー行だけを出し、登録されない
		String out = call(new addEmpServlet4(), "POST", "empno", "E004", "empname", "n");
		assertTrue(out, out.startsWith("NO： リスト処理エラー"));
		assertEquals("NO<i>:参照失敗", call(new revAllServlet1(), "GET").trim());
	}
}
