/*
 * Plays short sound effects and a 200 ms vibration through one shared instance. Construction keeps
 * the application context, its audio and vibrator services, and routes the activity's volume keys
 * to the media stream. Sounds go through one SoundPool, built on first use and capped at one
 * stream. loadedSamples maps each resource to its sample id, so a resource is loaded once and
 * later replayed directly. A first load plays only from the load-complete listener.
 */
package app.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import java.util.HashMap;
import java.util.Map;

public class FeedbackPlayer {
  public final Context appContext;
  public final AudioManager audioManager;
  public final Vibrator vibrator;
  public static volatile FeedbackPlayer instance;
  public SoundPool soundPool;
  public int soundId;
  private final Map<Integer, Integer> loadedSamples = new HashMap<>();

  public FeedbackPlayer(Activity activity) {
    appContext = activity.getApplicationContext();
    audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
    //关联音量控制类型为多媒体音量
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  /**
   * This is not synchronized. The first activity builds the instance and any later argument is
   * ignored.
   */
  public static FeedbackPlayer getInstance(Activity activity) {
    if (instance == null) {
      instance = new FeedbackPlayer(activity);
    }
    return instance;
  }

  /**
   * Plays sampleId, the sample that finished loading, and does not check status.
   */
  private void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    //最后一个参数为播放速率，1为正常速度
    soundPool.play(sampleId, 1, 1, 0, 0, 1);
  }

  public void playSound(int resId) {
    loadSound(resId, AudioManager.STREAM_MUSIC);
  }

  public void loadSound(final int resId, final int streamType) {
    if (soundPool == null) {
      // On API 21 and above the attributes fix the stream to media, so streamType only matters on
      // the legacy constructor path.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        SoundPool.Builder builder = new SoundPool.Builder();
        AudioAttributes audioAttributes =
            new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build();
        builder.setAudioAttributes(audioAttributes);
        // 一次只播放一个音频
        builder.setMaxStreams(1);
        soundPool = builder.build();
      } else {
        soundPool = new SoundPool(1, streamType, 0);
      }
    }
    Integer loaded = loadedSamples.get(resId);
    if (loaded != null) {
      soundId = loaded;
      soundPool.play(loaded, 1, 1, 0, 0, 1);
      return;
    }
    // The listener is set before load so that the first request plays once decoding finishes.
    soundPool.setOnLoadCompleteListener(this::onLoadComplete);
    soundId = soundPool.load(appContext, resId, 1);
    // The id is cached right away, so later calls for this resource skip loading.
    loadedSamples.put(resId, soundId);
  }

  public void vibrate() {
    vibrator.vibrate(200);
  }
}
