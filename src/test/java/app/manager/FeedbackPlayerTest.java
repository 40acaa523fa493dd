package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.tool.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scan screens' beep and vibration after a decode. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPlayerTest {
    @Test
    public void beepPlaysOnceLoadedAndVibrationLasts200ms() {
        FeedbackPlayer.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackPlayer player = FeedbackPlayer.getInstance(activity);
        player.playSound(R.raw.beep);
        shadowOf(player.soundPool).notifyResourceLoaded(R.raw.beep, true);
        assertTrue(shadowOf(player.soundPool).wasResourcePlayed(R.raw.beep));

        player.vibrate();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }
}
