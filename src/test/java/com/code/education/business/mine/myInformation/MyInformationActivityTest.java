/*
 * Tests of the profile screen and of the password and phone screens it leads to, all run against
 * the stub server. Each test logs in, edits the server's user record or the form fields, and picks
 * dialog items through ShadowDialog. It then checks the server record, the toasts and the views.
 * Robolectric does not run an activity started for a result by itself. The tests therefore build
 * such screens from the captured intent, or feed the result back with callOnActivityResult or
 * receiveResult. The avatar test writes a real PNG so that the picked and cropped URIs point at an
 * actual image file.
 */
package com.code.education.business.mine.myInformation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.code.education.AppTest;
import com.code.education.R;
import com.code.education.business.main.LoginActivity;
import com.code.education.business.main.LoginActivityTest;
import com.code.education.business.main.MainActivity;
import com.code.education.frame.app.WorkApplication;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import stubserver.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My information, as the Mine tab opens it; the password and phone screens that it opens.
 */
public class MyInformationActivityTest extends AppTest {

    private static MyInformationActivity open() throws Exception {
        MyInformationActivity activity = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // The activity is settled so the profile fetched from the server is shown before a test
        // reads it.
        settle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void showsTheServersRecordOfTheUser() throws Exception {
        loginAs("teacher01");
        // The email is changed on the server before the screen opens, so the value shown must come
        // from the fetch.
        server().find("users", "account", "teacher01").put("email", "wang@school.cn");
        MyInformationActivity activity = open();
        assertEquals("王老师", text(activity, R.id.mine_name));
        assertEquals("teacher01", text(activity, R.id.mine_username));
        assertEquals("T2018001", text(activity, R.id.mine_id));
        assertEquals("男", text(activity, R.id.mine_sex));
        assertEquals("1985-06-01", text(activity, R.id.mine_birthday));
        assertEquals("13800000001", text(activity, R.id.mine_phone));
        assertEquals("wang@school.cn", text(activity, R.id.mine_email));
        assertEquals("第一职业技术学院", text(activity, R.id.mine_school));
    }

    @Test
    public void editedSexBirthdayAndEmailAreSavedAndShowAgain() throws Exception {
        loginAs("teacher01");
        MyInformationActivity activity = open();
        clickLater(activity, R.id.sex_box);
        // item_1 of the sex dialog is later saved as sex 2 and shown as female.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_1).performClick();
        clickLater(activity, R.id.birthday_box);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = datePicker(picker.getWindow().getDecorView());
        // The month is zero-based, so 2 means March, and the screen later shows 1986-03-15.
        date.updateDate(1986, 2, 15);
        assertTrue(picker.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        type(activity, R.id.mine_email, "not-an-address");
        clickLater(activity, R.id.mine_restore);
        assertEquals("邮箱格式不正确", lastToast());
        // An invalid email only raises a toast. The server's email keeps its seeded value.
        assertEquals("teacher01@example.com", server().find("users", "account", "teacher01").get("email").asText());

        type(activity, R.id.mine_email, "wang@school.cn");
        clickLater(activity, R.id.mine_restore);
        settle();
        ObjectNode user = server().find("users", "account", "teacher01");
        // The sex and email chosen earlier are sent together in the one accepted save.
        assertEquals(2, user.get("sex").asInt());
        assertEquals("wang@school.cn", user.get("email").asText());

        // A fresh screen fetches the profile again, so the three edits must come back from the
        // server.
        MyInformationActivity again = open();
        assertEquals("女", text(again, R.id.mine_sex));
        assertEquals("1986-03-15", text(again, R.id.mine_birthday));
        assertEquals("wang@school.cn", text(again, R.id.mine_email));
    }

    /** A save while the profile couldn't be fetched sends nothing and fetches it again; a sex never set stays unset. */
    @Test
    public void aSaveSendsOnlyTheFetchedProfile() throws Exception {
        loginAs("teacher01");
        ObjectNode user = server().find("users", "account", "teacher01");
        JsonNode id = user.get("id");
        // Removing sex tests that a value never set is not filled in by the save.
        user.remove("sex");
        user.put("id", -1); // the fetch fails
        MyInformationActivity activity = open();
        // The original id is restored after the failed fetch, so later requests can succeed.
        user.set("id", id);
        type(activity, R.id.mine_email, "wang@school.cn");
        clickLater(activity, R.id.mine_restore);
        // The first save, made without a fetched profile, leaves the email unchanged. The name
        // shown afterwards proves that the profile was fetched again.
        assertEquals("teacher01@example.com", user.get("email").asText());
        assertEquals("王老师", text(activity, R.id.mine_name));

        type(activity, R.id.mine_email, "wang@school.cn");
        clickLater(activity, R.id.mine_restore);
        assertEquals("wang@school.cn", user.get("email").asText());
        // The second save carries the new email but adds no sex key, because the fetched profile
        // had none.
        assertFalse(user.has("sex"));
    }

    /** Storage granted and the camera refused: the camera doesn't open. */
    @Test
    public void theCameraWaitsForItsPermission() throws Exception {
        // Only storage is granted in advance, so choosing the camera leads to a runtime request
        // for the camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("student01");
        MyInformationActivity activity = open();
        // The refusal is given twice, so a repeat request after a refusal must also keep the
        // camera closed.
        for (int tap = 0; tap < 2; tap++) {
            clickLater(activity, R.id.pic_box);
            ShadowDialog.getLatestDialog().findViewById(R.id.item_1).performClick();
            // the permission screen answers: storage allowed, the camera refused
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        }
        // Every activity the screen started is drained, and none of them may be the image capture.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()));
        }
    }

    private static DatePicker datePicker(View v) {
        // Depth-first search that returns the first DatePicker under v, or null when the tree has
        // none.
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPictureFromTheAlbumIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        // Both permissions are granted, so the album path runs without any permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        loginAs("student01");
        MyInformationActivity activity = open();
        clickLater(activity, R.id.pic_box);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_0).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        File picture = File.createTempFile("album", ".png");
        // A blank 40×40 RGB image written as PNG is enough for the picker and crop steps.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(activity).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The album result leads to a crop request whose EXTRA_OUTPUT URI is where the cropped
        // image is expected.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is copied to the crop output to stand for the crop result, which is then
        // returned with no data.
        Files.copy(picture.toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, null);

        // The upload goes its own way (its own client, answered off the main thread): wait for the record.
        ObjectNode user = server().find("users", "account", "student01");
        // The test polls up to 100 times until the server record has a head image. The extra
        // settle afterwards lets the app's own answer arrive.
        for (int i = 0; i < 100 && !user.hasNonNull("headImage"); i++) {
            settle();
        }
        settle();
        String head = user.get("headImage").asText();
        assertTrue(head, head.endsWith(".jpeg"));
        // The saved login model must get the same head image that the server stored.
        assertEquals(head, WorkApplication.getmSpUtil().getModel().getHeadImage());
    }

    @Test
    public void aNewPasswordLogsInAndTheOldOneNoMore() throws Exception {
        loginAs("student01");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.old_password, "abc123");
        type(activity, R.id.new_password, "new456");
        type(activity, R.id.confirm_new_password, "new457");
        clickLater(activity, R.id.submit);
        // A confirmation that does not match raises its own toast, before any request is sent.
        assertEquals("新密码不一致", lastToast());
        type(activity, R.id.old_password, "abc999");
        type(activity, R.id.confirm_new_password, "new456");
        clickLater(activity, R.id.submit);
        settle();
        assertEquals("原密码错误", lastToast());
        // A wrong old password is refused, and the screen stays open.
        assertTrue(!activity.isFinishing());

        type(activity, R.id.old_password, "abc123");
        clickLater(activity, R.id.submit);
        settle();
        assertEquals("修改成功", lastToast());
        assertTrue(activity.isFinishing());

        // The old password must now fail to log in and start no activity, while the new one
        // reaches MainActivity.
        LoginActivity old = LoginActivityTest.login("student01", "abc123");
        assertNull(started(old));
        assertEquals("账号或密码错误", lastToast());
        assertEquals(MainActivity.class.getName(),
                started(LoginActivityTest.login("student01", "new456")).getComponent().getClassName());
    }

    @Test
    public void theNewPhoneTakesTheCodeThatWasSentToIt() throws Exception {
        loginAs("teacher01");
        MyInformationActivity info = open();
        clickLater(info, R.id.phone_box);
        ShadowActivity.IntentForResult opened = shadowOf(info).getNextStartedActivityForResult();
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class, opened.intent).setup().get();
        type(activity, R.id.edit_box_phone, "13912345678");
        clickLater(activity, R.id.get_code);
        settle();
        // AccountRoutes.SMS holds the code the stub sent to each phone number.
        String code = AccountRoutes.SMS.get("13912345678");
        assertNotNull(code);
        type(activity, R.id.edit_box_password, "abc123");
        // The typed code is chosen to differ from the sent one: 111111 if 000000 was sent,
        // otherwise 000000.
        type(activity, R.id.edit_box_code, "000000".equals(code) ? "111111" : "000000");
        clickLater(activity, R.id.submit);
        settle();
        assertEquals("验证码错误", lastToast());

        type(activity, R.id.edit_box_code, code);
        clickLater(activity, R.id.submit);
        settle();
        assertTrue(activity.isFinishing());
        assertEquals("13912345678", server().find("users", "account", "teacher01").get("phone").asText());
        // The phone screen's result code is passed back to the profile screen, which then shows
        // the new number.
        shadowOf(info).callOnActivityResult(opened.requestCode, shadowOf(activity).getResultCode(), null);
        settle();
        assertEquals("13912345678", text(info, R.id.mine_phone));
    }
}
