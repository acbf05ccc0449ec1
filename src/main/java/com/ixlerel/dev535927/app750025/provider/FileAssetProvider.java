/*
 * Read-only provider built on the app's assets. openAssetFile turns a URI's path into an asset
 * descriptor, getType derives an image MIME type from the file extension, and the row methods
 * return null or zero.
 */
package com.ixlerel.dev535927.app750025.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets other apps read the app's assets: content://&lt;authority&gt;/&lt;asset path&gt;. It serves no rows.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to set up, and returning true reports that the provider loaded.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.getPath();
        // The extension is the text after the last dot, lowercased. photo.JPG gives jpg, which
        // maps to image/jpeg, and png gives image/png. A path with no dot uses the whole path.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return "jpg".equals(extension) ? "image/jpeg" : "image/" + extension;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
