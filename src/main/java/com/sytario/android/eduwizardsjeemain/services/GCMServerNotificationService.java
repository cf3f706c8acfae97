/*
 * Turns each incoming intent into one notification on the IntentService worker thread, so the
 * image fetch in loadImage blocks only that thread. The extras are copied into a new
 * NewsDetailsActivity intent, which is wrapped in a PendingIntent and attached to a builder. The
 * expanded style is a big picture when an image loads and big text otherwise. Each notification
 * takes its id from the clock, so a new one adds to the shade instead of replacing an earlier one.
 */
package com.sytario.android.eduwizardsjeemain.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;

import com.sytario.android.eduwizardsjeemain.activity.NewsDetailsActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a pushed news item (the upper-case extras that GCMNewsReciver sends) as a status-bar
 * notification. Tapping it opens NewsDetailsActivity with the FLAG, TITLE, MESSAGE and TIME
 * extras it reads; the image, when there is one, is shown in the expanded notification.
 */
public class GCMServerNotificationService extends IntentService {

    public GCMServerNotificationService() {
        super("GCMServerNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String type = intent.getStringExtra("TYPE");
        String title = intent.getStringExtra("TITLE");
        String message = intent.getStringExtra("MESSAGE");
        String time = intent.getStringExtra("TIME");
        // Any extra may be absent, in which case getStringExtra returns null; only message and
        // imageUrl are checked for that.
        String imageUrl = intent.getStringExtra("IMAGEURL");
        Log.v("GCMServerNotificationService", "type " + type);

        Intent newsIntent = new Intent(this, NewsDetailsActivity.class);
        // TYPE is forwarded under the key FLAG; the other three extras keep their names.
        newsIntent.putExtra("FLAG", type);
        newsIntent.putExtra("TITLE", title);
        newsIntent.putExtra("MESSAGE", message);
        newsIntent.putExtra("TIME", time);
        // The new-task flag is needed because a Service, not an Activity, starts this intent.
        // Clear-top closes any activities above an existing instance of the target.
        newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Casting the millis to int keeps the low 32 bits, so the id can be negative. The same id
        // is the request code, so each PendingIntent stays distinct and FLAG_UPDATE_CURRENT cannot
        // overwrite another news item's extras.
        int id = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(this, id, newsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Html.fromHtml renders tags in the message as styled text. A null message becomes empty
        // text, so the builder never receives null here.
        CharSequence text = message == null ? "" : Html.fromHtml(message);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        Bitmap image = loadImage(imageUrl);
        if (image != null) {
            // The summary text is shown under the picture when the notification is expanded.
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(image).setSummaryText(text));
        } else {
            builder.setStyle(new Notification.BigTextStyle().bigText(text));
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    /**
     * Null when there is no image or it cannot be fetched; the news is shown without it.
     */
    private Bitmap loadImage(String imageUrl) {
        if (imageUrl == null || imageUrl.length() == 0) {
            return null;
        }
        try {
            InputStream in = new URL(imageUrl).openStream();
            // decodeStream returns null for data that is not an image, which falls back to big
            // text just like a failed fetch.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Log.e("GCMServerNotificationService", "No image from " + imageUrl, e);
            return null;
        }
    }
}
