/*
 * Maps a file name or book type to a MIME type and opens the file in a viewing app through a
 * FileProvider content uri, showing a toast when no app can open it.
 */
package com.elnoren.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.elnoren.document.Book;
import com.fanzhou.util.ToastUtil;

import java.io.File;

/** Opens a file in another app that views its MIME type. */
public class FileOpenUtils {

    public static String getMimeType(int bookType) {
        return getMimeType(Book.exts[bookType]);
    }

    /** The MIME type for a file name's extension, or null when unknown. */
    public static String getMimeType(String fileName) {
        // With no dot, lastIndexOf gives -1 and the whole name is taken; "Report.PDF" gives "pdf".
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public static void openWithMimeType(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the app's declared FileProvider, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                mimeType);
        // The read grant lets the receiving app open the content uri, and NEW_TASK allows the
        // start from a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showText(context, "没有可以打开此文件的应用");
        }
    }

    public static void open(Context context, File file) {
        openWithMimeType(context, file, getMimeType(file.getName()));
    }
}
