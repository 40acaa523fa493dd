package com.tool.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.callback.ResultCallback2;

/** The page's playVoice, pausePlayVoice, resumePlayVoice and stopPlayVoice. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private AudioPlayer player;

    private final ResultCallback2<Void> callback = new ResultCallback2<Void>() {
        @Override
        public void progress(int percentage) {
        }

        @Override
        public void fail(Integer code, String msg) {
            results.add("fail " + msg);
        }

        @Override
        public void success(Void data) {
            results.add("success");
        }
    };

    @Before
    public void setUp() {
        AudioPlayer.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = AudioPlayer.getInstance(activity);
    }

    private String audioFile() throws Exception {
        File file = folder.newFile("voice.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file.getAbsolutePath();
    }

    @Test
    public void playPauseResumeAndStop() throws Exception {
        assertTrue(player.play(activity, audioFile(), true, callback));
        assertTrue(player.mediaPlayer.isPlaying());

        player.restart();
        assertFalse(player.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(results.isEmpty());

        player.resume();
        assertTrue(player.mediaPlayer.isPlaying());

        player.release();
        assertNull(player.mediaPlayer);
        assertTrue(results.isEmpty());
    }

    @Test
    public void playbackToTheEndAnswersSuccessAndFreesThePlayer() throws Exception {
        assertTrue(player.play(activity, audioFile(), false, callback));
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, player.audioManager.getMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("success"), results);
        assertNull(player.mediaPlayer);
        assertEquals(AudioManager.MODE_NORMAL, player.audioManager.getMode());
    }

    @Test
    public void missingFileIsRefused() {
        assertFalse(player.play(activity, folder.getRoot() + "/none.wav", true, callback));
        assertEquals("file not exists", player.getErrorMessage());
    }
}
