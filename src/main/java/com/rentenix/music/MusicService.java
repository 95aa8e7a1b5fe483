/*
 * Plays a queue of songs through one MediaPlayer and serves it to bound clients through a binder.
 * Songs come from the media store by id, or by file path with open. All queue and player state
 * lives in the ServiceStub instance made in onCreate. Every binder method and both player
 * callbacks are synchronized on that stub, so completion and buffering events never interleave
 * with a client call. Within the stub, select is the only way a song gets loaded: it resets the
 * player, loads queue[queuePosition] and sets loaded, while stopPlayer and clearQueue undo that.
 */
package com.rentenix.music;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import com.rentenix.music.helpers.Song;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The playback service. It keeps a queue of songs from the media store, plays the current one
 * through a MediaPlayer, and hands out its binder, an ITimberService.Stub, to clients that bind.
 */
public class MusicService
  extends Service
{
  /**
   * Only SHUFFLE_NORMAL, REPEAT_CURRENT and REPEAT_ALL are ever compared against, and the setters
   * accept any int, so any other mode value behaves as none.
   */
  public static final int SHUFFLE_NONE = 0;
  public static final int SHUFFLE_NORMAL = 1;
  public static final int REPEAT_NONE = 0;
  public static final int REPEAT_CURRENT = 1;
  public static final int REPEAT_ALL = 2;

  private static final String TAG = "MusicService";

  // The order of these columns is the order in which songFromCursor reads them.
  private static final String[] COLUMNS = {
    MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ARTIST,
    MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID,
    MediaStore.Audio.Media.GENRE_ID, MediaStore.Audio.Media.DATA
  };

  // What the now-playing getters tell when there is no current song.
  private static final Song NO_SONG = new Song(-1, null, null, null, null, -1, -1, -1, null);

  /**
   * Made once in onCreate, so onBind must not run before it, and every client binds to this same
   * instance and its one player.
   */
  private ServiceStub binder;

  @Override
  public void onCreate()
  {
    super.onCreate();
    binder = new ServiceStub();
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return binder;
  }

  @Override
  public void onDestroy()
  {
    // Releases the stub's only player, and nothing creates another.
    binder.player.release();
    super.onDestroy();
  }

  /**
   * Returns rows in whatever order the provider gives, since no sort order is passed, and reads
   * columns by index 0 to 8 in COLUMNS order. A null cursor gives an empty list, and
   * try-with-resources skips closing a null resource.
   */
  private List<Song> querySongs(String selection, String[] selectionArgs)
  {
    List<Song> songs = new ArrayList<>();
    try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
      COLUMNS, selection, selectionArgs, null))
    {
      while (cursor != null && cursor.moveToNext())
      {
        songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
          cursor.getString(3), cursor.getString(4), cursor.getLong(5), cursor.getLong(6),
          cursor.getLong(7), cursor.getString(8)));
      }
    }
    return songs;
  }

  /** The songs of ids in the order of ids, repeats kept, ids the media store lacks left out. */
  private List<Song> songsOf(long[] ids)
  {
    List<Song> songs = new ArrayList<>();
    if (ids == null || ids.length == 0)
      return songs;
    String[] args = new String[ids.length];
    for (int i = 0; i < ids.length; i++)
      args[i] = String.valueOf(ids[i]);
    // Builds one placeholder per id, duplicates included; for ids {5, 9, 5} the selection is "_id
    // IN (?,?,?)" with args "5", "9", "5".
    String selection = MediaStore.Audio.Media._ID + " IN ("
      + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";
    // The query gives each matching row once, in the provider's order, so it is keyed by id and
    // then walked in ids order. For ids {5, 999, 5} with no row 999, the result is [song 5, song
    // 5].
    Map<Long, Song> byId = new HashMap<>();
    for (Song song : querySongs(selection, args))
      byId.put(song.id, song);
    for (long id : ids)
    {
      if (byId.containsKey(id))
        songs.add(byId.get(id));
    }
    return songs;
  }

  /**
   * Holds the queue, the player and the modes. queuePosition is -1 exactly when no song is
   * current, and otherwise indexes queue.
   */
  private class ServiceStub
    extends ITimberService.Stub
  {
    /**
     * The one player for the service's lifetime, reused for every song through reset in
     * stopPlayer.
     */
    private final MediaPlayer player = new MediaPlayer();
    private final Random random = new Random();
    private final List<Song> queue = new ArrayList<>();
    /**
     * Every method that changes queue also moves this, so the index keeps pointing at the same
     * song.
     */
    private int queuePosition = -1;
    // True while the player holds the current song, prepared.
    private boolean loaded;
    private int shuffleMode = SHUFFLE_NONE;
    private int repeatMode = REPEAT_NONE;
    /**
     * The last percent the buffering listener reported, kept across song changes.
     */
    private int bufferPercent;
    /**
     * The sourceId given to openQueue; open sets it to -1 and enqueue leaves it alone.
     */
    private long playlistId = -1;

    ServiceStub()
    {
      // The player calls these listeners, and they go through synchronized methods so they never
      // run in the middle of a client call.
      player.setOnCompletionListener(mp -> onCompletion());
      player.setOnBufferingUpdateListener((mp, percent) -> setBufferPercent(percent));
    }

    private synchronized void setBufferPercent(int percent)
    {
      bufferPercent = percent;
    }

    private synchronized void onCompletion()
    {
      if (repeatMode == REPEAT_CURRENT)
        restart();
      else
        next();
    }

    /**
     * Takes a long so getIdAt can range-check its long argument before casting it to int.
     */
    private boolean inQueue(long index)
    {
      return index >= 0 && index < queue.size();
    }

    /** Makes the song at index current and loads it into the player, starting it if asked. */
    private void select(int index, boolean start)
    {
      queuePosition = index;
      // MediaPlayer accepts a new data source only after reset, which returns it to the idle
      // state.
      stopPlayer();
      String path = queue.get(index).path;
      try
      {
        player.setDataSource(path);
        // Synchronous: returns once the file is ready, which is why loaded can be set right after
        // it.
        player.prepare();
        loaded = true;
        if (start)
          player.start();
      }
      catch (IOException e)
      {
        Log.w(TAG, "Cannot play " + path, e);
      }
    }

    private void stopPlayer()
    {
      player.reset();
      loaded = false;
    }

    private void clearQueue()
    {
      // The player is reset first so it never holds a song that is no longer in the queue.
      stopPlayer();
      queue.clear();
      queuePosition = -1;
    }

    private Song current()
    {
      // With queuePosition at -1, getSongAt's range check yields null.
      return getSongAt(queuePosition);
    }

    private Song currentOrNone()
    {
      Song song = current();
      return song == null ? NO_SONG : song;
    }

    @Override
    public synchronized void openQueue(long[] ids, int position, long sourceId, int sourceType)
    {
      // Replaces the queue even when no id is found; then the queue stays empty, queuePosition
      // stays -1 and the player stays reset.
      clearQueue();
      playlistId = sourceId;
      queue.addAll(songsOf(ids));
      if (!queue.isEmpty())
        select(inQueue(position) ? position : 0, true);
    }

    @Override
    public synchronized void open(String path)
    {
      // Queried before clearQueue, so the old queue is still intact if the query throws.
      List<Song> found = querySongs(MediaStore.Audio.Media.DATA + " = ?", new String[] { path });
      clearQueue();
      playlistId = -1;
      // A path the store lacks becomes a one-off Song with id -1, the file name as title and -1
      // for every other id.
      queue.add(found.isEmpty()
        ? new Song(-1, new File(path).getName(), null, null, null, -1, -1, -1, path)
        : found.get(0));
      select(0, true);
    }

    @Override
    public synchronized void enqueue(long[] ids, int position, long sourceId, int sourceType)
    {
      List<Song> songs = songsOf(ids);
      if (songs.isEmpty())
        return;
      // A position from 0 to size inserts there (size appends); anything else appends.
      int at = position >= 0 && position <= queue.size() ? position : queue.size();
      queue.addAll(at, songs);
      // Into an empty queue the first new song is loaded but not started. Otherwise the current
      // song keeps playing, and inserting at or before it shifts its index. For example, [b] at 0
      // with [a, c] inserted at 0 becomes [a, c, b] at 2.
      if (queuePosition < 0)
        select(0, false);
      else if (at <= queuePosition)
        queuePosition += songs.size();
    }

    @Override
    public synchronized void play()
    {
      // loaded means prepared, so start resumes where a pause left off. After stop or a failed
      // load, restart reloads the current song from the beginning, and does nothing when there is
      // none.
      if (loaded)
        player.start();
      else
        restart();
    }

    @Override
    public synchronized void pause()
    {
      // Only a started player is paused; a merely prepared or reset one is left alone.
      if (isPlaying())
        player.pause();
    }

    @Override
    public synchronized void stop()
    {
      // Keeps the queue and position; only the player is reset, so a later play reloads the
      // current song from 0.
      stopPlayer();
    }

    @Override
    public synchronized void restart()
    {
      // Reloads and starts from 0 even when the song was paused.
      if (current() != null)
        select(queuePosition, true);
    }

    @Override
    public synchronized void seekTo(long position)
    {
      // position is in milliseconds and cast to int. It is ignored while nothing is loaded.
      if (loaded)
        player.seekTo((int) position);
    }

    @Override
    public synchronized long getPosition()
    {
      return loaded ? player.getCurrentPosition() : 0;
    }

    @Override
    public synchronized long getDuration()
    {
      return loaded ? player.getDuration() : 0;
    }

    @Override
    public synchronized boolean isPlaying()
    {
      return loaded && player.isPlaying();
    }

    @Override
    public synchronized int getAudioSessionId()
    {
      // Read without the loaded check, as the session belongs to the player object, not to a song.
      return player.getAudioSessionId();
    }

    @Override
    public synchronized int getBufferPercent()
    {
      return bufferPercent;
    }

    @Override
    public synchronized void next()
    {
      int size = queue.size();
      if (size == 0)
        return;
      // Shuffle never stops and ignores repeat mode. With size 3 and current 1, nextInt(2) gives 0
      // or 1, which selects 0 or 2.
      if (shuffleMode == SHUFFLE_NORMAL && size > 1)
      {
        // A random index among the others: one drawn at or past the current one moves up by one.
        int index = random.nextInt(size - 1);
        select(index >= queuePosition ? index + 1 : index, true);
      }
      else if (queuePosition + 1 < size)
        select(queuePosition + 1, true);
      else if (repeatMode == REPEAT_ALL)
        select(0, true);
      else
        stopPlayer();
    }

    @Override
    public synchronized void previous()
    {
      if (queue.isEmpty())
        return;
      // shuffleMode plays no part here. At the first song, REPEAT_ALL goes to the last song, and
      // any other mode replays the first from 0.
      if (queuePosition > 0)
        select(queuePosition - 1, true);
      else
        select(repeatMode == REPEAT_ALL ? queue.size() - 1 : 0, true);
    }

    @Override
    public synchronized void setQueuePosition(int index)
    {
      // Out-of-range indexes are ignored and the current song keeps playing.
      if (inQueue(index))
        select(index, true);
    }

    @Override
    public synchronized void setShuffleEnabled(boolean enabled)
    {
      setShuffleMode(enabled ? SHUFFLE_NORMAL : SHUFFLE_NONE);
    }

    @Override
    public synchronized void setShuffleMode(int mode)
    {
      shuffleMode = mode;
    }

    @Override
    public synchronized int getShuffleMode()
    {
      return shuffleMode;
    }

    @Override
    public synchronized void setRepeatMode(int mode)
    {
      repeatMode = mode;
    }

    @Override
    public synchronized int getRepeatMode()
    {
      return repeatMode;
    }

    @Override
    public synchronized void moveQueueItem(int from, int to)
    {
      // Both indexes must be in range or nothing moves.
      if (!inQueue(from) || !inQueue(to))
        return;
      // Computed before the move, since getQueueIndex reads the old positions. With [a, b, c] at
      // 1, moving 0 to 2 gives [b, c, a] with b at 0.
      int index = getQueueIndex(from, to);
      queue.add(to, queue.remove(from));
      queuePosition = index;
    }

    /**
     * Predicts where the current song sits after moving from to to, changing nothing. With current
     * 1: (1, 2) gives 2, (2, 0) gives 2, and (0, 5) is out of range, so it gives 1.
     */
    @Override
    public synchronized int getQueueIndex(int from, int to)
    {
      if (!inQueue(from) || !inQueue(to))
        return queuePosition;
      if (from == queuePosition)
        return to;
      if (from < queuePosition && to >= queuePosition)
        return queuePosition - 1;
      if (from > queuePosition && to <= queuePosition)
        return queuePosition + 1;
      return queuePosition;
    }

    @Override
    public synchronized boolean removeFromQueue(long id, int position)
    {
      // Both the position and the id must match, so a call whose id no longer matches that entry
      // removes nothing and returns false.
      if (!inQueue(position) || queue.get(position).id != id)
        return false;
      // Read before the removal, because select resets the player.
      boolean playing = isPlaying();
      queue.remove(position);
      if (queue.isEmpty())
        clearQueue();
      else if (position < queuePosition)
        queuePosition--;
      else if (position == queuePosition)
        // The entry after the removed one takes its place; after the last, the first does.
        select(inQueue(position) ? position : 0, playing);
      return true;
    }

    @Override
    public synchronized long[] getQueue()
    {
      // Songs opened by a path the store lacks report -1 here.
      long[] ids = new long[queue.size()];
      for (int i = 0; i < ids.length; i++)
        ids[i] = queue.get(i).id;
      return ids;
    }

    @Override
    public synchronized int getQueueSize()
    {
      return queue.size();
    }

    /**
     * Same value as getQueueSize.
     */
    @Override
    public synchronized int getQueueLength()
    {
      return queue.size();
    }

    @Override
    public synchronized int getQueuePosition()
    {
      return queuePosition;
    }

    @Override
    public synchronized long getQueueItemId(int position)
    {
      return getIdAt(position);
    }

    @Override
    public synchronized long getIdAt(long position)
    {
      // Range-checked as a long first, so a position beyond int range gives -1 instead of wrapping
      // in the cast.
      return inQueue(position) ? queue.get((int) position).id : -1;
    }

    @Override
    public synchronized Song getSongAt(int position)
    {
      return inQueue(position) ? queue.get(position) : null;
    }

    @Override
    public synchronized int getQueueSizeAt(int position)
    {
      // Counts from position to the end, inclusive: in a queue of 4, position 1 gives 3, and out
      // of range gives 0.
      return inQueue(position) ? queue.size() - position : 0;
    }

    @Override
    public synchronized int getSongCount(long id)
    {
      int count = 0;
      for (Song song : queue)
      {
        if (song.id == id)
          count++;
      }
      return count;
    }

    @Override
    public synchronized int[] getAlbumIds()
    {
      int[] albumIds = new int[queue.size()];
      for (int i = 0; i < albumIds.length; i++)
        albumIds[i] = (int) queue.get(i).albumId;
      return albumIds;
    }

    @Override
    public synchronized Song getCurrentSong()
    {
      return current();
    }

    @Override
    public synchronized long getSongId()
    {
      // These getters go through NO_SONG, so with no current song ids read -1 and names read null
      // instead of throwing.
      return currentOrNone().id;
    }

    @Override
    public synchronized long getAlbumId()
    {
      return currentOrNone().albumId;
    }

    @Override
    public synchronized long getArtistId()
    {
      return currentOrNone().artistId;
    }

    @Override
    public synchronized long getGenreId()
    {
      return currentOrNone().genreId;
    }

    @Override
    public synchronized long getPlaylistId()
    {
      return playlistId;
    }

    @Override
    public synchronized String getTrackName()
    {
      return currentOrNone().title;
    }

    @Override
    public synchronized String getAlbumName()
    {
      return currentOrNone().albumName;
    }

    @Override
    public synchronized String getArtistName()
    {
      return currentOrNone().artistName;
    }

    @Override
    public synchronized String getAlbumArtistName()
    {
      return currentOrNone().albumArtistName;
    }
  }
}
