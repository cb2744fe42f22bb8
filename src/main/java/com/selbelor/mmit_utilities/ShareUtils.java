/*
 * Shares a PNG file with other apps through a content URI from the app's FileProvider, attaching
 * text and a subject.
 */
package com.selbelor.mmit_utilities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ShareUtils {

    public static void shareImage(Activity activity, String path, String text, String subject) {
        // Only forwards to shareFile.
        shareFile(activity, path, text, subject);
    }

    /**
     * Shares the png at path through the app's FileProvider, with the text and subject.
     */
    public static void shareFile(Activity activity, String path, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // The authority must match a provider declared as packageName plus ".fileprovider". A file
        // outside that provider's configured paths makes getUriForFile throw
        // IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(path)));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
