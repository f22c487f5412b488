package com.code.education.business.center.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.AppTest;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests of a teacher's class screens: the teacher logged in, and the class home open as a
 * tap on the class's row of "my teaching classes" opens it (MyTeachingClassAdapter: the class and its
 * course as extras, the class id in the settings).
 */
public abstract class TeacherClassTest extends AppTest {

    protected NewMyClassRoomActivity openClassHome() throws Exception {
        loginAs("teacher01");
        ObjectNode cls = server().find("classes", "id", "1").deepCopy();
        cls.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(cls.get("createTime").asText()).getTime());
        ObjectNode course = server().find("courses", "id", "1").deepCopy();
        course.remove("createTime");
        TeachingClassVO classVO = ObjectMapperFactory.getInstance().readValue(cls.toString(), TeachingClassVO.class);
        CourseInfoVO courseVO = ObjectMapperFactory.getInstance().readValue(course.toString(), CourseInfoVO.class);
        WorkApplication.getmSpUtil().setClassId("1");
        Intent intent = new Intent().putExtra("model", classVO).putExtra("model1", courseVO);
        NewMyClassRoomActivity home = Robolectric.buildActivity(NewMyClassRoomActivity.class, intent).setup().get();
        settle();
        return home;
    }

    /** Opens the screen that the activity started last, with the intent it used, and lets it load. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = started(from);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return next;
    }

    /** Taps a view and opens the screen that the tap started. */
    protected static <T extends Activity> T tap(Activity from, int id) throws Exception {
        click(from, id);
        return follow(from);
    }

    /** Taps a row of a pull-to-refresh list (or a view of the row), and opens the screen that the tap started. */
    protected static <T extends Activity> T openRow(Activity from, int listId, int position, int... viewId) throws Exception {
        View row = row(list(from.findViewById(listId)), position);
        (viewId.length == 0 ? row : row.findViewById(viewId[0])).performClick();
        return follow(from);
    }

    /** Hands the result that a finished screen set back to the screen that opened it, and lets it load. */
    protected static void returnTo(Activity parent, Activity child) throws Exception {
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(),
                org.robolectric.Shadows.shadowOf(child).getResultCode(), org.robolectric.Shadows.shadowOf(child).getResultIntent());
        settle();
    }

    /** The list inside a pull-to-refresh view, laid out so that its rows exist. */
    protected static ListView list(View pullToRefresh) {
        ListView list = ((PullToRefreshListView) pullToRefresh).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The row at a position of a list's adapter (header rows counted), built as the list shows it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row at the adapter position, as the list does. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** The first text of each row of a pull-to-refresh list (the student's or the paper's name). */
    protected static List<String> names(View pullToRefresh) {
        ListView list = list(pullToRefresh);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(texts(row(list, i)).get(0));
        }
        return names;
    }

    /** The texts of the text views under a view. */
    protected static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts;
    }
}
