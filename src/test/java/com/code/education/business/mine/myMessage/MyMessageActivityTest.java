/*
 * Tests of the message centre and its four lists. Each test starts from five messages pushed
 * before it runs. push() hands a JSON payload to PushManager.deliver, as the Getui service would
 * receive it. Each message becomes a PushModel row in the LitePal database and also posts a
 * notification. The type field chooses the list: in this set, types 1, 2, 3 and 5 land in class
 * notices, course notices, homework reminders and exam reminders. unread() counts the unread rows
 * straight from the database, so the tests can check that opening or marking messages sets their
 * read flag.
 */
package com.code.education.business.mine.myMessage;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.center.fragment.student.Classroom.exam.StuExamDetailActivity;
import com.code.education.business.center.fragment.student.task.TaskDetailActivity;
import com.code.education.frame.getui.PushModel;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and its lists, fed by messages that the push server hands the Getui service. */
public class MyMessageActivityTest extends AppTest {

    @Before
    public void pushMessages() throws Exception {
        loginAs("student01");
        push(1, "期中考试安排", 1000);
        push(1, "班会通知", 2000);
        push(2, "Java程序设计开课", 3000);
        push(3, "第一章作业", 4000);
        push(5, "第一章测验", 5000);
    }

    private static void push(int type, String name, long time) {
        Context context = RuntimeEnvironment.getApplication();
        // objectId equals type, so the homework reminder carries objectId 3. The content is the
        // name followed by a fixed suffix. deliver must accept each payload.
        assertTrue(PushManager.getInstance().deliver(context, "{\"type\":" + type + ",\"name\":\"" + name
                + "\",\"content\":\"" + name + "的内容\",\"courseName\":\"Java程序设计\",\"objectId\":" + type
                + ",\"classId\":1,\"pushTime\":" + time + "}"));
        // The main looper is idled after each delivery so the message is stored before the next
        // one arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity activity) {
        return laidOut((RecyclerView) activity.findViewById(R.id.recyclerView));
    }

    private static String row(RecyclerView list, int pos) {
        return text(list, pos, R.id.title);
    }

    private static int unread() {
        int n = 0;
        for (PushModel m : DataSupport.findAll(PushModel.class)) {
            // Adds one for each row not yet read. The count is 5 before any message is opened.
            n += m.isRead() ? 0 : 1;
        }
        return n;
    }

    /** Each kind with its unread count; a row opens that kind's list. */
    @Test
    public void theCentreCountsTheUnreadMessagesOfEachKind() {
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // The two type 1 messages make two unread class notices.
        assertEquals("2条未读", text(activity, R.id.class_notice_count));
        assertEquals("1条未读", text(activity, R.id.course_notice_count));
        assertEquals("1条未读", text(activity, R.id.work_remind_count));
        assertEquals("1条未读", text(activity, R.id.exam_remind_count));
        click(activity, R.id.course_notice);
        assertEquals(MyCourseNoticeActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** Class notices newest first, course notices apart; a row opens the message and is read. */
    @Test
    public void aNoticeOpensAndIsThenRead() {
        MyClassNoticeActivity activity = Robolectric.buildActivity(MyClassNoticeActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // 班会通知 has pushTime 2000, later than 1000, so it is listed first.
        assertEquals("班会通知", row(list, 0));
        list.getChildAt(0).performClick();
        Intent next = started(activity);
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("班会通知", ((PushModel) next.getSerializableExtra("info")).getName());
        // Opening one notice marks it read, which takes the unread count from 5 to 4.
        assertEquals(4, unread());

        RecyclerView courses = list(Robolectric.buildActivity(MyCourseNoticeActivity.class).setup().get());
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("Java程序设计开课", row(courses, 0));
    }

    /** A homework reminder opens the homework, an exam reminder the exam, with the paper. */
    @Test
    public void aReminderOpensItsPaper() {
        MyWorkRemindActivity work = Robolectric.buildActivity(MyWorkRemindActivity.class).setup().get();
        list(work).getChildAt(0).performClick();
        Intent next = started(work);
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.valueOf(3), ((PushModel) next.getSerializableExtra("FLAG_PUSH_MODEL")).getObjectId());

        MyExamRemindActivity exam = Robolectric.buildActivity(MyExamRemindActivity.class).setup().get();
        list(exam).getChildAt(0).performClick();
        next = started(exam);
        assertEquals(StuExamDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("第一章测验", ((PushModel) next.getSerializableExtra("FLAG_PUSH_MODEL")).getName());
        // The homework and exam reminders have been read, so 3 messages remain unread.
        assertEquals(3, unread());
    }

    /** Mark all read; the centre's count of that kind goes to zero, the others stay. */
    @Test
    public void markAllReadEmptiesTheCount() {
        MyClassNoticeActivity activity = Robolectric.buildActivity(MyClassNoticeActivity.class).setup().get();
        click(activity, R.id.mark_all);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("全部已读", lastToast());
        // Marking all class notices read clears both of them, which leaves 3 unread.
        assertEquals(3, unread());
        MyMessageActivity centre = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // A kind with no unread messages shows empty text rather than a zero count.
        assertEquals("", text(centre, R.id.class_notice_count));
        assertEquals("1条未读", text(centre, R.id.course_notice_count));
    }

    /** The pushed message's notification opens it; it shows and is then read. */
    @Test
    public void thePushedNotificationOpensTheMessage() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Each of the five pushes posts its own notification.
        assertEquals(5, shown.size());
        Notification notification = null;
        for (Notification n : shown) {
            if ("Java程序设计开课".equals(shadowOf(n).getContentTitle().toString())) {
                notification = n;
            }
        }
        // The intent saved in the notification's PendingIntent is used to build the detail screen
        // directly.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        assertEquals("课程详情", text(activity, R.id.title));
        assertEquals("Java程序设计开课", text(activity, R.id.inner_title));
        assertEquals("Java程序设计开课的内容", text(activity, R.id.content));
        // The expected time is pushTime 3000 ms formatted in the default time zone, as the screen
        // formats it.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(3000)), text(activity, R.id.time));
        // Opening the message from its notification also marks its row as read in the database.
        assertTrue(DataSupport.where("name = ?", "Java程序设计开课").find(PushModel.class).get(0).isRead());
    }
}
