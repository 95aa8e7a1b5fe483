/*
 * Tests MusicService through ITimberService's Proxy and Stub, so every call and every Song result
 * is parceled both ways. setUp installs the media store provider and three songs whose durations
 * (1000, 2000, 3000 ms) the provider registers with ShadowMediaPlayer. Playback time only advances
 * when idle runs the main looper, so positions and completions are exact.
 */
package com.rentenix.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.RemoteException;
import android.provider.MediaStore;
import com.rentenix.music.helpers.Song;
import com.rentenix.music.stubs.MediaStoreProvider;
import com.rentenix.music.stubs.RemoteClientBinder;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest
{
  private ITimberService service;
  /**
   * Row ids the provider assigns to Alpha, Beta and Gamma.
   */
  private long a;
  private long b;
  private long c;

  @Before
  public void setUp()
  {
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    a = insert("Alpha", 1);
    b = insert("Beta", 2);
    c = insert("Gamma", 3);
    MusicService musicService = Robolectric.buildService(MusicService.class).create().get();
    service = ITimberService.Stub.asInterface(
      new RemoteClientBinder(musicService.onBind(new Intent(RuntimeEnvironment.getApplication(),
        MusicService.class))));
  }

  /**
   * number derives every id and the duration. Alpha (1) gets album 11, artist 21, genre 31 and
   * 1000 ms, Gamma (3) gets 13, 23, 33 and 3000 ms.
   */
  private long insert(String title, int number)
  {
    ContentValues values = new ContentValues();
    values.put("title", title);
    values.put("album", title + " Album");
    values.put("artist", title + " Artist");
    values.put("album_artist", title + " Band");
    values.put("album_id", 10 + number);
    values.put("artist_id", 20 + number);
    values.put("genre_id", 30 + number);
    values.put("_data", "/music/" + title + ".mp3");
    values.put("duration", 1000 * number);
    return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
      .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
  }

  /**
   * Advances the main looper clock, which moves the shadow player's position and fires its
   * completion and scheduled events.
   */
  private static void idle(long ms)
  {
    ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
  }

  @Test
  public void openQueuePlaysTheSongAtPositionAndTellsItsFields()
    throws RemoteException
  {
    // 999 is dropped, so the queue is [a, c, a], and position 2 is the second a.
    service.openQueue(new long[] { a, 999, c, a }, 2, 7, 0);
    assertArrayEquals(new long[] { a, c, a }, service.getQueue());
    assertEquals(2, service.getQueuePosition());
    assertTrue(service.isPlaying());
    assertEquals(7, service.getPlaylistId());
    Song song = service.getCurrentSong();
    assertEquals(a, song.id);
    assertEquals("Alpha", song.title);
    assertEquals("Alpha Album", song.albumName);
    assertEquals("Alpha Artist", song.artistName);
    assertEquals("Alpha Band", song.albumArtistName);
    assertEquals(11, song.albumId);
    assertEquals(21, song.artistId);
    assertEquals(31, song.genreId);
    assertEquals("/music/Alpha.mp3", song.path);
    assertEquals(a, service.getSongId());
    assertEquals(11, service.getAlbumId());
    assertEquals(21, service.getArtistId());
    assertEquals(31, service.getGenreId());
    assertEquals("Alpha", service.getTrackName());
    assertEquals("Alpha Album", service.getAlbumName());
    assertEquals("Alpha Artist", service.getArtistName());
    assertEquals("Alpha Band", service.getAlbumArtistName());
    // Alpha's registered 1000 ms, as reported by the prepared player.
    assertEquals(1000, service.getDuration());
  }

  @Test
  public void openQueueOutsideStartsAtTheFirstAndEmptyIdsStop()
    throws RemoteException
  {
    // Position 5 is outside [b, c], so playback starts at 0 with Beta.
    service.openQueue(new long[] { b, c }, 5, 1, 0);
    assertEquals(0, service.getQueuePosition());
    assertEquals("Beta", service.getTrackName());
    // Null ids empty the queue, so every getter falls back to the no-song values.
    service.openQueue(null, 0, 1, 0);
    assertEquals(0, service.getQueueSize());
    assertEquals(-1, service.getQueuePosition());
    assertFalse(service.isPlaying());
    assertEquals(0, service.getDuration());
    assertNull(service.getCurrentSong());
    assertEquals(-1, service.getSongId());
    assertEquals(-1, service.getAlbumId());
    assertNull(service.getTrackName());
    assertNull(service.getAlbumArtistName());
  }

  @Test
  public void openPlaysAPathFromTheStoreOrOnlyOnTheDevice()
    throws RemoteException
  {
    service.openQueue(new long[] { a }, 0, 4, 0);
    // Replaces the queue opened above, and the playlist id drops to -1.
    service.open("/music/Beta.mp3");
    assertArrayEquals(new long[] { b }, service.getQueue());
    assertEquals("Beta Artist", service.getArtistName());
    assertTrue(service.isPlaying());
    assertEquals(-1, service.getPlaylistId());

    // A path with no media store row must be registered with the shadow player directly, or
    // prepare would not succeed.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Other.ogg"),
      new ShadowMediaPlayer.MediaInfo(500, 0));
    service.open("/sdcard/Other.ogg");
    assertEquals(-1, service.getSongId());
    assertEquals("Other.ogg", service.getTrackName());
    assertNull(service.getArtistName());
    assertEquals(-1, service.getAlbumId());
    assertTrue(service.isPlaying());
    assertEquals(500, service.getDuration());
  }

  @Test
  public void enqueueKeepsTheCurrentSongOrSetsOneInAnEmptyQueue()
    throws RemoteException
  {
    // Into an empty queue, position 3 appends; only Beta is found, and it is loaded but not
    // started.
    service.enqueue(new long[] { b, 999 }, 3, 0, 0);
    assertEquals(0, service.getQueuePosition());
    assertFalse(service.isPlaying());
    assertEquals("Beta", service.getTrackName());

    service.play();
    // Inserting two songs before Beta moves it from 0 to 2, and -1 appends the last a.
    service.enqueue(new long[] { a, c }, 0, 0, 0);
    service.enqueue(new long[] { a }, -1, 0, 0);
    assertArrayEquals(new long[] { a, c, b, a }, service.getQueue());
    assertEquals(2, service.getQueuePosition());
    assertEquals("Beta", service.getTrackName());
    assertTrue(service.isPlaying());
  }

  @Test
  public void transportPlaysPausesStopsSeeksAndRestarts()
    throws RemoteException
  {
    // Fires a buffering update of 40 percent 100 ms into Gamma by calling the player's listener
    // field directly.
    ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource("/music/Gamma.mp3"))
      .scheduleEventAtOffset(100, (player, shadow) -> ReflectionHelpers
        .<MediaPlayer.OnBufferingUpdateListener>getField(player, "mOnBufferingUpdateListener")
        .onBufferingUpdate(player, 40));
    service.openQueue(new long[] { c }, 0, 0, 0);
    idle(300);
    assertEquals(300, service.getPosition());
    assertEquals(40, service.getBufferPercent());
    assertEquals(3000, service.getDuration());
    assertNotEquals(0, service.getAudioSessionId());

    service.pause();
    // While paused, the position holds at 300 as the clock runs.
    idle(300);
    assertFalse(service.isPlaying());
    assertEquals(300, service.getPosition());
    service.play();
    idle(100);
    assertTrue(service.isPlaying());
    assertEquals(400, service.getPosition());

    service.seekTo(2000);
    // Runs pending looper work so the seek has been applied before the position is read.
    idle(0);
    assertEquals(2000, service.getPosition());
    service.restart();
    assertEquals(0, service.getPosition());
    assertTrue(service.isPlaying());

    idle(500);
    // stop resets the player, so the duration reads 0; play then reloads Gamma through restart and
    // plays from 0.
    service.stop();
    assertFalse(service.isPlaying());
    assertEquals(0, service.getDuration());
    service.play();
    assertTrue(service.isPlaying());
    assertEquals(0, service.getPosition());
    assertEquals("Gamma", service.getTrackName());
  }

  @Test
  public void nextAndPreviousFollowTheQueueAndRepeatAllAtItsEnds()
    throws RemoteException
  {
    service.openQueue(new long[] { a, b, c }, 0, 0, 0);
    // At the first song, without REPEAT_ALL, previous replays index 0.
    service.previous();
    assertEquals(0, service.getQueuePosition());
    assertTrue(service.isPlaying());
    service.setQueuePosition(2);
    assertEquals(2, service.getQueuePosition());
    // 3 is out of range, so it is ignored.
    service.setQueuePosition(3);
    assertEquals(2, service.getQueuePosition());
    service.previous();
    assertEquals(1, service.getQueuePosition());
    // The first next reaches 2; the second, at the last song without repeat, stops the player and
    // leaves the position at 2.
    service.next();
    service.next();
    assertEquals(2, service.getQueuePosition());
    assertFalse(service.isPlaying());

    service.setRepeatMode(MusicService.REPEAT_ALL);
    assertEquals(MusicService.REPEAT_ALL, service.getRepeatMode());
    // Under REPEAT_ALL, next wraps from 2 to 0, and previous wraps from 0 to 2.
    service.next();
    assertEquals(0, service.getQueuePosition());
    assertTrue(service.isPlaying());
    service.previous();
    assertEquals(2, service.getQueuePosition());
  }

  @Test
  public void shuffleAlwaysPicksAnotherSong()
    throws RemoteException
  {
    service.openQueue(new long[] { a, b }, 1, 0, 0);
    service.setShuffleEnabled(true);
    assertEquals(MusicService.SHUFFLE_NORMAL, service.getShuffleMode());
    // With two songs shuffle must take the other one each time: from 1 to 0, then 1, and so on,
    // hence i % 2.
    for (int i = 0; i < 6; i++)
    {
      service.next();
      assertEquals(i % 2, service.getQueuePosition());
      assertTrue(service.isPlaying());
    }
    service.setShuffleEnabled(false);
    assertEquals(MusicService.SHUFFLE_NONE, service.getShuffleMode());
  }

  @Test
  public void anEndedSongRepeatsOrGivesWayToTheNextOrStops()
    throws RemoteException
  {
    service.openQueue(new long[] { a, b }, 0, 0, 0);
    service.setRepeatMode(MusicService.REPEAT_CURRENT);
    // Alpha lasts 1000 ms, so it ends once and restarts, and 100 ms later it is still at index 0.
    idle(1100);
    assertEquals(0, service.getQueuePosition());
    assertTrue(service.isPlaying());
    assertEquals(100, service.getPosition());

    service.setRepeatMode(MusicService.REPEAT_NONE);
    // Alpha, 100 ms in, ends after 900 more, and Beta plays for 100. Beta's 2000 ms then end
    // inside the next 2100, and next at the last song stops.
    idle(1000);
    assertEquals(1, service.getQueuePosition());
    assertTrue(service.isPlaying());
    idle(2100);
    assertEquals(1, service.getQueuePosition());
    assertFalse(service.isPlaying());
  }

  @Test
  public void movesKeepTheCurrentSongCurrent()
    throws RemoteException
  {
    service.openQueue(new long[] { a, b, c }, 1, 0, 0);
    // All three checks are made with Beta current at 1; (0, 5) is out of range.
    assertEquals(2, service.getQueueIndex(1, 2));
    assertEquals(2, service.getQueueIndex(2, 0));
    assertEquals(1, service.getQueueIndex(0, 5));
    // [b, c, a] with Beta at 0, then back to [a, b, c] at 1, then [a, c, b] at 2.
    service.moveQueueItem(0, 2);
    assertArrayEquals(new long[] { b, c, a }, service.getQueue());
    assertEquals(0, service.getQueuePosition());
    service.moveQueueItem(2, 0);
    assertEquals(1, service.getQueuePosition());
    service.moveQueueItem(1, 2);
    assertArrayEquals(new long[] { a, c, b }, service.getQueue());
    assertEquals(2, service.getQueuePosition());
    // An out-of-range from changes nothing, and Beta stays current.
    service.moveQueueItem(-1, 0);
    assertArrayEquals(new long[] { a, c, b }, service.getQueue());
    assertEquals("Beta", service.getTrackName());
  }

  @Test
  public void removalsKeepTheCurrentSongOrHandOnToTheNext()
    throws RemoteException
  {
    service.openQueue(new long[] { a, b, c }, 1, 0, 0);
    // Position 1 holds b, not a, and 3 is outside the queue, so both are refused.
    assertFalse(service.removeFromQueue(a, 1));
    assertFalse(service.removeFromQueue(a, 3));
    // Removing a song before the current one shifts Beta from 1 to 0.
    assertTrue(service.removeFromQueue(a, 0));
    assertEquals(0, service.getQueuePosition());
    assertEquals("Beta", service.getTrackName());

    // Removing the playing song loads Gamma at the same index and keeps playing.
    assertTrue(service.removeFromQueue(b, 0));
    assertEquals(0, service.getQueuePosition());
    assertEquals("Gamma", service.getTrackName());
    assertTrue(service.isPlaying());

    // Gives [a, c] with Gamma at 1, paused. Removing Gamma, the last entry, hands over to the
    // first, loaded but not started.
    service.enqueue(new long[] { a }, 0, 0, 0);
    service.pause();
    assertTrue(service.removeFromQueue(c, 1));
    assertEquals(0, service.getQueuePosition());
    assertEquals("Alpha", service.getTrackName());
    assertFalse(service.isPlaying());

    // Removing the only song clears the queue and resets the player.
    assertTrue(service.removeFromQueue(a, 0));
    assertEquals(-1, service.getQueuePosition());
    assertEquals(0, service.getDuration());
  }

  @Test
  public void queueQuestionsAnswerByIndexAndNeverThrowOutside()
    throws RemoteException
  {
    service.openQueue(new long[] { a, b, a, c }, 0, 0, 0);
    assertEquals(4, service.getQueueSize());
    assertEquals(4, service.getQueueLength());
    assertEquals(b, service.getQueueItemId(1));
    assertEquals(-1, service.getQueueItemId(4));
    assertEquals(c, service.getIdAt(3));
    assertEquals(-1, service.getIdAt(-1));
    assertEquals("Gamma Band", service.getSongAt(3).albumArtistName);
    assertNull(service.getSongAt(4));
    // Entries 1 to 3 remain from index 1.
    assertEquals(3, service.getQueueSizeAt(1));
    assertEquals(0, service.getQueueSizeAt(4));
    assertEquals(2, service.getSongCount(a));
    assertEquals(0, service.getSongCount(999));
    // Album ids 10 + number, one per entry, the repeat of a included.
    assertArrayEquals(new int[] { 11, 12, 11, 13 }, service.getAlbumIds());
  }
}
