/*
 * Relays speech synthesizer callbacks to a Handler as integer message codes, so the owner of that
 * Handler can follow synthesis and playback. Synthesis reports codes 2, 3 and 4, playback reports
 * 5, 6 and 7, and any error sends -1 with a text description. The playing and synthesizing flags
 * are updated in the same callbacks and can be read directly.
 */
package app.speech;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

public class SpeechMessageListener implements SpeechSynthesizerListener {

	/**
	 * Set true on playback start and false on playback finish or error.
	 */
	public boolean playing;
	/**
	 * Set true on synthesis start and false on synthesis finish or error.
	 */
	public boolean synthesizing;

	public Handler handler;

	public SpeechMessageListener(Handler handler) {
		super();

		this.handler = handler;
	}

	public void sendEmptyState(int msgId) {
		// Sends a message that carries only the code, with obj left null.
		handler.sendEmptyMessage(msgId);
	}

	public void sendStateWithData(int msgId, Object obj) {
		Message msg = handler.obtainMessage(msgId);
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 播放开始回调
	 */
	@Override
	public void onSpeechStart(String utteranceId) {
		playing = true;
		new StringBuilder().append("播放开始回调, 序列号:").append(utteranceId);
		sendEmptyState(5);
	}

	/**
	 * 播放进度回调
	 */
	@Override
	public void onSpeechProgressChanged(String utteranceId, int progress) {
		new StringBuilder().append("播放进度回调, progress：").append(progress)
				.append(";序列号:").append(utteranceId);
		// The progress value is not forwarded; receivers only learn that progress changed.
		sendEmptyState(6);
	}

	/**
	 * 播放结束回调
	 */
	@Override
	public void onSpeechFinish(String utteranceId) {
		playing = false;
		new StringBuilder().append("播放结束回调, 序列号:").append(utteranceId);
		sendEmptyState(7);
	}

	/**
	 * 合成或者播放过程中出错时回调
	 *
	 * @param error 包含错误码和错误信息
	 */
	@Override
	public void onError(String utteranceId, SpeechError error) {
		playing = false;
		synthesizing = false;

		String s = "错误：" + error.description + "，错误码：" + error.code;
		Log.e("MessageListener", s);
		// Only this callback attaches data: obj holds the same description and error code text
		// that is written to the log.
		sendStateWithData(-1, s);
	}

	/**
	 * 合成数据和进度回调
	 */
	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress, int engineType) {
		new StringBuilder().append("合成进度回调, progress：(").append(progress).append(", ")
				.append(engineType).append(");序列号:").append(utteranceId);
		// Audio bytes and progress stay here; the message carries only code 3, sent once per
		// arriving chunk.
		sendEmptyState(3);
	}

	/**
	 * 合成结束回调
	 */
	@Override
	public void onSynthesizeFinish(String utteranceId) {
		synthesizing = false;
		new StringBuilder().append("合成结束回调, 序列号:").append(utteranceId);
		sendEmptyState(4);
	}

	/**
	 * 合成开始回调
	 */
	@Override
	public void onSynthesizeStart(String utteranceId) {
		synthesizing = true;
		new StringBuilder().append("准备开始合成,序列号:").append(utteranceId);
		sendEmptyState(2);
	}
}
