/*
 * Serves the app's packaged assets to other components through content URIs. Only openAssetFile
 * does real work: it maps the URI path to an asset name and returns a file descriptor for that
 * asset. Query, insert, update, delete and type lookup are stubs that return null or zero, so
 * callers can only read raw asset files.
 */
package com.sellerex.titan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A ContentProvider to provide resources from the application's assets
 */
public class AssetsProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning false reports that the provider did not load. openAssetFile still reaches the
        // assets through getContext on each call.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        // The base class routes this cancellable overload to the five-argument query above, so it
        // also yields null.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public String getType(Uri uri) {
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

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Get the asset manager
        final AssetManager assetManager = getContext().getAssets();
        // Build the path from the URI
        final String assetPath = uri.getPath().substring(1, uri.getPath().length());
        // The leading slash has already been cut off, so a content path of /music/theme.ogg names
        // the asset music/theme.ogg.
        if (assetPath == null)
            throw new FileNotFoundException();
        AssetFileDescriptor afd = null;

        try {
            // Only uncompressed assets can be opened as file descriptors
            afd = assetManager.openFd(assetPath);

        } catch (final IOException e) {
            // The descriptor stays null if the asset can't be opened
        }

        // The method returns null rather than throwing when openFd fails, for example on a
        // compressed or missing asset, so callers must check for a null descriptor.
        return afd;
    }
}
