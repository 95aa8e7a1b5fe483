package com.rentenix.music.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for Android's media store: a ContentProvider for authority "media" over an in-memory
 * SQLite table of audio files. A row inserted also registers its file with Robolectric's
 * ShadowMediaPlayer, with the row's duration, as a device holds the file the row points at.
 * Install it with Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 */
public class MediaStoreProvider
  extends ContentProvider
{
  private SQLiteDatabase database;

  @Override
  public boolean onCreate()
  {
    database = SQLiteDatabase.create(null);
    database.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
      + "album TEXT, artist TEXT, album_artist TEXT, album_id INTEGER, artist_id INTEGER, "
      + "genre_id INTEGER, _data TEXT, duration INTEGER)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
    String sortOrder)
  {
    // The uri is ignored in this stub; every query reads the one audio table, whichever media
    // store table the uri names.
    return database.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    long id = database.insert("audio", null, values);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(values.getAsString("_data")),
      new ShadowMediaPlayer.MediaInfo(values.getAsInteger("duration"), 0));
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public String getType(Uri uri)
  {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    // Updates and deletes throw in this stub, while the device's media store provider supports
    // both.
    throw new UnsupportedOperationException("update");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    throw new UnsupportedOperationException("delete");
  }
}
