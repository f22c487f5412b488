/*
 * onReceiveMessageData decodes the payload as UTF-8 JSON, toPushModel maps it onto an unread
 * PushModel tagged with the current account, save stores it, and notify posts a notification whose
 * id and request code are the stored row's id. A message that fails to parse or save is logged and
 * dropped, so no notification appears for it. onReceiveClientId only logs the id it is given.
 */
package com.code.education.frame.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.code.education.business.mine.myMessage.MessageDetailActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.Date;

/**
 * Receives what the push SDK hands the app. A pushed message is a JSON object (type, name,
 * content, courseName, objectId, classId, pushTime in milliseconds) and is kept as an unread
 * PushModel row of the logged-in account, where the message screens read it, and raised as a
 * notification that opens it.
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
            PushModel model = toPushModel(new String(payload, "UTF-8"));
            // Saved before notify because getId is read there, and the library fills the id of a
            // new row when it saves it.
            model.save();
            notify(context, model);
        } catch (Exception e) {
            Log.e(TAG, "unreadable push message", e);
        }
    }

    /** Raises the message's notification; tapping it opens the message. */
    private static void notify(Context context, PushModel model) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // The model is Serializable, so it travels to MessageDetailActivity as an intent extra.
        intent.putExtra("FLAG_PUSH_MODEL", model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the row id as request code and notification id keeps each message's intent apart;
        // with one shared code FLAG_UPDATE_CURRENT would overwrite the extras of earlier
        // notifications.
        PendingIntent open = PendingIntent.getActivity(context, (int) model.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(model.getName())
                .setContentText(model.getContent())
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) model.getId(), notification);
    }

    static PushModel toPushModel(String json) throws java.io.IOException {
        JsonNode node = ObjectMapperFactory.getInstance().readTree(json);
        PushModel model = new PushModel();
        // path().asInt() yields 0 when type is missing, and 0 is none of the listed message types.
        model.setType(node.path("type").asInt());
        model.setName(text(node, "name"));
        model.setContent(text(node, "content"));
        model.setCourseName(text(node, "courseName"));
        // objectId and classId stay null when absent or JSON null.
        if (node.hasNonNull("objectId")) {
            model.setObjectId(node.get("objectId").asLong());
        }
        if (node.hasNonNull("classId")) {
            model.setClassId(node.get("classId").asLong());
        }
        // A message without pushTime is stamped with the time it arrives.
        model.setPushTime(node.hasNonNull("pushTime") ? new Date(node.get("pushTime").asLong()) : new Date());
        model.setRead(false);
        // Tagged with the account logged in when the message arrives.
        model.setAccount(WorkApplication.getmSpUtil().getAccount());
        return model;
    }

    private static String text(JsonNode node, String field) {
        // Missing fields and JSON null both give null, not the text "null".
        return node.hasNonNull(field) ? node.get(field).asText() : null;
    }
}
