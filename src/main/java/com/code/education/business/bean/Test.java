/*
 * Holds one flat record that several screens each fill in part: a question with four options plus
 * its answers and grading, a homework or exam entry, a student roster or attendance row, a
 * certificate, or a joined class. Each constructor sets only the fields for one such use and
 * leaves the rest at their defaults (null, 0 or false). After that, fields are read and changed
 * through plain getters and setters. The one exception is the teacher comment picture, which is
 * stored as text and turned back into a Uri on each read.
 */
package com.code.education.business.bean;

import android.net.Uri;

import java.io.Serializable;
import java.util.Date;

public class Test implements Serializable {

    /**
     * The four option texts, shared by the single-choice, grading and multiple-choice
     * constructors.
     */
    private String xz1;//选项1
    private String xz2;//选项2
    private String xz3;//选项3
    private String xz4;//选项4

    /**
     * Single-choice answers live in dn and xsdn. The multiple-choice constructors fill dn1 to dn4
     * and xsdn1 to xsdn4 instead, one string per slot, and leave unused slots null.
     */
    private String dn;//单选题正确答案 (标准答案)
    private String dn1;//多选题选项1 (标准答案)
    private String dn2;//多选题选项2(标准答案)
    private String dn3;//多选题选项3(标准答案)
    private String dn4;//多选题选项4(标准答案)
    private String xsdn1;//多选题学生选的选项1
    private String xsdn2;//多选题学生选的选项2
    private String xsdn3;//多选题学生选的选项3
    private String xsdn4;//多选题学生选的选项4
    private String xsdn;//学生单选题答案
    private String jx;//单选题解析
    private  int type;//题目分值
    /**
     * Kept as the Uri's string form rather than a Uri, so the field serializes with the rest of
     * the object; android.net.Uri is not Serializable.
     */
    private String comment_pic;//老师批文title的图片

    /**
     * Parses the stored text on every call, so each call builds a new Uri; a null field gives null
     * rather than an empty Uri.
     */
    public Uri getComment_pic() {
        return comment_pic == null ? null : Uri.parse(comment_pic);
    }

    /**
     * Mirrors the getter: a null Uri is stored as null, and any other Uri as its toString() text.
     */
    public void setComment_pic(Uri comment_pic) {
        this.comment_pic = comment_pic == null ? null : comment_pic.toString();
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Set only by the test-grading constructor or by setComment; every other constructor leaves it
     * null.
     */
    private String comment;//老师对单道题目有没有错的批注

    private String tm;//题目
    /**
     * Only the test-grading constructor sets this flag; elsewhere it stays false until setB is
     * called.
     */
    private  boolean b;//学生是否选择正确 true 和false
    private String name;//作业名称

    public int getExam_time() {
        return exam_time;
    }

    public Date getRelease_time() {
        return release_time;
    }

    public void setRelease_time(Date release_time) {
        this.release_time = release_time;
    }

    public void setExam_time(int exam_time) {
        this.exam_time = exam_time;
    }

    /**
     * release_time is set only by the (String, Date, String) constructor, and exam_time only by
     * the teacher publishing constructor; otherwise they are null and 0.
     */
    private Date release_time;//发布时间
    private int exam_time;//答题时长

    /**
     * A Date, unlike the String startTime field below; the two are separate fields filled by
     * different constructors, and neither is derived from the other.
     */
    private Date start_Time;//截止日期

    private String pus_job_name;//作业名称

    /**
     * Set by the attendance constructor and both homework-list constructors; every other
     * constructor leaves it false.
     */
    private boolean tag; // 显示红点和不显示红点的标签

    private  boolean istixing;//是否有提醒按钮
    public boolean isIstixing() {
        return istixing;
    }

    public void setIstixing(boolean istixing) {
        this.istixing = istixing;
    }


    public int getRealScore() {
        return realScore;
    }

    public void setRealScore(int realScore) {
        this.realScore = realScore;
    }

    /**
     * Question constructors store realScore next to score exactly as passed, with no check that
     * one is within the other.
     */
    private int realScore;//试题真实分值

    /**
     * No constructor takes jdScore, so it reads 0 until setJdScore is called.
     */
    private  int jdScore;
    public int getJdScore() {
        return jdScore;
    }

    public void setJdScore(int jdScore) {
        this.jdScore = jdScore;
    }

    public int getXsdn_pic() {
        return xsdn_pic;
    }

    public void setXsdn_pic(int xsdn_pic) {
        this.xsdn_pic = xsdn_pic;
    }

    /**
     * An int, like pic, set only by the test-grading constructor.
     */
    private int xsdn_pic;//学生选择答案正误标识

    private  int score;//学生成绩

    /**
     * An int that the roster, attendance, homework-grading and test-grading constructors all take
     * as their pic argument.
     */
    private  int pic;//试题题目的图片

    private String stu_name;

    private String stu_number;

    private  String job_name;//作业名称

    /**
     * Start and end times are kept as the text passed in and are never parsed here, so no ordering
     * between them is enforced.
     */
    private String startTime;//作业发布的开始时间

    private String endTime;//作业发布的截至时间

    /**
     * These counts are Strings, so callers must parse them before doing any arithmetic; null means
     * the homework-summary constructor was not used.
     */
    private String noBatch_number;//未批改人数

    private String approved_number;//已批改人数

    private String order_number;//已提交人数

    /**
     * Separate from id below: the certificate constructor sets i, the class-join constructor sets
     * id, and neither copies into the other.
     */
    private int i;//id

    public String getDn1() {
        return dn1;
    }

    public void setDn1(String dn1) {
        this.dn1 = dn1;
    }

    public String getDn2() {
        return dn2;
    }

    public void setDn2(String dn2) {
        this.dn2 = dn2;
    }

    public String getDn3() {
        return dn3;
    }

    public void setDn3(String dn3) {
        this.dn3 = dn3;
    }

    public String getDn4() {
        return dn4;
    }

    public void setDn4(String dn4) {
        this.dn4 = dn4;
    }

    public String getXsdn1() {
        return xsdn1;
    }

    public void setXsdn1(String xsdn1) {
        this.xsdn1 = xsdn1;
    }

    public String getXsdn2() {
        return xsdn2;
    }

    public void setXsdn2(String xsdn2) {
        this.xsdn2 = xsdn2;
    }

    public String getXsdn3() {
        return xsdn3;
    }

    public void setXsdn3(String xsdn3) {
        this.xsdn3 = xsdn3;
    }

    public String getXsdn4() {
        return xsdn4;
    }

    public void setXsdn4(String xsdn4) {
        this.xsdn4 = xsdn4;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public String getXsdn() {
        return xsdn;
    }

    public void setXsdn(String xsdn) {
        this.xsdn = xsdn;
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

    public String getPus_job_name() {
        return pus_job_name;
    }

    public void setPus_job_name(String pus_job_name) {
        this.pus_job_name = pus_job_name;
    }

    public Date getStart_Time() {
        return start_Time;
    }

    public void setStart_Time(Date start_Time) {
        this.start_Time = start_Time;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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

    /**
     * The certificate fields time, content and number1 are set together only by the certificate
     * constructor.
     */
    private Date time;//证书发布时间

    private String content;//证书内容

    /**
     * Stored as given with no range check, so values outside 0 to 100 pass through unchanged.
     */
    private int number1;//进度条中 证书完成百分比

    private int id;//id

    private String className;

    private String teacherName1;

    private String termName;

    /**
     * A String, set by both class-join constructors.
     */
    private String number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    //学生参加班级时使用的构造函数
    public Test( int id,String className, String teacherName1,
                 String termName,String number) {
        // Builds a joined-class row. Only id is set, so i stays 0 and getI() differs from getId()
        // on this object.
        this.className = className;
        this.teacherName1 = teacherName1;
        this.termName = termName;
        this.number = number;
        this.id=id;
    }

    //学生获得荣誉证书的构造函数
    public Test(int i,  String name,Date time, String content, int number1) {
        // Builds a certificate entry. Its number goes into i, not id, so getId() returns 0 here.
        this.i = i;
        this.name = name;
        this.time = time;
        this.content = content;
        this.number1 = number1;
    }

    //学生作业 构造函数
    public Test(String job_name, String startTime, String endTime, String noBatch_number, String approved_number, String order_number) {
        // Builds a homework summary. All six values are Strings and are stored without parsing, so
        // counts such as "3" stay text.
        this.job_name = job_name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.noBatch_number = noBatch_number;
        this.approved_number = approved_number;
        this.order_number = order_number;
    }

    //学生  加入班级的构造函数
    public Test( String job_name, Date release_time, String number ) {
        // A null third argument picks this overload over (String, Date, boolean), because a
        // boolean cannot be null. For example, new Test("Unit 1", date, null) sets number to null
        // and tag stays false.
        this.job_name = job_name;
        this.release_time = release_time;
        this.number = number;
    }


    //老师批阅班级的构造函数
    public Test(int pic, String stu_name, String stu_number) {
        // Builds a plain roster row. The overloads that also take a boolean pair or an int score
        // build attendance and grading rows instead; here tag is false and score is 0.
        this.pic = pic;
        this.stu_name = stu_name;
        this.stu_number = stu_number;
    }

    //老师考勤的构造函数
    public Test(int pic, String stu_name, String stu_number,boolean tag,boolean istixing) {
        // Same three fields as the roster row, plus the red-dot tag and the reminder-button flag.
        this.pic = pic;
        this.stu_name = stu_name;
        this.stu_number = stu_number;
        this.tag=tag;
        this.istixing=istixing;
    }

    //老师作业批阅的构造函数
    public Test(int pic, String stu_name, String stu_number,int score) {
        // Same three fields as the roster row, plus the student's score.
        this.pic = pic;
        this.stu_name = stu_name;
        this.stu_number = stu_number;
        this.score=score;
    }

    //学生端学生作业的构造函数
    public Test( String pus_job_name, Date start_Time,boolean tag) {
        // Builds a student-side homework row. exam_time stays 0 because only the teacher-side
        // overload below sets it.
        this.pus_job_name = pus_job_name;
        this.start_Time = start_Time;
        this.tag=tag;

    }

    //老师端发布作业的构造函数
    public Test( String pus_job_name, Date start_Time,boolean tag,int exam_time) {
        // Same as the student-side row, plus exam_time. For example, passing 45 makes
        // getExam_time() return 45, where the shorter overload gives 0.
        this.pus_job_name = pus_job_name;
        this.start_Time = start_Time;
        this.tag=tag;
        this.exam_time=exam_time;
    }
 //老师选择题的构造函数
 public Test(String tm, String xz1, String xz2, String xz3,String xz4, String dn,String xsdn, String jx, int type,int score,int realScore) {
     // Builds a single-choice question. pic, xsdn_pic and b stay at 0, 0 and false, and
     // comment_pic and comment stay null.
     this.tm = tm;
     this.xz1 = xz1;
     this.xz2 = xz2;
     this.xz3 = xz3;
     this.xz4 = xz4;
     this.dn = dn;
     this.jx = jx;
     this.type = type;
     this.xsdn=xsdn;
     this.score=score;
     this.realScore=realScore;
 }
    //学生批阅试卷的构造函数
    public Test(String tm, String xz1, String xz2, String xz3,String xz4, String dn,String xsdn, String jx, int pic,int xsdn_pic,int type,boolean b,int score,int realScore,Uri comment_pic,String comment) {
        // Builds a graded single-choice question with every display and grading field, including
        // the teacher comment and its picture.
        this.tm = tm;
        this.xz1 = xz1;
        this.xz2 = xz2;
        this.xz3 = xz3;
        this.xz4 = xz4;
        this.dn = dn;
        this.jx = jx;
        this.type = type;
        this.pic=pic;
        this.b=b;
        this.xsdn=xsdn;
        this.xsdn_pic=xsdn_pic;
        this.realScore=realScore;
        this.score=score;
        // Same null-preserving conversion as setComment_pic, so a picture set here reads back
        // through getComment_pic.
        this.comment_pic=comment_pic == null ? null : comment_pic.toString();
        this.comment=comment;
    }

    //多选题的构造函数；
    public Test(String tm, String xz1, String xz2, String xz3, String xz4,String dn1,String dn2,String dn3,String dn4,
                String xsdn1,String xsdn2,String xsdn3,String xsdn4, String jx, int type,int score,int realScore) {
        // Builds a four-slot multiple-choice question. Each standard-answer slot and each student
        // slot is a separate String argument, stored by position.
        this.tm = tm;
        this.xz1 = xz1;
        this.xz2 = xz2;
        this.xz3 = xz3;
        this.xz4 = xz4;
        this.dn = dn;
        this.jx = jx;
        this.type = type;
        this.xsdn = xsdn;
        this.score=score;
        this.dn1=dn1;
        this.dn2=dn2;
        this.dn3=dn3;
        this.dn4=dn4;
        this.xsdn1=xsdn1;
        this.xsdn2=xsdn2;
        this.xsdn3=xsdn3;
        this.xsdn4=xsdn4;
        this.realScore=realScore;
    }

    /**
     * Builds a two-slot multiple-choice question. Only dn1, dn2, xsdn1 and xsdn2 are filled; for
     * example, answers "A" and "C" leave dn3, dn4, xsdn3 and xsdn4 null.
     */
    public Test(String tm, String xz1, String xz2, String xz3, String xz4,String dn1,String dn2,
                String xsdn1,String xsdn2, String jx, int type,int score,int realScore) {
        this.tm = tm;
        this.xz1 = xz1;
        this.xz2 = xz2;
        this.xz3 = xz3;
        this.xz4 = xz4;
        this.dn1=dn1;
        this.dn2=dn2;
        this.jx = jx;
        this.type = type;
        this.xsdn1=xsdn1;
        this.xsdn2=xsdn2;
        this.score=score;
        this.realScore=realScore;
    }



}
