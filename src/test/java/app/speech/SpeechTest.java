package app.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.privevel.blue.whale.RunningApp;
import com.tool.android.launcher.MyFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.aiclient.BaiduAiClient;
import app.asr.AsrDialog;
import app.asr.VoiceRecognizer;
import app.callback.ResultCallback2;
import app.translate.TranslateClient;
import app.tts.TtsPlayer;

/**
 * Speech against the server stand-in: translateText's file recognition, startVoice's and the
 * dialog's recognition of what the microphone hears, readVoice's progress messages.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    @Rule
    public RunningApp app = new RunningApp();
    private MyFragmentActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app.startServer();
        activity = app.build(MyFragmentActivity.class, null);
        RunningApp.speechKeys(app.server.baseUrl());
        BaiduAiClient.instance = null;
        TranslateClient.instance = null;
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private void await(BooleanSupplier done) {
        RunningApp.await(() -> done.getAsBoolean() ? true : null);
        RunningApp.idle();
    }

    private final ResultCallback2<String> translated = new ResultCallback2<String>() {
        @Override
        public void success(String text) {
            events.add("text " + text);
        }

        @Override
        public void fail(Integer code, String msg) {
            events.add("fail " + code);
        }
    };

    @Test
    public void translateGivesTheTextOfTheRecordingTheServerKnows() throws Exception {
        TranslateClient.getInstance(activity, null).translate("stubs/server/speech/dakai_saomiao.wav", translated);
        await(() -> !events.isEmpty());
        // A recording of another rhythm, and a file that is not there.
        TranslateClient.getInstance(activity, null).translate("stubs/server/speech/nihao.wav", translated);
        await(() -> events.size() == 2);
        TranslateClient.getInstance(activity, null).translate("stubs/server/speech/none.wav", translated);
        assertEquals(List.of("text 打开扫描", "text 你好", "fail -1"), events);
    }

    /** The microphone hears the recording once, then silence. */
    private void microphoneHears(String recording) throws Exception {
        byte[] wav = Files.readAllBytes(Paths.get("stubs/server/speech", recording));
        short[] pcm = new short[(wav.length - 44) / 2];
        ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = position[0] < pcm.length ? pcm[position[0]++] : 0;
                }
                return size;
            }
        });
    }

    @Test
    public void startVoiceRecognisesWhatIsSaidUntilThePause() throws Exception {
        microphoneHears("queren_qiandao.wav");
        VoiceRecognizer.getInstance(activity, new StatusRecogListener() {
            @Override
            public void onAsrBegin() {
                events.add("begin");
            }

            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                events.add("final " + results[0]);
            }

            @Override
            public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
                events.add("error " + subErrorCode);
            }
        }).start(activity);
        await(() -> events.size() == 2);
        assertEquals(List.of("begin", "final 确认签到"), events);
    }

    @Test
    public void dialogReturnsTheRecognisedTextAndTellsTheHandler() throws Exception {
        microphoneHears("nihao.wav");
        List<Integer> messages = new ArrayList<>();
        AsrDialog.getInstance(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 8) {
                    messages.add(msg.what);
                }
            }
        });
        BaiduASRDigitalDialog dialog = app.build(BaiduASRDigitalDialog.class, null);
        await(dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals(List.of("你好"), result.getStringArrayListExtra("results"));
        assertEquals(List.of(1, 2, 4, 5), messages);
    }

    @Test
    public void readVoiceReportsAuthorisationStartProgressAndEnd() throws Exception {
        List<Integer> messages = new ArrayList<>();
        TtsPlayer player = TtsPlayer.getInstance(activity);
        player.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        player.speak("你好");
        await(() -> messages.contains(7));
        assertArrayEquals(new Integer[]{0, 1, 2, 3, 3, 4, 5, 6, 6, 7}, messages.toArray(new Integer[0]));
    }
}
