/*
 * An immutable record of one song's media store fields, sent to clients as a Parcelable.
 * writeToParcel writes a long, four strings, three longs and a string. CREATOR reads them back in
 * that same order and passes them straight into the constructor, whose parameter order matches.
 */
package com.rentenix.music.helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song as the media store tells it. It crosses the binder inside ITimberService replies, so
 * writeToParcel and CREATOR must keep the fields in one order.
 */
public class Song
  implements Parcelable
{
  public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>()
  {
    @Override
    public Song createFromParcel(Parcel in)
    {
      // Java evaluates arguments left to right, so each read lines up with the write of the same
      // position.
      return new Song(in.readLong(), in.readString(), in.readString(), in.readString(),
        in.readString(), in.readLong(), in.readLong(), in.readLong(), in.readString());
    }

    @Override
    public Song[] newArray(int size)
    {
      return new Song[size];
    }
  };

  public final long id;
  public final String title;
  public final String albumName;
  public final String artistName;
  public final String albumArtistName;
  public final long albumId;
  public final long artistId;
  public final long genreId;
  public final String path;

  public Song(long id, String title, String albumName, String artistName, String albumArtistName,
    long albumId, long artistId, long genreId, String path)
  {
    this.id = id;
    this.title = title;
    this.albumName = albumName;
    this.artistName = artistName;
    this.albumArtistName = albumArtistName;
    this.albumId = albumId;
    this.artistId = artistId;
    this.genreId = genreId;
    this.path = path;
  }

  @Override
  public int describeContents()
  {
    // 0 because a Song carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    out.writeLong(id);
    out.writeString(title);
    out.writeString(albumName);
    out.writeString(artistName);
    out.writeString(albumArtistName);
    out.writeLong(albumId);
    out.writeLong(artistId);
    out.writeLong(genreId);
    out.writeString(path);
  }
}
