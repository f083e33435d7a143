/*
 * Builds ACTION_SEND chooser intents for sharing the app: a text-only share, a wallpaper image
 * share, and an image share that also copies the share text to the clipboard. Each variant builds
 * a store link for this package, tagged with the share_source_tracking string through
 * LocaleUtils.getTrackedStoreLink, and prefixes it with the download_link text. The two image
 * variants turn the file into a content URI with FileProvider under the app's provider authority
 * and grant read permission, so the receiving app can open the JPEG.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tellalia.rainbowclockwidget.R;

import java.io.File;

public class ShareHelper {
    public static void shareApp(Activity activity){
        // The link is tagged with share_source_tracking so the store link carries that share
        // source.
        String appURI = activity.getString(R.string.download_link) + " " + LocaleUtils.getTrackedStoreLink(activity.getPackageName(), activity.getString(R.string.share_source_tracking));
        // Text order is subject, share text, app name with "!", the download link, then hashtags;
        // the image-and-copy share builds the same text.
        String shareText = activity.getString(R.string.share_subject) + " "+
                activity.getResources().getString(R.string.share_text) + " " +
                activity.getResources().getString(R.string.app_name) + "! " +
                appURI + " " + activity.getString(R.string.htags);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.share_text) + " " +  activity.getResources().getString(R.string.app_name));
        sendIntent.setType("text/plain");
        // The chooser is started with NEW_TASK added to the share intent.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    public static void shareWallpaper(Activity context, File file) {

        Resources resources = context.getResources();

        // Wallpaper text puts the app name and the link on separate lines and adds no hashtags.
        String appURI = resources.getString(R.string.app_name) + "\n" + resources.getString(R.string.download_link) + " " + LocaleUtils.getTrackedStoreLink(context.getPackageName(), resources.getString(R.string.share_source_tracking));

        // Create URI
        Uri uri = FileProvider.getUriForFile(context, "com.tellalia.rainbowclockwidget.provider", file);

        // getUriForFile throws IllegalArgumentException when the file is outside the paths
        // configured for that provider authority, so callers must write the image there.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, appURI);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.wallpaper_from) + " " + resources.getString(R.string.app_name));
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without this grant the receiving app could not read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_wallpaper)));
    }

    public static void shareImageAndCopyLink(Activity context, File file) {

        String appURI = context.getString(R.string.download_link) + " " + LocaleUtils.getTrackedStoreLink(context.getPackageName(), context.getString(R.string.share_source_tracking));
        String shareText = context.getString(R.string.share_subject) + " " +
                context.getResources().getString(R.string.share_text) + " " +
                context.getResources().getString(R.string.app_name) + "! " +
                appURI + " " + context.getString(R.string.htags);

        // Create URI
        Uri uri = FileProvider.getUriForFile(context, "com.tellalia.rainbowclockwidget.provider", file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share_text) + " " +
                context.getResources().getString(R.string.app_name));
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));

        // Runs right after the chooser is started without waiting for a choice, so the text is
        // copied even if the user cancels the share.
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Share link", shareText);
        clipboard.setPrimaryClip(clip);

        // The application context is used for the toast announcing that the link was copied.
        Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.share_link_copied), Toast.LENGTH_LONG).show();
    }
}
