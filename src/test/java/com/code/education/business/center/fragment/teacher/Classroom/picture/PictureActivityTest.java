package com.code.education.business.center.fragment.teacher.Classroom.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.code.education.AppTest;
import com.code.education.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's photo wall of a lesson. */
public class PictureActivityTest extends AppTest {

    @Before
    public void teacher() throws Exception {
        loginAs("teacher01");
    }

    /** The wall shows the add tile and the lesson's two photos; a picture from the gallery is uploaded and shows. */
    @Test
    public void uploadsAPhotoFromTheGallery() throws Exception {
        PictureActivity activity = openTool(PictureActivity.class);
        assertEquals(3, rows(activity, R.id.grid));
        row(activity, R.id.grid, 0).performClick();
        clickInDialog(R.id.item_0);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galleryImage())));
        for (int i = 0; i < 100 && server().table("lanclassPhotos").size() < 3; i++) {
            settle();
        }
        settle();
        assertEquals(3, server().table("lanclassPhotos").size());
        String fileId = server().table("lanclassPhotos").get(2).get("fileId").asText();
        assertTrue(fileId, fileId.endsWith(".png") || fileId.endsWith(".jpg"));
        assertEquals(4, rows(activity, R.id.grid));
    }

    /** A photo's tile opens it full screen among the lesson's photos; up and down page through them. */
    @Test
    public void browsesThePhotosFullScreen() throws Exception {
        PictureActivity wall = openTool(PictureActivity.class);
        row(wall, R.id.grid, 2).performClick();
        BigPictureActivity activity = open(BigPictureActivity.class, started(wall));
        assertEquals("2/2", text(activity, R.id.count));
        assertTrue(shown(activity).containsAll(Arrays.asList("返回", "上一张", "下一张", "旋转")));
        click(activity, R.id.up);
        assertEquals("1/2", text(activity, R.id.count));
    }
}
