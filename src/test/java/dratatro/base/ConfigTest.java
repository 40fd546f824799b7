/*
 * Checks two settings readers against small XML files written to a temporary folder: the path
 * lookup of ComXmlParser and the cap that Config puts on buttons and sound effects. The effect
 * check times SoundEffect.execWait. That call returns at once for a key that was never registered,
 * so whether a key was registered shows up as elapsed time.
 */
package dratatro.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dratatro.sound.SoundEffect;

class ConfigTest {

	@TempDir
	Path dir;

	@Test
	void thePathMapGivesTextOnlyForASingleTextNode() throws Exception {
		ComXmlParser parser = new ComXmlParser();
		parser.parse(write("<a><b>1</b><c>x</c><c>y</c><d><e/>t</d></a>"));
		// Only b, a single element holding just text, yields a value. The repeated c, the mixed d
		// and the absent f all give null.
		assertEquals("1", parser.getTextValue("a/b"));
		assertNull(parser.getTextValue("a/c"));
		assertNull(parser.getTextValue("a/d"));
		assertNull(parser.getTextValue("a/f"));
	}

	@Test
	void buttonsAndEffectsStopAtRowTimesColumn() throws Exception {
		StringBuilder xml = new StringBuilder("<dratatro><gamepanel><row>1</row><column>2</column>");
		for (int i = 1; i <= 3; i++) {
			xml.append("<button><text>" + i + "</text><keyword>k</keyword></button>");
		}
		xml.append("</gamepanel><sound>");
		for (int i = 1; i <= 3; i++) {
			xml.append("<effect><key>CAP" + i + "</key><path>config/sounds/effect.wav</path></effect>");
		}
		// With row 1 and column 2 the cap is 2, so the third button and the effect CAP3 are
		// dropped.
		Config config = new Config(write(xml.append("</sound></dratatro>").toString()));

		assertEquals(2, config.getButtonList().size());
		// A registered effect takes at least its clip's 0.3 s; one past the cap plays nothing.
		assertTrue(millis("CAP2") >= 300);
		// Under 300 ms means play found no path for CAP3 and returned before opening any clip.
		assertTrue(millis("CAP3") < 300);
	}

	private static long millis(String key) {
		long start = System.nanoTime();
		SoundEffect.getInstance().execWait(key);
		return (System.nanoTime() - start) / 1000000;
	}

	private String write(String xml) throws Exception {
		return Files.writeString(this.dir.resolve("config.xml"), xml).toString();
	}
}
