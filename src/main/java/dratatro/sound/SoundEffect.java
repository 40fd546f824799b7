package dratatro.sound;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 効果音クラス
 *
 * Plays the WAV files registered by key. One instance serves the whole program. A key that was
 * never registered plays nothing; a file or audio line that cannot be had is logged, and the
 * caller goes on.
 */
public class SoundEffect {

	private static Log log = LogFactory.getLog(SoundEffect.class);

	/** 唯一のインスタンス */
	private static SoundEffect instance = new SoundEffect();

	/** 効果音マップ（キーは効果音名、値はWAVファイルのパス） */
	private Map<String, String> soundMap = new HashMap<String, String>();

	/**
	 * インスタンスを取得します。
	 *
	 * @return 効果音クラスのインスタンス
	 */
	public static SoundEffect getInstance() {
		return instance;
	}

	/**
	 * 効果音を登録します。
	 *
	 * @param key 効果音名
	 * @param path WAVファイルのパス
	 */
	public void addSoundFile(final String key, final String path) {
		log.trace("key=" + key + ",path=" + path);
		this.soundMap.put(key, path);
	}

	/**
	 * 効果音を鳴らし、すぐに戻ります。
	 *
	 * @param key 効果音名
	 */
	public void exec(final String key) {
		this.play(key, false);
	}

	/**
	 * 効果音を鳴らし、鳴り終わってから戻ります。
	 *
	 * @param key 効果音名
	 */
	public void execWait(final String key) {
		this.play(key, true);
	}

	/**
	 * 効果音を鳴らす
	 *
	 * @param key 効果音名
	 * @param wait 鳴り終わるまで待つ場合true
	 */
	private void play(final String key, final boolean wait) {
		log.trace("key=" + key + ",wait=" + wait);

		String path = this.soundMap.get(key);
		if (path == null) {
			return;
		}

		try {
			//---------------------------------------------------------------
			// クリップの作成
			//---------------------------------------------------------------
			final Clip clip = AudioSystem.getClip();
			final CountDownLatch stopped = new CountDownLatch(1);
			// The clip closes itself once it has played, so exec leaves nothing open.
			clip.addLineListener(new LineListener() {
				public void update(LineEvent event) {
					if (event.getType() == LineEvent.Type.STOP) {
						clip.close();
						stopped.countDown();
					}
				}
			});
			try (AudioInputStream stream = AudioSystem.getAudioInputStream(new File(path))) {
				clip.open(stream);
			}

			//---------------------------------------------------------------
			// 再生
			//---------------------------------------------------------------
			clip.start();
			if (wait) {
				stopped.await();
			}
		} catch (Exception e) {
			log.error("効果音を鳴らせません key=" + key + ",path=" + path + " : " + e);
		}
	}
}
