/*
 * Persistent JDO record of one employee, keyed by the employee number given at construction. The
 * remaining fields, including a string list of skills and a timestamp, are read and replaced
 * through getters and setters.
 */
package erp.emp;

import java.util.Date;
import java.util.List;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Application identity means the key is the empno value, and empno has no setter, so a record's
 * key stays fixed once the object is built.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class empMas {

	//社員番号（キー）
	@PrimaryKey
	@Persistent
	private String empno;

	@Persistent
	private String empname;

	/**
	 * The birth date is kept as the raw string passed in, with no parsing or checking; the tests
	 * pass values like 1990-01-01.
	 */
	@Persistent
	private String bdate;

	@Persistent
	private String sex;

	@Persistent
	private String depart;

	//スキル（複数値のプロパティ）
	@Persistent
	private List<String> skills;

	@Persistent
	private String section;

	//登録・更新日時
	@Persistent
	private Date date;

	public empMas(String empno, String empname, String bdate, String sex,
			String depart, List<String> skills, String section, Date date) {
		this.empno = empno;
		this.empname = empname;
		this.bdate = bdate;
		this.sex = sex;
		this.depart = depart;
		// The caller's list object is kept as passed, with no copy made here.
		this.skills = skills;
		this.section = section;
		this.date = date;
	}

	public String getEmpno() {
		return empno;
	}

	public String getEmpname() {
		return empname;
	}

	public void setEmpname(String empname) {
		this.empname = empname;
	}

	public String getBdate() {
		return bdate;
	}

	public void setBdate(String bdate) {
		this.bdate = bdate;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public List<String> getSkills() {
		return skills;
	}

	public void setSkills(List<String> skills) {
		this.skills = skills;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
