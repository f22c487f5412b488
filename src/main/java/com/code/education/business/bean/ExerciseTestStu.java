/*
 * Holds one flat row whose fields fall into separate groups, and each of the eight constructors
 * fills only one group. Fields that the chosen constructor leaves out keep Java defaults: null for
 * objects, 0 for ints, false for tag. So a 0 read back may mean either unset or a real zero. There
 * is no no-argument constructor, because declaring explicit ones removes the implicit default.
 * Every field also has its own setter, so groups can be mixed after construction.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

public class ExerciseTestStu implements Serializable {

	/**
	 * Only the first constructor sets this; rows from any other constructor report 0.
	 */
	private int id;
	
	private String className;
	
	private String teacherName1;
	
	private String termName;
	
	private String number;
	
	private int i;
	
	private String name;
	
	private Date time;
	
	private String content;
	
	private int number1;
	
	private String job_name;
	
	private String startTime;
	
	private String endTime;
	
	private String noBatch_number;
	
	private String approved_number;
	
	private String order_number;
	
	private int pic;
	
	private String stu_name;
	
	private String stu_number;
	
	private int score;
	
	private String tm;
	
	/**
	 * Four separate String fields declared on one line, each with its own getter and setter.
	 */
	private String xz1,xz2,xz3,xz4;
	
	private String dn;
	
	private String jx;
	
	private int type;
	
	private String pus_job_name;
	
	/**
	 * Separate from the String startTime field: it is a Date and only the last constructor sets
	 * it.
	 */
	private Date start_Time;
	
	private boolean tag;
	
	/**
	 * Sets the id group; id comes first in the parameter list but is assigned last, which changes
	 * nothing since the assignments are independent.
	 */
	public ExerciseTestStu(int id,String className,String teacherName1,String termName,String number){
		this.className = className;
		this.teacherName1 = teacherName1;
		this.termName = termName;
		this.number = number;
		this.id = id;
	}
	
	/**
	 * Sets the i, name, time, content and number1 group; this group shares no field with the first
	 * constructor.
	 */
	public ExerciseTestStu(int i,String name,Date time,String content,int number1){
		this.i = i;
		this.name = name;
		this.time = time;
		this.content = content;
		this.number1 = number1;
	}
	
	/**
	 * All six parameters are Strings, so swapped arguments still compile and land in the wrong
	 * fields; order must match the declaration exactly.
	 */
	public ExerciseTestStu(String job_name,String startTime,String endTime,String noBatch_number,String approved_number,String order_number){
		this.job_name = job_name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.noBatch_number = noBatch_number;
		this.approved_number = approved_number;
		this.order_number = order_number;
		
	}
	
	/**
	 * Leaves score at 0, so a row built here cannot be told apart from one built by the next
	 * constructor with a real score of 0.
	 */
	public ExerciseTestStu(int pic,String stu_name,String stu_number){
		this.pic = pic;
		this.stu_name = stu_name;
		this.stu_number = stu_number;
	}
	
	/**
	 * Same as the three-argument form plus score.
	 */
	public ExerciseTestStu(int pic,String stu_name,String stu_number,int score){
		this.pic = pic;
		this.stu_name = stu_name;
		this.stu_number = stu_number;
		this.score = score;
	}
	
	/**
	 * Here the single int goes to type and pic stays 0.
	 */
	public ExerciseTestStu(String tm,String xz1,String xz2,String xz3,String xz4,String dn,String jx,int type){
		this.tm = tm;
		this.xz1 = xz1;
		this.xz2 = xz2;
		this.xz3 = xz3;
		this.xz4 = xz4;
		this.dn = dn;
		this.jx = jx;
		this.type = type;
	}
	
	
	/**
	 * The int arguments are pic, then type: a call ending (…, 2, 1) gives pic 2 and type 1. The
	 * form above would take a lone int as type.
	 */
	public ExerciseTestStu(String tm,String xz1,String xz2,String xz3,String xz4,String dn,String jx,int pic,int type){
		this.tm = tm;
		this.xz1 = xz1;
		this.xz2 = xz2;
		this.xz3 = xz3;
		this.xz4 = xz4;
		this.dn = dn;
		this.jx = jx;
		this.type = type;
		this.pic = pic;
	}
	
	
	/**
	 * Fills pus_job_name, the Date start_Time and tag; tag stays false for every other
	 * constructor.
	 */
	public ExerciseTestStu(String pus_job_name,Date start_Time,boolean tag){
		this.pus_job_name = pus_job_name;
		this.start_Time = start_Time;
		this.tag = tag;
		
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTeacherName1() {
		return teacherName1;
	}

	public void setTeacherName1(String teacherName1) {
		this.teacherName1 = teacherName1;
	}

	public String getTermName() {
		return termName;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNumber1() {
		return number1;
	}

	public void setNumber1(int number1) {
		this.number1 = number1;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getNoBatch_number() {
		return noBatch_number;
	}

	public void setNoBatch_number(String noBatch_number) {
		this.noBatch_number = noBatch_number;
	}

	public String getApproved_number() {
		return approved_number;
	}

	public void setApproved_number(String approved_number) {
		this.approved_number = approved_number;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

	public String getStu_name() {
		return stu_name;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}

	public String getStu_number() {
		return stu_number;
	}

	public void setStu_number(String stu_number) {
		this.stu_number = stu_number;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public String getXz1() {
		return xz1;
	}

	public void setXz1(String xz1) {
		this.xz1 = xz1;
	}

	public String getXz2() {
		return xz2;
	}

	public void setXz2(String xz2) {
		this.xz2 = xz2;
	}

	public String getXz3() {
		return xz3;
	}

	public void setXz3(String xz3) {
		this.xz3 = xz3;
	}

	public String getXz4() {
		return xz4;
	}

	public void setXz4(String xz4) {
		this.xz4 = xz4;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getJx() {
		return jx;
	}

	public void setJx(String jx) {
		this.jx = jx;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getStart_Time() {
		return start_Time;
	}

	public void setStart_Time(Date start_Time) {
		this.start_Time = start_Time;
	}

	/**
	 * Boolean getter uses the is prefix, so bean tools see the property as tag.
	 */
	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public String getPus_job_name() {
		return pus_job_name;
	}

	public void setPus_job_name(String pus_job_name) {
		this.pus_job_name = pus_job_name;
	}

	
}
