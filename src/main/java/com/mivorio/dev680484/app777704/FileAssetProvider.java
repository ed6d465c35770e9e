/*
 * Exposes files packaged in the app's assets through content URIs and reports every one as
 * image/jpeg. The URI path, minus its leading slash, names the asset. Both open methods return
 * AssetManager.openFd for it and turn a missing name or an IOException into FileNotFoundException
 * with a localized message. query answers with a single row describing the file, and the write
 * methods change nothing.
 */
package com.mivorio.dev680484.app777704;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Set in onCreate; every open and query reads it.
	 */
	private AssetManager assetManager;

	private static String getErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	private static String getAssetName(Uri uri) {
		// Drops the leading slash, so the path /images/a.jpg maps to asset images/a.jpg. An empty
		// path names no asset.
		return uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	public String getType(Uri uri) {
		return "image/jpeg";
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public boolean onCreate() {
		this.assetManager = this.getContext().getAssets();
		return true;
	}

	/**
	 * openFd works only for assets stored uncompressed; a compressed one throws IOException, which
	 * is reported here as not found.
	 */
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String assetName = getAssetName(uri);
		if (assetName == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		} else {
			try {
				return this.assetManager.openFd(assetName);
			} catch (IOException e) {
				throw new FileNotFoundException(getErrorMessage(uri));
			}
		}
	}

	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String assetName = getAssetName(uri);
		if (assetName == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		} else {
			try {
				return this.assetManager.openFd(assetName);
			} catch (IOException e) {
				throw new FileNotFoundException(getErrorMessage(uri));
			}
		}
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String assetName = getAssetName(uri);

		// Stays 0 when the path is empty, when the asset cannot be opened, or when the asset is
		// empty; all three leave out the _size column.
		long length = 0L;
		if (assetName != null) {
			try {
				// The descriptor is opened only to read its length and is closed right away.
				AssetFileDescriptor descriptor = this.assetManager.openFd(assetName);
				if (descriptor != null) {
					length = descriptor.getLength();

					try {
						descriptor.close();
					} catch (IOException ignored) {
						// the size is already known
					}
				}
			} catch (IOException ignored) {
				// an unreadable asset is reported without a size
			}
		}

		String[] columnNames;
		if (length == 0L) {
			columnNames = new String[]{"_display_name", "mime_type", "_data"};
		} else {
			columnNames = new String[]{"_display_name", "_size", "mime_type", "_data"};
		}

		MatrixCursor mc = new MatrixCursor(columnNames);
		Object[] rowData;
		if (length == 0L) {
			rowData = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
		} else {
			rowData = new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()};
		}

		mc.addRow(rowData);
		return mc;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
