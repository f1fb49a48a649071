package app.util2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import app.browser.ApiCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Utility helpers for resolving SAF / media Uris to filesystem paths.
 *
 * <ol>
 *   <li>{@link #getDataColumn} — query {@code content://...} via {@code _data}.</li>
 *   <li>{@link #getPath} — handle ExternalStorage / Downloads / Media document URIs.</li>
 *   <li>{@link #copyContentToFile} — copies the stream into app-external storage.</li>
 * </ol>
 */
public abstract class FileUtils3 {

    /** Resolve a content-provider row's {@code _data} path (legacy file Uris). */
    public static String getDataColumn(Context ctx, Uri uri, String where, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri, projection, where, args, null);
            // Only the first row is read; a null cursor, no rows or any exception all yield null.
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                return cursor.getString(idx);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Closed on every path, including the early return.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Resolves external storage, Downloads and Media document Uris as well as
     * plain file:// and content:// Uris to a filesystem path.
     */
    public static String getPath(Context ctx, Uri uri) {
        if (DocumentsContract.isDocumentUri(ctx, uri)) {
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids look like volume:relative/path. Only the primary volume is mapped, e.g.
                // primary:Download/a.pdf gives the external storage dir plus /Download/a.pdf;
                // other volumes return null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                String id = DocumentsContract.getDocumentId(uri);
                if (TextUtils.isEmpty(id)) return null;
                // Ids with this prefix carry the file path directly after it.
                if (id.startsWith("raw:")) return id.replaceFirst("raw:", "");
                try {
                    // parseId reads the Uri's last segment and throws NumberFormatException when
                    // it is not numeric.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            ContentUris.parseId(uri));
                    return getDataColumn(ctx, contentUri, null, null);
                } catch (NumberFormatException e) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Copies the content into app storage and returns the copy's path.
                        String copied = copyContentToFile(ctx, uri);
                        if (!copied.isEmpty()) return copied;
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // The type picks the media collection; the part after the colon is matched as the
                // row _id.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(ctx, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // This provider prefixes real paths with /root; replaceAll drops every occurrence,
            // e.g. /root/storage/a.txt gives /storage/a.txt.
            if ("com.huawei.hidisk.fileprovider".equals(uri.getAuthority())) {
                String path = uri.getPath();
                if (path != null && path.startsWith("/root")) {
                    return path.replaceAll("/root", "");
                }
            }
            return getDataColumn(ctx, uri, null, null);
        }
        return null;
    }

    /**
     * Fallback: when the content Uri does not point at a real file path,
     * stream the bytes into the app's external files dir and return that path.
     */
    public static String copyContentToFile(Context ctx, Uri uri) {
        // Returns an empty string, never null, for other schemes or when no copy was made.
        File file = Objects.equals(uri.getScheme(), "file")
                ? new File(uri.getPath())
                : (Objects.equals(uri.getScheme(), "content")
                        ? copyUriToExternalFilesDir(ctx, uri)
                        : null);
        if (file != null) return file.getAbsolutePath();
        return "";
    }

    /**
     * Returns null when the query has no row or the stream can't be opened or copied.
     */
    private static File copyUriToExternalFilesDir(Context ctx, Uri uri) {
        ContentResolver cr = ctx.getContentResolver();
        File result = null;
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            // Keeps only the display name's last segment, so the copy lands directly in the
            // external files dir and replaces any file of that name.
            File out = new File(ctx.getExternalFilesDir(null), new File(name).getName());
            try {
                InputStream in = cr.openInputStream(uri);
                if (in != null) {
                    FileOutputStream fos = new FileOutputStream(out);
                    ApiCompat.copyStream(in, fos);
                    // Once copied, the file is kept even if closing a stream fails.
                    result = out;
                    fos.close();
                    in.close();
                }
            } catch (IOException e) {
                e.getMessage();
            }
        }
        if (cursor != null) cursor.close();
        return result;
    }
}
