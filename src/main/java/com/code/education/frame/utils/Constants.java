/*
 * Shared compile-time codes and strings. They include preference keys, sort order words, a page
 * size, and numeric codes for task, homework, sign-in, user, question, paper, join and review
 * states, course workbooks and file kinds. Codes are plain bytes, ints or strings, not enums. The
 * same number appears in several groups with different meanings, so a value is only meaningful
 * together with the group it was taken from.
 */
package com.code.education.frame.utils;

public final class Constants {

    /**
     * Throwing here means the class cannot be instantiated, even through reflection.
     */
    private Constants() {
        throw new IllegalAccessError("Utility class");
    }


    //传递共享的信息
    public static final String spName = "WX_SP";
    /**
     * Key strings for the access token, the refresh token and the expiry entries. A value must be
     * written and read with the same key.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String EXPIRES_IN = "expires_in";

    /**
     * Keys for the stored WeChat open id and the flag that records whether login went through
     * authorization.
     */
    public static final String WXOPENID = "wxopenid";
    public static final String IS_AUTH_LOGIN = "is_auth_login";

    //传递给服务器的接收码
    public static final String CODE = "code";
    //网络连接失败
    public static final int FAILURE = -100;
    //编码
    public static final String CHAR_SET = "UTF-8";

    public static final String EMPTY_STR = "";
    /**
     * 升序
     */
    public static final String ASC = "asc";
    /**
     * 降序
     */
    public static final String DESC = "desc";

    /**
     * Number of items per page, shared by every place that reads PAGE_SIZE.
     */
    public static final int PAGE_SIZE = 10;

    //保持会话
    public static final int QOS = 1;


    /**
     * Task type codes 1 to 7. Each is distinct, so one byte can tell the seven kinds apart.
     */
    public static final byte TASK_SIGN = 1;// 签到类型
    public static final byte TASK_DISCUSS = 2;// 讨论类型
    public static final byte TASK_BRAINSTORMING = 3;// 头脑风暴类型
    public static final byte TASK_QUESTION = 4;// 提问类型
    public static final byte TASK_EXAM = 5;// 考试类型
    public static final byte TASK_POLL = 6;// 投票类型
    public static final byte TASK_QUESTIONNAIRE = 7;// 问卷

    // 摇一摇签到
    public static final int SHAKE_PHONE = 0;
    // 抢答签到
    public static final int RUSH_ANSUWE = 2;
    // 定位签到
    public static final int CHOOSE = 1;
    /**
     * These state groups reuse the values 1, 2 and 3. For example, STATE_CORRECTING and
     * STATE_IN_PROGRESS are both 2, and STATE_FINISHED and STATE_TETURN_TODO are both 3. Comparing
     * a value against the wrong group silently matches.
     */
    public static final byte STATE_COMMIT = 1;// 未提交的作业
    public static final byte STATE_CORRECTING = 2;// 老师已批改,学生未查看的作业
    public static final byte STATE_FINISHED = 3;// 学生未提交状态
    public static final byte STATE_NO_COMMIT = 4;// 老师提交但未批改
    public static final byte STATE_IN_PROGRESS = 2;// 已开始
    public static final byte STATE_TETURN_TODO = 3;// 已结束
    public static final byte STATE_NOT_STARTED = 1;// 未开始
    /**
     * REAADY, STRATING and OVER carry the same 1, 2 and 3 as STATE_NOT_STARTED, STATE_IN_PROGRESS
     * and STATE_TETURN_TODO.
     */
    public static final byte REAADY = 1;
    public static final byte STRATING = 2;
    public static final byte OVER = 3;
    /**
     * Sign-in results run from 0 to 3. Absence is 0, so a byte field that defaults to zero reads
     * as absent.
     */
    public static final byte SIGN_STATE_ABSENCE = 0;// 缺勤
    public static final byte SIGN_STATE_SIGIN = 1;// 已签到
    public static final byte SIGN_STATE_HOLIDAY = 2;// 请假
    public static final byte SIGN_STATE_LATE = 3;// 迟到
    //用户类型
    public static final byte USER_TYPE_ADMIN = 0;
    /**
     * User type codes 0 to 4. The admin code, 0, is declared just above.
     */
    public static final byte USER_TYPE_TEACHER = 1;
    public static final byte USER_TYPE_STUDENT = 2;
    public static final byte USER_TYPE_ENTERPRISE_USER = 3;
    public static final byte USER_TYPE_SOCIAL_LEARNERS = 4;

    //投票问题类型
    public static final byte VOTE_QUES_JUDGE = 1;
    /**
     * Vote question codes differ from the exam question codes below: single choice is 3 here but
     * TYPE_SINGLE is 1. The two sets cannot be swapped.
     */
    public static final byte VOTE_QUES_PRO_VS_CON = 2;
    public static final byte VOTE_QUES_SINGLE = 3;
    public static final byte VOTE_QUES_MULTIPLE = 4;

    //题目类型
    public static final byte TYPE_SINGLE = 1;
    /**
     * Exam question type codes 1 to 5. TYPE_SINGLE, the value 1, is declared just above.
     */
    public static final byte TYPE_MULTIPLE = 2;
    public static final byte TYPE_JUDGE = 3;
    public static final byte TYPE_SPACE = 4;
    public static final byte TYPE_SUBJECTIVE = 5;

    // java 练习册
    public static final String COURSE_ONE = "1";
    // JavaScript 练习册
    public static final String COURSE_TWO = "2";
    // Python 练习册
    public static final String COURSE_THREE = "3";
    // C 练习册
    public static final String COURSE_FOUR = "4";
    // C++ 练习册
    public static final String COURSE_FIVE = "5";
    // PHP 练习册
    public static final String COURSE_SIX = "6";
    // HTML 练习册
    public static final String COURSE_SEVEN = "7";

    //试卷类型
    public static final byte PAPER_TYPE_TEST = 1;
    /**
     * Paper type codes 1 to 6. PAPER_TYPE_TEST, the value 1, is declared just above.
     */
    public static final byte PAPER_TYPE_PAPER = 2;
    public static final byte PAPER_TYPE_EXAMINATION = 3;
    public static final byte PAPER_TYPE_SELF_EXAMINATION = 4;
    public static final byte PAPER_TYPE_PRACTICE = 5;
    public static final byte PAPER_TYPE_MCOURSE_TEST = 6;

    /**
     * Join-class request states 1 to 3.
     */
    public static final byte JOIN_CLASS_WAIT_TYPE = 1;
    public static final byte JOIN_CLASS_CHECK_WAIT_TYPE = 2;
    public static final byte JOIN_CLASS_AGREE_TYPE = 3;

    /**
     * User review states 1 to 3. They share their values with the join-class states but form a
     * separate code set.
     */
    public static final byte USER_CHECK_WAIT_TYPE = 1;
    public static final byte USER_CHECK_AGREE_TYPE = 2;
    public static final byte USER_CHECK_FORBID_TYPE = 3;

    // 富文本
    public static final byte RICH_TEXT = 100;

    /**
     * String form of 100, next to the byte RICH_TEXT, for places that compare course codes as
     * strings with equals.
     */
    public static final String COURSE_ONE_HUNDRED = "100";
    /**
     * File kinds pair a byte code with a display label. FILE_FOLDER, the value 0, has no label
     * string.
     */
    public static final String FILE_FLASH_STR = "动画";
    public static final byte FILE_FOLDER = 0;
    public static final byte FILE_FLASH = 1;
    // 虚拟仿真
    public static final String FILE_VIRTUAL_STR = "虚拟仿真";
    public static final byte FILE_VIRTUAL = 2;
    // 视频
    public static final String FILE_VIDEO_STR = "视频";
    public static final byte FILE_VIDEO = 3;
    // 图片
    public static final String FILE_PICTURE_STR = "图片";
    public static final byte FILE_PICTURE = 4;
    // 音频
    public static final String FILE_AUDIO_STR = "音频";
    public static final byte FILE_AUDIO = 5;
    // word
    public static final String FILE_DOC_STR = "word";
    public static final byte FILE_DOC = 6;
    // ppt
    public static final String FILE_PPT_STR = "ppt";
    public static final byte FILE_PPT = 7;
    // pdf
    public static final String FILE_PDF_STR = "pdf";
    public static final byte FILE_PDF = 8;
    // 其他
    public static final String FILE_OTHER_STR = "其他";
    public static final byte FILE_OTHER = 9;
}
