/*
 * Stores login details, role flags, UI switches and cached objects in one Android
 * SharedPreferences file, the one named by KEY_USER. Every setter writes through a single shared
 * editor and commits at once. Objects go in as JSON strings, through ObjectMapperFactory for
 * single values and Gson for lists. Keys for download lists, play, download and sharpness settings
 * start with the stored user name, so setUserName must run first, and a new name switches which
 * entries are read. The cache methods combine the shared cache directory with a per-user folder
 * beside it.
 */
package com.code.education.frame.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.DownloadedInfo;
import com.code.education.business.bean.DownloadingInfo;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.center.fragment.student.test.StudentAnswerSheet;
import com.code.education.frame.utils.PasswordUtil;
import com.code.education.frame.utils.StorageCleanUtils;
import com.code.education.frame.utils.StorageUtils;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * sharePreference所有涉及，须集中放入此处
 */
public final class CommonSharePreference {

    /**
     * Both come from the same file, and every setter reuses the one editor, so each write commits
     * straight after its put.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Reused buffers for the two list setters: each call refills them and then serializes them,
     * while the getters read only from preferences.
     */
    private List<DownloadingInfo> downloadingList;
    private List<DownloadedInfo> downloadedList;

    /**
     * This is the preference file name passed to getSharedPreferences, not a key inside the file.
     * The key strings below must keep their exact spelling, or values already saved under them can
     * no longer be read.
     */
    public static final String KEY_USER = "preference";
    public static final String STUDY_LAYOUT = "study_lauyout";
    //登陆方式 APP
    private static final String LOGIN_TYPE = "logintype";
    //登陆身份 老师和学生
    private static final String LOGIN_TYPE_ID = "logintypeid";
    //用户信息
    public static final String USER_ID = "id";

    private static final String ACCOUNT = "account";

    private static final String PASSWORD = "password";

    private static final String TOUPIN = "toupin";

    private static final String TOUPIN_BTN = "toupin_btn";

    private static final String REMBER_ME = "remberme";

    private static final String REGISTID = "registId";

    private static final String TOKEN = "token";

    private static final String CLASS_ID = "classId";

    private static final String USER_NAME = "username";

    private static final String TOPC = "topc";

    private static final String ISZOOMBOOLEAN = "isZoomBoolean";

    private static final String SIGN_COUNT = "signCount";
    /**
     * This is held only in memory and never written to preferences, so each object from
     * createInstance starts again at "NO".
     */
    private String logOut = "NO";


    public String getLoginType() {
        return sp.getString(LOGIN_TYPE, "");
    }

    public void setLoginType(String loginType) {
        editor.putString(LOGIN_TYPE, loginType);
        editor.commit();
    }
    public void setLoginTypeId(String loginTypeId) {
        editor.putString(LOGIN_TYPE_ID, loginTypeId);
        editor.commit();
    }
    public String getLoginTypeId() {
        return sp.getString(LOGIN_TYPE_ID, "");
    }

    public void setUesrId(String uesrId) {
        editor.putString(USER_ID, uesrId);
        editor.commit();
    }

    public String getUesrId() {
        return sp.getString(USER_ID, "");
    }

    public String getLogOut() {
        return logOut;
    }

    public void setLogOut(String logOut) {
        this.logOut = logOut;
    }

    /**
     * If readValue throws, as it may for a missing entry read as "", the exception is printed and
     * the default-constructed UserInfoVO is returned in place of the saved one.
     */
    public UserInfoVO getModel() {
        String string = sp.getString("login", "");
        UserInfoVO model = new UserInfoVO();
        try {
            model = ObjectMapperFactory.getInstance().readValue(string, UserInfoVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
    /**
     * If serialization throws, null is put under "login", and putString with null removes the
     * stored entry.
     */
    public void setModel(UserInfoVO authenticatedUserVO) {
        String targetValue = null;
        try {
            targetValue = ObjectMapperFactory.getInstance().writeValueAsString(authenticatedUserVO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString("login", targetValue);
        editor.commit();
    }
    /**
     * Uses the getModel pattern under the key "TeachingClassVO": on a parse failure it returns a
     * new empty object.
     */
    public TeachingClassVO getTeachingClassVO() {
        String string = sp.getString("TeachingClassVO", "");
        TeachingClassVO vo = new TeachingClassVO();
        try {
            vo = ObjectMapperFactory.getInstance().readValue(string, TeachingClassVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }
    public void setTeachingClassVO(TeachingClassVO teachingClassVO) {
        String targetValue = null;
        try {
            targetValue = ObjectMapperFactory.getInstance().writeValueAsString(teachingClassVO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString("TeachingClassVO", targetValue);
        editor.commit();
    }
    /**
     * Same read pattern under the key "CourseInfoVO".
     */
    public CourseInfoVO getCourseInfoVO() {
        String string = sp.getString("CourseInfoVO", "");
        CourseInfoVO vo = new CourseInfoVO();
        try {
            vo = ObjectMapperFactory.getInstance().readValue(string, CourseInfoVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }
    public void setCourseInfoVO(CourseInfoVO courseInfoVO) {
        String targetValue = null;
        try {
            targetValue = ObjectMapperFactory.getInstance().writeValueAsString(courseInfoVO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString("CourseInfoVO", targetValue);
        editor.commit();
    }
    public String getAccount() {
        return sp.getString(ACCOUNT, "");
    }

    public void setAccount(String account) {
        editor.putString(ACCOUNT, account);
        editor.commit();

    }
    public String getTopic() {
        return sp.getString(TOPC, "");
    }

    public void setTopic(String topic) {
        editor.putString(TOPC, topic);
        editor.commit();
    }

    public boolean getTouPBtn() {
        return sp.getBoolean(TOUPIN_BTN, false);
    }

    public void setTouPBtn(boolean aBoolean) {
        editor.putBoolean(TOUPIN_BTN, aBoolean);
        editor.commit();
    }


    public boolean isZoomBoolean() {
        return sp.getBoolean(ISZOOMBOOLEAN, false);
    }

    public void setIsZoomBoolean(boolean aBoolean) {
        editor.putBoolean(ISZOOMBOOLEAN, aBoolean);
        editor.commit();
    }

    public boolean isTouPin() {
        return sp.getBoolean(TOUPIN, false);
    }

    public void setTouPin(boolean aBoolean) {
        editor.putBoolean(TOUPIN, aBoolean);
        editor.commit();
    }

    /**
     * The password is stored encrypted, and only a non-empty value is decrypted, so an absent or
     * cleared entry comes back as "" without calling decrypt.
     */
    public String getPsd() {
        String psd = sp.getString(PASSWORD, "");
        if (StringUtil.isNotNull(psd)) {
            psd = PasswordUtil.decrypt(psd);
        }
        return psd;
    }

    /**
     * Null is saved as "" so that getPsd skips decryption. Any other value is encrypted with
     * PasswordUtil's static salt before it is stored.
     */
    public void setPsd(String password) {
        if (password == null) {
            editor.putString(PASSWORD, "");
        } else {
            password = PasswordUtil.encrypt(password, PasswordUtil.getStaticSalt());
            editor.putString(PASSWORD, password);
        }
        editor.commit();
    }

    public boolean getRemberMe() {
        return sp.getBoolean(REMBER_ME, false);
    }

    public void setRemberMe(boolean isRemberMe) {
        editor.putBoolean(REMBER_ME, isRemberMe);
        editor.commit();
    }

    /**
     * The key joins REGISTID with the current account, e.g. account "abc" gives "registIdabc". The
     * value therefore follows whichever account was set last, and it is 0 when none was saved.
     */
    public long getRegistid() {
        return sp.getLong(REGISTID + getAccount(), 0);
    }

    public void setRegistid(long registId) {
        editor.putLong(REGISTID + getAccount(), registId);
        editor.commit();
    }

    public String getToken() {
        return sp.getString(TOKEN, "");
    }

    public void setToken(String token) {
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public String getClassId() {
        return sp.getString(CLASS_ID, "");
    }

    public void setClassId(String classId) {
        editor.putString(CLASS_ID, classId);
        editor.commit();
    }



    /**
     * Opens the KEY_USER file in MODE_PRIVATE and keeps one editor for all writes.
     */
    private CommonSharePreference(Context context) {
        sp = context.getSharedPreferences(KEY_USER, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Opens a file named after userName in place of KEY_USER; it is reached only through the
     * private createInstance(String).
     */
    private CommonSharePreference(Context context, String userName) {
        sp = context.getSharedPreferences(userName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Returns a new object on every call rather than a shared one; each object has its own editor
     * over the same file.
     */
    public static synchronized CommonSharePreference createInstance() {
        return new CommonSharePreference(WorkApplication.getContext());
    }

    private synchronized CommonSharePreference createInstance(String userName) {
        return new CommonSharePreference(WorkApplication.getContext(), userName);
    }

    //管理员0，老师1，学生2,客户3,学习号4
    public void setRole(boolean admin, boolean teacher, boolean student, boolean khu, boolean learners) {
        editor.putBoolean("admin", admin);
        editor.putBoolean("teacher", teacher);
        editor.putBoolean("student", student);
        editor.putBoolean("kehu", khu);
        editor.putBoolean("learners", learners);
        editor.commit();
    }

    public boolean getRole(String BooleanName) {

        return sp.getBoolean(BooleanName, false);
    }

    public String getUserName() {
        return sp.getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        editor.putString(USER_NAME, userName);
        editor.commit();
    }

    public boolean getLayout() {
        return sp.getBoolean(STUDY_LAYOUT, false);
    }

    public void setLayout(boolean isGirdView) {
        editor.putBoolean(STUDY_LAYOUT, isGirdView);
        editor.commit();
    }


    /**
     * The key is the user name plus "downloadingList". A missing key yields a null string, Gson
     * returns null for it, and that becomes an empty list, so callers never get null.
     */
    public List<DownloadingInfo> getDownloadingList() {
        Log.d("tag", "getDownloadingList!");
        Gson gson = new Gson();
        String myList = sp.getString(getUserName() + "downloadingList", null);
        List<DownloadingInfo> retList = gson.fromJson(myList, new TypeToken<List<DownloadingInfo>>() {
        }.getType());
        if (null == retList) {
            retList = new ArrayList<>();
        }
        return retList;
    }

    /**
     * A null argument is stored as an empty JSON array, and the copy into the field leaves the
     * caller's list untouched.
     */
    public void setDownloadingList(List<DownloadingInfo> list) {
        Log.d("tag", "setDownloadingList!");
        if (null == downloadingList) {
            downloadingList = new ArrayList<>();
        } else {
            downloadingList.clear();
        }
        if (null != list) {
            for (DownloadingInfo downloadingInfo : list) {
                downloadingList.add(downloadingInfo);
            }
        }
        Gson gson = new Gson();
        String myList = gson.toJson(downloadingList);
        editor.putString(getUserName() + "downloadingList", myList);
        editor.commit();
    }

    /**
     * Works like getDownloadingList, but under the user name plus "downloadedList".
     */
    public List<DownloadedInfo> getDownloadedList() {
        Log.d("tag", "getNotSignInList!");
        Gson gson = new Gson();
        String myList = sp.getString(getUserName() + "downloadedList", null);
        List<DownloadedInfo> retList = gson.fromJson(myList, new TypeToken<List<DownloadedInfo>>() {
        }.getType());
        if (null == retList) {
            retList = new ArrayList<>();
        }
        return retList;
    }

    public void setDownloadedList(List<DownloadedInfo> list) {
        Log.d("tag", "setDownloadedList!");
        if (null == downloadedList) {
            downloadedList = new ArrayList<>();
        } else {
            downloadedList.clear();
        }
        if (null != list) {
            for (DownloadedInfo downloadedInfo : list) {
                downloadedList.add(downloadedInfo);
            }
        }
        Gson gson = new Gson();
        String myList = gson.toJson(downloadedList);
        editor.putString(getUserName() + "downloadedList", myList);
        editor.commit();
    }

    public void setAllowPlay(Boolean allowPlay) {
        editor.putBoolean(getUserName() + "AllowPlay", allowPlay);
        editor.commit();
    }

    /**
     * Defaults to true, so play is allowed until it is switched off for this user name.
     */
    public boolean getAllowPlay() {
        return sp.getBoolean(getUserName() + "AllowPlay", true);
    }

    public void setAllowDownload(Boolean allowPlay) {
        editor.putBoolean(getUserName() + "AllowDownload", allowPlay);
        editor.commit();
    }

    public boolean getAllowDownload() {
        return sp.getBoolean(getUserName() + "AllowDownload", true);
    }

    public void setDownloadSharpness(boolean lowSharpness) {
        editor.putBoolean(getUserName() + "DownloadSharpness", lowSharpness);
        editor.commit();
    }

    /**
     * True means the low-sharpness choice passed to setDownloadSharpness; it defaults to false.
     */
    public boolean getDownloadSharpness() {
        return sp.getBoolean(getUserName() + "DownloadSharpness", false);
    }

    /**
     * Empties the shared cache directory and removes the five per-user keys in one commit. It
     * deletes the per-user folder only when a name is stored, because an empty name would turn
     * that path into the cache directory's parent.
     */
    public void clear_cache() {
        StorageCleanUtils.deleteFolderFile(StorageUtils.getCacheDirectory(WorkApplication.getInstance()).getPath(), true);
        editor.remove(getUserName() + "downloadedList");
        editor.remove(getUserName() + "downloadingList");
        editor.remove(getUserName() + "AllowPlay");
        editor.remove(getUserName() + "AllowDownload");
        editor.remove(getUserName() + "DownloadSharpness");
        editor.commit();
        if (StringUtil.isNotNull(getUserName())) {
            StorageCleanUtils.deleteFolderFile(personal_cache_file().getPath(), true);
        }
    }

    /**
     * This adds the per-user folder, when a user name is stored, to the shared cache directory. The unit is whatever
     * getFolderSize reports.
     */
    public double get_cache_size() {
        double size = 0;

        if (StringUtil.isNotNull(getUserName())) {
            size += StorageCleanUtils.getFolderSize(personal_cache_file());
        }
        size += StorageCleanUtils.getFolderSize(StorageUtils.getCacheDirectory(WorkApplication.getInstance()));

        return size;
    }

    /**
     * Builds a sibling of the cache directory named after the user, e.g. cache /x/cache and user
     * "amy" give /x/amy. mkdir creates only that last level, and its result is ignored.
     */
    public String get_personal_cache_path() {
        String path = StorageUtils.getCacheDirectory(WorkApplication.getInstance()).getParent() + "/" + getUserName();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * Builds the same path as get_personal_cache_path but returns the File. It creates the folder
     * if it is missing, so clear_cache may create it just before deleting it.
     */
    public File personal_cache_file() {
        String path = StorageUtils.getCacheDirectory(WorkApplication.getInstance()).getParent() + "/" + getUserName();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Null is saved as "", so getSignCount never sees a missing value after a call.
     */
    public void setSignCount(String signCount) {
        if (signCount == null) {
            editor.putString(SIGN_COUNT, "");
        } else {
            editor.putString(SIGN_COUNT, signCount);
        }
        editor.commit();
    }

    public String getSignCount() {
        return sp.getString(SIGN_COUNT, "");
    }

    /**
     * Same read pattern under the key "StudentAnswerSheet".
     */
    public StudentAnswerSheet getStudentAnswerSheet() {
        String string = sp.getString("StudentAnswerSheet", "");
        StudentAnswerSheet vo = new StudentAnswerSheet();
        try {
            vo = ObjectMapperFactory.getInstance().readValue(string, StudentAnswerSheet.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    public void setStudentAnswerSheet(StudentAnswerSheet studentAnswerSheet) {
        String targetValue = null;
        try {
            targetValue = ObjectMapperFactory.getInstance().writeValueAsString(studentAnswerSheet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString("StudentAnswerSheet", targetValue);
        editor.commit();
    }
}
