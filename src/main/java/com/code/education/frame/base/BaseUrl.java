/*
 * Builds the HTTP addresses the app sends its requests to, and lists the relative endpoint paths
 * those requests use. The host is fixed once, when the class is first initialized. The methods
 * join it with port 8060 and, for getUrl and getImageUrl, the "/api/v1" root, so one endpoint
 * constant plus one method call gives a complete address. Nearly every constant is a path that
 * starts with "/" and holds no host, so it only forms an address after passing through one of the
 * methods. UPLOAD_MULTIPLE_FILE_NEWEST is instead a full address with its own host and port, and
 * must be used as it stands. Several constants hold the same path string, for example DISCUSS_LIST
 * and QUERY_DISCUSS_LIST, so editing one leaves its twin unchanged.
 */
package com.code.education.frame.base;

/**
 * Holds only static fields and static methods, so it is used without an instance. TOUPIN is read
 * from the system properties once, when the JVM initializes the class, and never again. Setting
 * education.host after the first access to any member here therefore changes nothing; the property
 * must be set at launch, or before the class is first touched. The endpoint fields are string
 * literals, which makes them compile-time constants that javac copies into every class reading
 * them, so changing a path means recompiling those classes. TOUPIN and BASE_URL come from a method
 * call, are not constants in that sense, and are read at run time.
 */
public class BaseUrl {
    // The server's host: the system property education.host, else the address the app was built for.
    public static final String TOUPIN = System.getProperty("education.host", "203.0.113.10");

    public static final String BASE_URL = "http://" + TOUPIN + ":8060";

    // 根路径
    public static final String ROOT_URL = "/api/v1";

    // 获取完整url
    public static String getUrl(String url) {
        return "http://" + TOUPIN + ":8060/api/v1" + url;
    }

    /**
     * Uses the same scheme, host and port as getUrl but leaves out the "/api/v1" root, so the
     * server receives the path exactly as passed. The callers decide which endpoints need this
     * form. Nothing in this class ties a given constant to this method or to getUrl, so the choice
     * must match where the server actually mounts that path.
     */
    public static String getUrlLogin(String url) {
        return "http://" + TOUPIN + ":8060" + url;
    }

    /**
     * Builds the download address for a stored file from its id alone, so callers need no endpoint
     * constant for it. The path is written out in full under the "/api/v1" root, and the id
     * becomes the value of the fileId query parameter. As with getUrl, the root is a literal here
     * rather than a use of ROOT_URL.
     */
    public static String getImageUrl(String fileId) {
        return "http://" + TOUPIN + ":8060/api/v1/common/fileUpload/fileDownload?fileId=" + fileId;
    }

    // 版本检测
    public static final String VERSION_CHECKING = "/app/appUpdate/appUpdateInfo";

    // 登录
    public static final String LOGIN = "/app/login";

    // 发送验证码
    public static final String SEND_VERFICATION_CODE = "/app/sendVerificationCode";

    // 注册
    public static final String REGISTER = "/app/register";

    // 核对账号或手机号
    public static final String VERIFY_ACCOUNT_AND_PHONE = "/app/verification";

    // 注册时加入班级
    public static final String REGISTER_JOIN_CLASS = "/app/homePage/joinTeachingClassForRegister";

    // 第三方绑定账号
    public static final String BIND_ACCOUNT = "/app/bindAccount";

    // 第三方登录检测是否绑定
    public static final String CHECK_WX_BIND = "/app/checkWeiXinBind";

    // 重置密码
    public static final String RESET_PASSWORD = "/app/resetPassword";

    // 首页课程和图片列表
    public static final String HOMEPAGE_GETCOUANDPIC = "/app/homePage/getCourseAndPictureList";

    // 根据邀请码获取班级信息
    public static final String GET_CLASS_INFO = "/app/homePage/queryClassInfoByInviteCode";

    // 班级加入
    public static final String JOIN_CLASS = "/app/homePage/joinTeachingClass";

    // 我的驻场课程列表
    public static final String MY_TEACHING_COURSE_LIST = "/app/myTeaching/myTeachingCourseList";

    // 驻场课程的 章/ 材料 列表
    public static final String MY_TEACHING_CATALOG_TREE = "/app/myStudy/loadClassCatalogTree";

    // 我的驻场 类别 列表
    public static final String QUERY_SYSTEM_MAJOR_STRUCTURE = "/app/classify/querySyetemMajorStructure";

    // 保存系统企业
    public static final String SAVE_SYSTEM_ENTERPTISE = "/app/classify/saveSystemEnterprise";

    // 我的学习课程列表
    public static final String MY_STUDY_COURSE_LIST = "/app/myStudy/myStudyCourseList";

    // 插入学习记录
    public static final String INSERT_STUDY_RECORD = "/app/myStudy/insertStudyRecord";

    // 驻场 整体课程信息 列表
    public static final String GET_COURSE_LIST = "/app/homePage/getCourseList";

    // 驻场课程搜索
    public static final String GET_SEARCH_INFO = "/app/homePage/getResourceList";

    // 课程详情
    public static final String COURSE_DETAIL = "/app/classify/courseDetail";

    // 课程章材列表
    public static final String GET_COURSEDETAIL = "/app/classify/getResourceList";

    // 加入课程
    public static final String JOIN_TEACHING_CLASS = "/app/classify/joinTeachingClass";

    // 简洁版我的驻场课程列表
    public static final String COURSE_LIST = "/app/classify/courseList";

    // 查询M课程详情
    public static final String QUERY_MCOURSE_DETAIL = "/app/classify/queryMcourseDetail";

    // M开始学习
    public static final String MCOURSE_START_STUDY = "/app/classify/startStudy";

    // 学习一览
    public static final String STATIC_STUDENT_AND_COURSE_NUM = "/app/classify/staticStudentAndCourseNum";

    //M课程 点赞
    public static final String COURSE_LIKE = "/app/classify/applike";

    //M课程 取消点赞
    public static final String COURSE_CANCLE_LIKE = "/app/classify/appCancelLike";

    //M课程 评论
    public static final String ADD_COMMENT = "/app/classify/appCourseComment";

    //M课程 评论列表
    public static final String GET_COMMENT_LIST = "/app/classify/appCourseCommentList";

    //M课程 收藏
    public static final String COURSE_COLLECT = "/app/classify/appCourseCollect";

    //M课程 取消收藏
    public static final String COURSE_DELETE_COLLECT = "/app/classify/appCourseCancelCollect";

    //我的了解章节笔记列表
    public static final String COURSE_KNOWLEDGE_NOTELIST = "/app/myStudy/courseKnowledgeNoteList";

    //我的了解章节评论列表
    public static final String COURSE_KNOWLEDGE_EVALUATION_LIST = "/app/myStudy/courseKnowledgeEvaluationList";

    //我的了解章节评论插入
    public static final String ADD_KNOWLEDGE_EVALUATION = "/app/myStudy/insertCourseKnowledgeEvaluation";

    //我的了解笔记插入
    public static final String ADD_KNOWLEDGE_NOTE = "/app/myStudy/insertCourseKnowledgeNote";

    //材料列表
    public static final String MATERIAL_LIST = "/app/discover/materialList";

    //材料详情
    public static final String MATERIAL_DETAIL = "/app/discover/materialDetail";

    //材料收藏
    public static final String APP_MATERIAL_COLLECT = "/app/discover/appCourseCollect";

    //材料取消收藏
    public static final String APP_MATERIAL_CANCEL_COLLECT = "/app/discover/appCourseCancelCollect";

    //材料评论
    public static final String APP_MATERIAL_COMMENT = "/app/discover/appMaterialComment";

    //材料评论列表
    public static final String QUERY_MATERIAL_COMMENT_LIST = "/app/discover/queryMaterialCommentList";

    //材料下载
    public static final String DOWN_LOAD_MATERIAL = "/app/myStudy/downloadMaterial";

    //发现材料列表
    public static final String QUERY_MATERIAL_LIST = "/app/discover/queryMaterialList";




//----------------------------------
    // 获取个人信息
    public static final String QUERY_USER_INFO = "/center/queryUserInfo";

    //二维码识别获取
    public static final String VERIFY_QR_CODE = "/center/verifyQRCode";

    //更新用户头像和昵称
    public static final String UPDATE_USER_INFO = "/center/updateUserInfo";

    //修改登陆密码
    public static final String CHANGE_PASSWORD = "/center/changePassword";

    //修改手机
    public static final String CHANGE_PHONE = "/center/updatePhone";

    //了解我们，帮助信息
    public static final String QUERY_US_AND_HELP = "/center/queryUsAndHelp";

    // app 首页 企业列表
    public static final String EMTERPRISE_LIST = "/app/enterpriseList";

// _______________________ 老师端 _______________________

    // 老师个人中心 信息
    public static final String TEACHER_CENTER = "/teacherCenter/teacherCenter";

    // 老师个人中心 驻场课程列表
    public static final String CENTER_COURSE_LIST = "/teacherCenter/courseList";

    // 老师个人中心 班级列表
    public static final String CENTER_CLASS_LIST = "/teacherCenter/classList";

    // 老师个人中心 我的项目课
    public static final String MY_JOIN_COURSE_LIST = "/teacherCenter/myJoinCourseList";

    // 老师个人中心 收藏

    //收藏课程
    public static final String QUERY_COURSE_COLLECTION_LIST = "/teacherCenter/queryCourseCollectList";
    //M课程收藏
    public static final String QUERY_MCOURSE_COLLECTION_LIST = "/teacherCenter/queryMcourseCollectList";
    //取消收藏
    public static final String CANCEL_COLLECT = "/teacherCenter/cancelCollect";
    //收藏材料
    public static final String QUERY_MATERIAL_COLLECTION_LIST = "/teacherCenter/queryMaterlCollectList";

    // 老师个人中心 批改试卷
    // 学生信息列表
    public static final String QUERY_STUDENT_LIST = "/myTeachingPaperAndExamination/queryStudentList";

    //学生列表
    public static final String STU_LIST = "/teacherCenter/stuList";

    //已发布的
    public static final String QUERY_CLASS_EXAMINATION_LIST = "/myTeachingPaperAndExamination/queryClassExaminationList";

    //老師查看學生试卷信息（已批改）
    public static final String QUERY_STUDENT_DETAIL = "/myTeachingPaperAndExamination/queryStudentDetail";

    //修改已批改试卷信息-僅顯示(老師查看學生提交試卷如果修改過的話頁面從新查詢)
    public static final String QUERY_YP_PAPER_AND_EXAMINATION = "/myTeachingPaperAndExamination/modifiedPaperView";

    //进入批改页面
    public static final String READ_WP_PAPER_AND_EXAMINATION = "/myTeachingPaperAndExamination/paperAndExaminationCorrecting";

    //修改提交 -- 学生答案数据修改（批改提交试卷和未批改提交试卷都调用这一个）
    public static final String QUERY_WP_PAPER_AND_EXAMINATION = "/myTeachingPaperAndExamination/commitPaperInfo";


    // 老师个人中心 学生试卷列表
    public static final String CENTER_STUDENT_PAPER_LIST = "/teacherCenter/studentPaperList";

    // 老师个人中心 -- 个人统计
    public static final String PERSONAL_STATISTICS = "/teacherCenter/personalStatistics";

    // 老师个人中心 -- 提交的试卷
    public static final String COMMIT_PAPER_LIST = "/teacherCenter/commitPaperList";
    // 老师个人中心 -- 提交的测试
    public static final String COMMIT_TEST_LIST = "/teacherCenter/commitTestList";
    // 老师个人中心 -- 提交的作业
    public static final String COMMIT_HOMEWORK_LIST = "/teacherCenter/commitHomeworkList";

    // 老师端 -- 创建班级
    public static final String ADD_NEW_CLASS = "/myTeachingPaperAndExamination/addTeachingClass";

    // 老师班级内 根据学期获取课程列表
    public static final String QUERY_PAPER_AND_EXAMINATION = "/myTeachingPaperAndExamination/queryPaperAndExaminationList";

    // 老师端 获取试卷列表
    public static final String QUERY_PAGER_LIST = "/myTeachingPaperAndExamination/queryPaperList";

    // 老师端 试卷学生列表
    public static final String TEACHER_QUERY_PAGER_LIST = "/myTeachingPaperAndExamination/paperStuList";

    //待发布的
    public static final String QUERY_CLASS_WILLEXAMINATION_LIST = "/myTeachingPaperAndExamination/queryWaitToPublishList";

    //未提交
    public static final String QUERY_NOCOMMIT = "/myTeachingPaperAndExamination/noCommitStuList";

    //待审核的
    public static final String WAIT_TO_AUDIT_LIST = "/myTeachingPaperAndExamination/waitToAuditList";

    //发布作业
    public static final String PUB_HOMEWORK = "/myTeachingPaperAndExamination/publishPaperInfo";

    //获取学期类型
    public static final String QUERY_TREM = "/myTeachingPaperAndExamination/querySemesterType";

    //编辑作业
    public static final String EDIT_HOMEWORK = "/myTeachingPaperAndExamination/updatePublishPaperInfo";

    //获取老师名字列表
    public static final String QUERY_TEACHERS_LIST = "/myTeachingPaperAndExamination/queryTeacherList";

    //老师批准加入班级
    public static final String JOIN_CLASS_AUDIT = "/myTeachingPaperAndExamination/joinClassAudit";

    //推送试卷
    public static final String PUSH_PAPER = "/myTeachingPaperAndExamination/pushPaper";

    //批量提醒
    public static final String BATCH_REMIND = "/myTeachingPaperAndExamination/examinationReturnTodo";

    //往期班级加入审核列表
    public static final String QUERY_CLASS_STUDENT_LIST = "/myTeachingPaperAndExamination/queryClassStudentList";

    //学生待提交列表
    public static final String QUERY_STUCOMMIT_LIST = "/myTeachingPaperAndExamination/queryStudentCommitList";

    //老师分组数据
    public static final String GROUP_LIST_BY_CLASSID = "/myTeachingPaperAndExamination/queryGroupListByClassId";

    //老师添加班级列表
    public static final String ADD_LANCLASS = "/lanclass/teacherLanclass/addLanclass";

    //老师修改班级信息
    public static final String EDIT_LANCLASS = "/lanclass/teacherLanclass/editLanclass";

    //老师删除班级
    public static final String DELETE_LACCLASS = "/lanclass/teacherLanclass/delLanclass";

    //老师端创建签到记录
    public static final String ADD_SIGN = "/lanclass/signTeacher/addSign";

    //签到-老师端提前结束签到
    public static final String DETAIL_SIGN = "/lanclass/signTeacher/delSign";

    //老师端签到结果
    public static final String OVER_PIE_CHART = "/lanclass/signTeacher/signStatusCountForStudent";

    //老师端未点签到列表
    public static final String NO_SIGN_STU_LIST = "/lanclass/signTeacher/noSignStuList";

    //老师端修改签到状态
    public static final String UPDATE_SIGN_STATE = "/lanclass/signTeacher/updateSignState";

    //老师端签到课程签到人数
    public static final String PIE_CHART = "/lanclass/signTeacher/signCountForStudent";

    //老师端签到问题列表
    public static final String SIGN_INFO_LIST = "/lanclass/signTeacher/querySignInfoList";

    //老师端签到问题状态改变
    public static final String UPDATE_QUESTION_STATE = "/lanclass/question/updateQuestionState";

    //老师端解答问题
    public static final String UPDATE_OVERQUESTION = "/lanclass/question/overQuestion";

    //老师端签退
    public static final String TEACHER_SIGN_STATE = "/lanclass/signTeacher/updateSignStateByOver";

    //课堂代表选择
    public static final String UPDATE_STU_STATE = "/lanclass/signTeacher/updateStuState";

    // 老师 课堂里 获取每日课堂列表
    public static final String ONE_DAY_LANCLASS_LIST = "/lanclass/oneDayLanclassList";

    // 获取所有课堂列表
    public static final String ALL_LANCLASS_LIST = "/lanclass/allLanclassList";

    // 学生 课堂里 获取所有已开始任务
    public static final String ALL_CLASS_ROMM_START_TASK = "/lanclass/studentLanclass/allStartTask";

    // 学生 获取所有课堂列表
    public static final String ALL_CLASS_ROMM_LIST = "/lanclass/studentLanclass/allList";

    // 老师往期班级列表 所有班级
    public static final String ALL_CLASS_LIST = "/app/myTeaching/queryTeachingClassList";

    // 签到列表 老师
    public static final String SIGN_LIST = "/lanclass/sign/querySignList";

    // 问题点列表 老师
    public static final String PUT_QUESTION_LIST = "/lanclass/question/queryQuestionList";

    // 问题参与详情列表 老师
    public static final String PUT_QUESTION_DETAIL_LIST = "/lanclass/question/queryJoinQuestionInfoList";

    //老师点击答案返回答案字符串
    public static final String TEACHER_BATCH_CHOOSE = "/lanclass/question/batchChoose";

    //老师给打分
    public static final String TEACHER_BATCH_SCORING = "/lanclass/question/batchScoring";

    //老师抖一抖选员
    public static final String TEACHER_SHAKE_CANDIDATES = "/lanclass/question/shakeCandidates";

    //老师抖一抖查询本班所有对象信息
    public static final String TEACHER_QUESTUON_LIST = "/lanclass/question/queryQuestionList";

    //老师抖一抖添加对象信息
    public static final String TEACHER_ADD_QUEATION = "/lanclass/question/addQuestion";

    //老师抖一抖删除对象信息
    public static final String TEACHER_DELQUESTION = "/lanclass/question/delQuestion";

    //老师抖一抖查询所有同学名单初始加载列表
    public static final String TEACHER_QUERY_PERSONNEL_LIST = "/lanclass/question/queryPersonnelList";

    //老师抖一抖查询未参与与参与问答同学名单列表 一抖一抖状态点击事件 0 allstu 1 have 2 no
    public static final String TEACHER_QUERY_ALLSTUDENT_LIST = "/lanclass/question/queryQuestionInfoList";

    //老师投票调用 创建投票任务
    public static final String TEACHER_CREATED_VOTETASK = "/lanclass/teacherVote/createVoteTask";

    //老师投票调用 删除投票任务
    public static final String TEACHER_DEL_VOTE_TASK = "/lanclass/teacherVote/delTask";

    //老师删除投票任务
    public static final String TEACHER_DELTASK = "/lanclass/vote/delTask";

    //老师投票调用 已提交同学展示列表
    public static final String TEACHER_QUERY_COMMIT_STU = "/lanclass/teacherVote/queryCommitStu";

    //老师投票调用 未提交同学展示列表
    public static final String TEACHER_QUERY_NOCOMMIT_STU = "/lanclass/teacherVote/queryNoCommitStu";

    //老师投票调用 投票任务详情
    public static final String TEACHER_VOTE_TASK_DETAIL = "/lanclass/teacherVote/voteTaskDetail";

    //老师投票调用 修改投票任务
    public static final String TEACHER_EDITVOTE_TASK = "/lanclass/teacherVote/editVoteTask";

    //老师投票调用 结束投票任务
    public static final String TEACHER_END_TASK = "/lanclass/teacherVote/endTask";

    //老师选择题目被调用 获取课程结构
    public static final String TEACHER_COURSE_CATALOG_LIST = "/lanclass/teacherExam/courseCatalogList";

    //老师选择题目被调用 搜索指定条件题目
    public static final String TEACHER_QUESTION_LIST = "/lanclass/teacherExam/questionList";

    //老师随机考试任务编码列表
    public static final String TEACHER_EXAMTAST_LIST = "/lanclass/examTask/allLanclassList";

    //老师创建随机考试
    public static final String TEACHER_CREATED_EXAM = "/lanclass/teacherExam/createExam";

    //老师选题页面点击下一步
    public static final String TEACHER_SELECT_EXAM = "/lanclass/teacherExam/selectExam";

    //老师发布随机考试
    public static final String TEACHER_PUBLISH_EXAM = "/lanclass/teacherExam/publishExam";

    //老师开始随机考试
    public static final String TEACHER_START_EXAM = "/lanclass/teacherExam/startExam";

    //老师查询已提交随机考试学生
    public static final String TEACHER_QUERY_COMMIT_LIST = "/lanclass/teacherExam/queryCommitStu";

    //老师查询未提交随机考试学生
    public static final String TEACHER_QUERY_NOCOMMIT_LIST = "/lanclass/teacherExam/queryNoCommitStu";

    //老师随机考试点下一页删除任务
    public static final String TEACHER_DELBYTASKID = "/lanclass/teacherExam/delByTaskId";

    //老师随机考试发布后界面每个小任务的状况
    public static final String TEACHER_STATISTICS_EXAM_TASK = "/lanclass/teacherExam/statisticsExamTask";

    //老师点击发布所有学生的提交报告
    public static final String TEACHER_LANCLASS_EXAM_REPORT = "/lanclass/teacherExam/lanclassExamReport";

    //老师发布后点击进入看试卷分析
    public static final String TEACHER_EXAM_ANALYSIS = "/lanclass/teacherExam/examAnalysis";

    //老师结束随机考试
    public static final String TEACHER_END_EXAMTASK = "/lanclass/teacherExam/endExamTask";

    //老师上传图片
    public static final String TEACHER_UPLOAD_PHOTO = "/lanclass/lanclassPhoto/uploadPhoto";

    //老师查询上传图片列表
    public static final String TEACHER_PHOTO_LIST = "/lanclass/lanclassPhoto/queryPhotoList";

    //老师查询头脑风暴交流列表
    public static final String TEACHER_BRAINSTORMING_LIST = "/lanclass/lanclassDiscuss/queryBrainstormingList";

    //老师查询头脑风暴交流回复列表
    public static final String TEACHER_BRAINSTORMING_TRPLY_LIST = "/lanclass/lanclassDiscuss/queryBrainstormingReplyList";

    //老师创建头脑风暴交流
    public static final String TEACHER_CREATE_BRAINSTORMING = "/lanclass/teacherLanclassDiscuss/createBrainstorming";

    //老师删除头脑风暴交流
    public static final String TEACHER_DELETE_BRAINSTORMING = "/lanclass/teacherLanclassDiscuss/deleteBrainstorming";

    //老师改变头脑风暴交流状态
    public static final String TEACHER_UPDATE_BRAINSTORMING_STATE = "/lanclass/teacherLanclassDiscuss/updateBrainstormingState";

    //老师头脑风暴交流参与名单
    public static final String TEACHER_BRAINSTORMING_PARTAKE_INFO_LIST = "/lanclass/teacherLanclassDiscuss/queryBrainstormingPartakeInfoList";

    //老师删除头脑风暴交流回复交流信息
    public static final String TEACHER_DELETEBRAINSTORMING_REPLY = "/lanclass/teacherLanclassDiscuss/deleteBrainstormingReply";

    //老师头脑风暴交流查询选择回复学生完成
    public static final String TEACHER_BRAINSTORMING_STATISTICS = "/lanclass/teacherLanclassDiscuss/queryBrainstormingStatistics";

    //老师添加问答列表
    public static final String CREATE_DISCUSS = "/lanclass/teacherLanclassDiscuss/createDiscuss";

    //老师查询所有问答点列表
    public static final String DISCUSS_LIST = "/lanclass/lanclassDiscuss/queryDiscussList";

    //查询交流列表
    public static final String QUERY_DISCUSS_LIST = "/lanclass/lanclassDiscuss/queryDiscussList";

    //老师查询所有问答点回复列表
    public static final String DISCUSSION_LIST = "/lanclass/lanclassDiscuss/queryDiscussReplyList";

    //查询交流回复列表
    public static final String QUERY_DISCUSSRSPLY_LIST = "/lanclass/lanclassDiscuss/queryDiscussReplyList";

    //老师回复问答加入内容
    public static final String CREAT_DISCUSS_INFO = "/lanclass/lanclassDiscuss/createDiscussReply";

    //老师切换交流列表状态
    public static final String UPDATE_DISCUSS = "/lanclass/teacherLanclassDiscuss/updateDiscussState";

    //老师删除文本交流
    public static final String TEACHER_DELETEDISCUSS= "/lanclass/teacherLanclassDiscuss/deleteDiscuss";

    //老师删除文本回复信息
    public static final String TEACHER_DELETE_REPLY= "/lanclass/teacherLanclassDiscuss/deleteDiscussReply";

    //老师文本参与名单
    public static final String TEACHER_QUERY_DISCUSS_PARTAKE= "/lanclass/teacherLanclassDiscuss/queryDiscussPartakeInfoList";

    //老师文本交流查询选择回复学生完成
    public static final String TEACHER_QUERY_DISCUSS_STATISTICS= "/lanclass/teacherLanclassDiscuss/queryDiscussStatistics";

    //老师查询文本交流回复详情列表
    public static final String TEACHER_DISCUSS_ROPLYDETAIL_LIST = "/lanclass/lanclassDiscuss/queryDiscussReplyDetailList";
// _______________________ 学生端 -- 课程 _______________________

    // 学生个人中心 信息
    public static final String STUDENT_CENTER = "/studentCenter/studentCenter";

    // 学生个人中心 驻场课程列表
    public static final String CENTER_STUDENT_COURSE_LIST = "/studentCenter/studentCourseList";

    // 学生个人中心 试卷列表 -- 课程 M课程
    public static final String STUDENT_PAPER_LIST = "/studentCenter/studentPaperList";

    // 学生获取 已提交试卷列表
    public static final String STUDENT_QUERY_CLASS_TASK_LIST = "/app/studentPaperAndQuestion/queryCommitPaperList";

    // 学生获取 当前未提交试卷和考试任务列表
    public static final String STUDENT_QUERY_PAPER_AND_EXAMINATION = "/app/studentPaperAndQuestion/queryNoAnswerPaperList";

    // 学生获取 我的练习列表
    public static final String STUDENT_QUERY_PRACTICE_LIST = "/app/studentPaperAndQuestion/queryPracticeList";

    // 学生获取 带答案的试卷
    public static final String QUERY_PAPER_WITH_ANSWERLIST = "/app/studentPaperAndQuestion/queryPaperWithAnswerList";

    // 获取 学生提交试卷 -- 答题
    public static final String STUDENT_SUBMIT_PAPER = "/app/studentPaperAndQuestion/batchInsertAnswerInfo";

    // 学生查看试卷
    public static final String STUDENT_ANSWER_PAPER = "/myTeachingPaperAndExamination/modifiedPaperView";

    /**
     * Like the other endpoint paths, this one starts with "/" and carries no host or port, so it
     * only becomes a usable address when passed to getUrl or getUrlLogin. Its description sits
     * after the declaration, not above it, so a search for comments written in the usual place
     * will miss it.
     */
    public static final String COMIT = "/app/studentPaperAndQuestion/commitMcourseTest"; //m课程测试 提交

    // 学生课程章材列表
    public static final String LODA_CLASS_CATALOG_TREE = "/app/myStudy/loadClassCatalogTree";

    //查询某个知识点，材料信息-我的了解-章
    public static final String QUERY_KONWLEDGEINFO="/app/myStudy/queryCourseMaterial";

    //学生端答加入内容
    public static final String CREATEDISCUSS_REPLY = "/lanclass/lanclassDiscuss/createDiscussReply";

    //我的考试列表
    public static final String EXAM_LIST = "/lanclass/studentExam/examList";

    //课堂考试答案提交
    public static final String CLASS_ROOM_SUBMIT_EXAMINATION = "/lanclass/studentExam/batchInsertAnswerInfo";

    //考试查詢所有答案
    public static final String EXAMINATION_ANSWER_DETAIL = "/lanclass/examTask/answerQuestionDetail";

    //考试统计该任务学生信息
    public static final String EXAMINATION_REPORT = "/lanclass/studentExam/lanclassExamReport";

    //学生当日课堂日历
    public static final String TODAY_HAVE_CLASS_ROOM = "/lanclass/studentLanclass/oneDayLanclassCalender";

    //学生每日课堂列表
    public static final String TODAY_CLASS_ROOM_LIST = "/lanclass/studentLanclass/oneDayLanclassList";

    //签到参与
    public static final String SIGN_STUDENT = "/lanclass/signStudent/addStuSign";

    //学生签到记录
    public static final String STU_SIGN_RECORD = "/lanclass/signStudent/stuSignRecord";

    //课前提问回答
    public static final String RUSH_ANSWER = "/lanclass/signStudent/addStuQusetion";

    //学生签到列表
    public static final String CLASS_ROMM_SIGN_IN_LIST = "/lanclass/signStudent/querySignList";

    //获取投票数据
    public static final String VOTE_VIEW = "/lanclass/vote/voteView";

    //提交投票答案
    public static final String VOTE_COMMIT = "/lanclass/studentVote/commitVoteTask";

    //学生提交查看投票结果
    public static final String VOTE_RESULT_VIEW = "/lanclass/vote/voteResultView";

    //老师查看投票结果
    public static final String TEACHER_VOTE_RESULT = "/lanclass/vote/voteResult";

    //查看投票列表
    public static final String VOTE_LIST = "/lanclass/vote/delTask";

    //头脑风暴交流回复
    public static final String CREAT_BRAIN_STORMING_INFO = "/lanclass/lanclassDiscuss/createBrainstormingReply";

    //头脑风暴交流查询回复列表
    public static final String BRAIN_STORMING_REPLY_LIST = "/lanclass/lanclassDiscuss/queryBrainstormingReplyList";

    //学生头脑风暴交流查询列表
    public static final String BRAIN_STORM_LIST = "/lanclass/lanclassDiscuss/queryBrainstormingList";

    //背诵练习 课程环节列表
    public static final String KNOWLEDGE_QUESTION_LIST = "/app/discussion/knowledgeQuestionList";

    //背诵练习 课程环节详情列表
    public static final String KNOWLEDGE_QUESTION_DETAIL = "/app/discussion/knowledgeQuestionDetail";

    //背诵练习 评论列表点击展开后调用列表
    public static final String DISCUSS_REPLY_DETAIL_LIST = "/lanclass/lanclassDiscuss/queryDiscussReplyDetailList";

    //背诵练习 文本评论加入主题信息 和 加入主题回复内容
    public static final String CREATE_DISCUSS_REPLY = "/app/discussion/createDiscussReply";
// 课堂表现我的积分
    public static final String MY_GRADES = "/app/myStudy/performance";
    //背诵练习 添加知识点问题
    public static final String ADD_KNOWLEDGE_QUESTION = "/app/discussion/addKnowledgeQuestion";

    //文本交流删除图文交流信息
    public static final String DELETE_DISCUSSREPLT = "/app/discussion/deleteDiscuss";

    //文本交流删除图文回复信息
    public static final String DELETE_DISCUSS_REPLY = "/app/discussion/deleteDiscussReply";

    //多文件上传
    public static final String UPLOAD_MULTIPLE_FILE_NEWEST = "http://203.0.113.20:8088/file/appFileUpload";
    //课堂日历
    public static final String LANCLASS_CALENDER = "/lanclass/lanclassCalender";

    //老师端--统计分析信息
    public static final String TEACH_STATISTICS_INFO = "/statistics/teachStatistics/teachStatisticsInfo";

    //老师端--统计分析-績效分析
    public static final String QUERY_PERFORMANCE_LIST = "/statistics/teachStatistics/queryPerformanceList";

    //老师端--统计分析进度分析
    public static final String PROGRESS_ANALYSIS = "/statistics/teachStatistics/progressAnalysis";

    //老师端--统计分析机构绩效分析
    public static final String PERFORMANCE_ANALYSIS = "/statistics/teachStatistics/performanceAnalysis";

}
