package com.code.education.frame.getui;

import android.content.Context;
import android.util.Log;

import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.Date;

/**
 * Receives what the push SDK hands the app. A pushed message is a JSON object (type, name,
 * content, courseName, objectId, classId, pushTime in milliseconds) and is kept as an unread
 * PushModel row of the logged-in account, where the message screens read it.
 */
public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiIntentService";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "client id " + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        try {
            toPushModel(new String(payload, "UTF-8")).save();
        } catch (Exception e) {
            Log.e(TAG, "unreadable push message", e);
        }
    }

    static PushModel toPushModel(String json) throws java.io.IOException {
        JsonNode node = ObjectMapperFactory.getInstance().readTree(json);
        PushModel model = new PushModel();
        model.setType(node.path("type").asInt());
        model.setName(text(node, "name"));
        model.setContent(text(node, "content"));
        model.setCourseName(text(node, "courseName"));
        if (node.hasNonNull("objectId")) {
            model.setObjectId(node.get("objectId").asLong());
        }
        if (node.hasNonNull("classId")) {
            model.setClassId(node.get("classId").asLong());
        }
        model.setPushTime(node.hasNonNull("pushTime") ? new Date(node.get("pushTime").asLong()) : new Date());
        model.setRead(false);
        model.setAccount(WorkApplication.getmSpUtil().getAccount());
        return model;
    }

    private static String text(JsonNode node, String field) {
        return node.hasNonNull(field) ? node.get(field).asText() : null;
    }
}
