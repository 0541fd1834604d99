/*
 * Builds send intents for plain text and for mail and opens them through the system chooser, so
 * the user picks the app each time. Every share overload ends in share(activity, title, text),
 * which both fills the subject and heads the chooser with the title.
 */
package com.melvonix.almasjed.Control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melvonix.almasjed.Entities.NewsEntity;
import com.melvonix.almasjed.Entities.URLs;

/**
 * Hands text to the apps that share or send mail, through the system chooser.
 */
public class ShareManager {

    /**
     * The title is used twice: as EXTRA_SUBJECT for apps that take a subject, and as the chooser's
     * heading.
     */
    public static void share(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Shares a bare URL with an empty subject and an empty chooser heading.
     */
    public static void share(Activity activity, String url) {
        share(activity, "", url);
    }

    public static void share(Activity activity, String url, NewsEntity newsEntity) {
        share(activity, newsEntity.getTitle(), url);
    }

    public static void shareText(Activity activity, String title, String text) {
        share(activity, title, text);
    }

    public static void shareNewsEntity(Activity activity, String text, NewsEntity newsEntity) {
        // The body is the text, a newline, then the news link with the entity's id appended; for
        // example, text "Read" and id 42 give "Read\n" + SHARE_NEWSDETAILS_URL + "42".
        share(activity, newsEntity.getTitle(), text + "\n" + URLs.SHARE_NEWSDETAILS_URL + newsEntity.getId());
    }

    public static void sendMail(Activity activity, String to, String title, String body) {
        // The mailto URI carries the recipient, so ACTION_SENDTO narrows the chooser to apps that
        // handle mailto.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
