package com.code.education.business.test.newdrawingboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.code.education.business.bean.MaterialInfoVO;

import cn.hzw.doodle.DoodleParams;

/**
 * The photo board: the doodle screen over one picture that was just uploaded (from the casting
 * panel or the doodle screen's add menu), cast to the PC as a picture (type 3) like any other.
 * The params that its callers pass are the doodle screen's own defaults.
 */
public class DoodleBoothActivity extends DoodleActivity {

    public static void enterIn(Activity context, DoodleParams params, String imageUrl) {
        MaterialInfoVO model = new MaterialInfoVO();
        model.setFile(imageUrl);
        model.setMediaType((byte) 4);
        Intent intent = new Intent(context, DoodleBoothActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("flag", false);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 9001);
    }
}
