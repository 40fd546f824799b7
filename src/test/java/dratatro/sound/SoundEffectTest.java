/*
 * Times the shared SoundEffect instance on a 0.3 s clip.
 */
package dratatro.sound;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SoundEffectTest {

	@Test
	void execWaitReturnsAfterTheClipAndExecAtOnce() {
		SoundEffect sound = SoundEffect.getInstance();
		// The clip is 0.3 s long.
		sound.addSoundFile("TEST", "config/sounds/effect.wav");

		long start = System.nanoTime();
		sound.execWait("TEST");
		// execWait blocks until the STOP event closes the clip.
		assertTrue(System.nanoTime() - start >= 300000000L);

		start = System.nanoTime();
		sound.exec("TEST");
		// exec returns as soon as the clip starts.
		assertTrue(System.nanoTime() - start < 300000000L);

		// An unregistered key finds no path and returns silently.
		assertDoesNotThrow(() -> sound.execWait("UNKNOWN"));
	}
}
