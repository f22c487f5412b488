package com.code.education.business.test.newdrawingboard;

import android.app.Activity;
import android.content.Intent;

import com.code.education.business.test.drawingboard.DrawingBoardActivity;

/**
 * The casting white board: the drawing board, opened for a result (9001) from the casting panel
 * and from the doodle screen's add menu.
 */
public class WhiteBoardActivity extends DrawingBoardActivity {

    public static void enterIn(Activity context) {
        Intent intent = new Intent(context, WhiteBoardActivity.class);
        context.startActivityForResult(intent, 9001);
    }
}
