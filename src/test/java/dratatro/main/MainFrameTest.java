/*
 * Drives MainFrame through the sample settings file, whose content fixes the expectations: sixteen
 * numbered panels, three players, keyword pairs such as 富士山, 寿司, 桜 and 将棋, and chance panels. Each
 * test gets a new visible frame from start and ends with stop disposing the windows. The helpers
 * under 操作 act through later. Those under 検索 walk the component tree depth first, so list indexes
 * follow layout order.
 */
package dratatro.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dratatro.base.GamePanelButton;
import dratatro.panel.ChoiceDialog;
import dratatro.panel.NowPlayerPanel;
import dratatro.panel.PlayerPanel;
import dratatro.panel.PlayerPanelManager;
import dratatro.panel.QuestionDialog;
import dratatro.panel.TokutenDialog;
import dratatro.panel.WinnerDialog;

/**
 * Plays the sample settings file through MainFrame. Clicks go to the event thread with
 * invokeLater, so a modal dialog they open does not block the test, which then finds it and
 * clicks inside it.
 */
class MainFrameTest {

	/**
	 * The path is relative to the working directory, and the file must contain the text
	 * <row>4</row>, because a test removes exactly that.
	 */
	private static final String CONFIG = "config/config.xml";

	private MainFrame frame;

	@BeforeEach
	void start() throws Exception {
		// A checked exception is rethrown unchecked because the lambda cannot throw it, and
		// invokeAndWait then reports it wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try {
				this.frame = new MainFrame(CONFIG);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			this.frame.setVisible(true);
		});
	}

	@AfterEach
	void stop() throws Exception {
		// Closing a modal dialog lets its caller go on, which may open the next one.
		for (int i = 0; i < 10; i++) {
			// Each round disposes every window that AWT knows and waits for the event thread, so a
			// dialog opened by a caller that an earlier round unblocked is closed in a later
			// round.
			later(() -> {
				for (Window window : Window.getWindows()) {
					window.dispose();
				}
			});
		}
	}

	@Test
	void startShowsTheBoardAndPlayers(@TempDir Path dir) throws Exception {
		assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"), texts(all(this.frame, GamePanelButton.class)));
		List<PlayerPanel> players = all(this.frame, PlayerPanel.class);
		assertEquals(3, players.size());
		for (PlayerPanel player : players) {
			assertEquals("0 points", all(player, JLabel.class).get(0).getText());
		}

		Path noRow = dir.resolve("config.xml");
		Files.writeString(noRow, Files.readString(Path.of(CONFIG)).replace("<row>4</row>", ""));
		// Once its row element is gone, the copied file is expected to make the constructor fail
		// with NumberFormatException.
		assertThrows(NumberFormatException.class, () -> new MainFrame(noRow.toString()));
	}

	@Test
	void choosingAPlayerShowsItAndTurnsBackAnOpenPanelButKeepsAPendingQuestion() throws Exception {
		choose("赤組");
		click(panels("富士山").get(0));
		assertEquals("富士山", panels("富士山").get(0).getText());

		choose("青組");
		NowPlayerPanel top = all(this.frame, NowPlayerPanel.class).get(0);
		assertEquals("青組", all(top, JButton.class).get(0).getText());
		// The top panel shows the current player's name in that player's button colour, and the
		// single open 富士山 panel has turned back to its number.
		assertEquals(playerButton("青組").getBackground(), top.getBackground());
		assertEquals("1", panels("富士山").get(0).getText());

		for (GamePanelButton panel : panels("寿司")) {
			click(panel);
		}
		choose("赤組");
		click(panels("寿司").get(0));
		// Both 寿司 panels were opened under 青組. Changing to 赤組 leaves the matched pair open, so one
		// click brings its question.
		assertInstanceOf(QuestionDialog.class, dialog());
	}

	@Test
	void aPanelBeforeAnyPlayerWarnsAndOpensNothing() throws Exception {
		click(panels("富士山").get(0));
		// With no player chosen, a JOptionPane warning opens instead, and after OK the panel still
		// shows its number.
		answer(JOptionPane.OK_OPTION);
		assertEquals("1", panels("富士山").get(0).getText());
	}

	@Test
	void openedPanelsTurnBackOrBringTheirQuestion() throws Exception {
		choose("赤組");
		click(panels("富士山").get(0));
		click(panels("寿司").get(0));
		assertEquals("寿司", panels("寿司").get(0).getText());
		click(panels("桜").get(0));
		// Two unmatched panels are open, so the click on 桜 only turns both back and 桜 stays
		// closed, leaving the numbers 1, 2 and 4.
		assertEquals(List.of("1", "2", "4"), List.of(panels("富士山").get(0).getText(), panels("寿司").get(0).getText(), panels("桜").get(0).getText()));

		openPair("富士山");
		QuestionDialog question = assertInstanceOf(QuestionDialog.class, dialog());
		assertTrue(all(question, JLabel.class).stream().anyMatch(label -> "富士山の高さは？".equals(label.getText())));
	}

	@Test
	void aRightAnswerWinsThePairAndAWrongOneTurnsItBack() throws Exception {
		choose("青組");
		openPair("桜");
		pick("ソメイヨシノ");
		click(button(dialog(), "正解"));
		JButton a = button(assertInstanceOf(TokutenDialog.class, dialog()), "A");
		// The first click on A reveals the points as its text, which is read before the second
		// click confirms them.
		click(a);
		String points = a.getText();
		click(a);
		for (GamePanelButton panel : panels("桜")) {
			assertFalse(panel.isEnabled());
			assertEquals(playerButton("青組").getBackground(), panel.getBackground());
		}
		// The won pair is disabled and painted in the winner's colour, and the score shows exactly
		// the revealed points.
		assertEquals(points, score("青組"));

		openPair("将棋");
		pick("64");
		click(button(dialog(), "不正解"));
		// After a wrong answer the pair stays open until the next panel click. That click turns
		// the pair back to 5 and 11 and opens nothing, so 富士山 stays at 1.
		assertEquals("将棋", panels("将棋").get(0).getText());
		click(panels("富士山").get(0));
		assertEquals(List.of("5", "11"), List.of(panels("将棋").get(0).getText(), panels("将棋").get(1).getText()));
		assertEquals("1", panels("富士山").get(0).getText());
	}

	@Test
	void theChancePanelGives1000PointsWhateverTheAnswer() throws Exception {
		playChance("赤組", 0);
		// The answer was judged wrong, yet the player is still given 1000 points and the chance
		// panel is disabled.
		assertEquals("1000 points", score("赤組"));
		assertFalse(panels("チャンス！").get(0).isEnabled());
	}

	@Test
	void endingTheGamePicksTheHighestScoreOrAsksBetweenTheTied() throws Exception {
		playChance("赤組", 0);
		endGame(JOptionPane.YES_OPTION);
		assertTrue(winnerLabel().contains("赤組"));
		SwingUtilities.invokeAndWait(() -> dialog().setVisible(false));

		// The second chance panel brings 青組 level with 赤組 at 1000, so the automatic pick has to
		// ask between the two.
		playChance("青組", 1);
		endGame(JOptionPane.YES_OPTION);
		ChoiceDialog choice = assertInstanceOf(ChoiceDialog.class, dialog());
		assertEquals(List.of("赤組", "青組"), texts(all(choice, JRadioButton.class)));
		click(button(choice, "優勝者を決定する"));
		// Deciding with no radio button selected shows a warning, and after OK the choice dialog
		// is again the last one showing.
		answer(JOptionPane.OK_OPTION);
		assertEquals(choice, dialog());
		SwingUtilities.invokeAndWait(() -> all(choice, JRadioButton.class).get(1).setSelected(true));
		click(button(choice, "優勝者を決定する"));
		assertTrue(winnerLabel().contains("青組"));
	}

	@Test
	void theWinnerOpensThePresentsOnce() throws Exception {
		endGame(JOptionPane.NO_OPTION);
		// Answering NO opens the choice by hand, and index 2 selects its third radio button.
		SwingUtilities.invokeAndWait(() -> all(dialog(), JRadioButton.class).get(2).setSelected(true));
		click(button(dialog(), "優勝者を決定する"));
		WinnerDialog winner = assertInstanceOf(WinnerDialog.class, dialog());
		List<JButton> presents = all(winner, JButton.class);
		click(presents.get(2));
		List<String> expected = List.of("お米5kg", "図書カード", "温泉旅行", "ティッシュ");
		assertEquals(expected, texts(presents));
		click(presents.get(0));
		// The first click reveals all four presents, and a later click on another present changes
		// none of the texts.
		assertEquals(expected, texts(presents));
	}

	//-------------------------------------------------------------------
	// 操作
	//-------------------------------------------------------------------

	private void choose(String name) throws Exception {
		click(playerButton(name));
	}

	/** Opens both panels of a keyword, then clicks once more for the question. */
	private void openPair(String keyword) throws Exception {
		for (GamePanelButton panel : panels(keyword)) {
			click(panel);
		}
		click(panels(keyword).get(0));
	}

	/** Clicks the answer in the question dialog. */
	private void pick(String answer) throws Exception {
		for (JButton button : all(dialog(), JButton.class)) {
			// An answer button's text ends with a dot and the answer, so matching the suffix
			// ignores whatever comes before it.
			if (button.getText().endsWith("." + answer)) {
				click(button);
				return;
			}
		}
		throw new AssertionError("no answer " + answer);
	}

	/** Opens a chance panel and answers wrong. */
	private void playChance(String name, int index) throws Exception {
		choose(name);
		click(panels("チャンス！").get(index));
		// A chance panel has no partner: the first click opens it and a second click on the same
		// panel brings the question.
		click(panels("チャンス！").get(index));
		pick("利根川");
		click(button(dialog(), "不正解"));
		click(button(dialog(), "1000 points"));
	}

	private void endGame(int automatic) throws Exception {
		// The first button in the top panel ends the game. The first JOptionPane confirms, and the
		// second chooses the automatic pick with YES or the choice by hand with NO.
		click(all(all(this.frame, NowPlayerPanel.class).get(0), JButton.class).get(0));
		answer(JOptionPane.YES_OPTION);
		answer(automatic);
	}

	private String winnerLabel() {
		return all(assertInstanceOf(WinnerDialog.class, dialog()), JLabel.class).get(0).getText();
	}

	private static void click(AbstractButton button) throws Exception {
		later(button::doClick);
	}

	/** Answers the showing JOptionPane. */
	private static void answer(int option) throws Exception {
		// The pane is found inside the last showing dialog. Setting its value makes the dialog
		// that JOptionPane built close and return that option.
		JOptionPane pane = all(dialog(), JOptionPane.class).get(0);
		later(() -> pane.setValue(option));
	}

	/**
	 * Runs the step on the event thread and waits until the thread is idle again, or until a modal
	 * dialog that the step opened is showing.
	 */
	private static void later(Runnable step) throws Exception {
		SwingUtilities.invokeLater(step);
		// This empty task runs only after the step returns, or once the step blocks in a modal
		// dialog whose own event loop keeps serving the queue.
		SwingUtilities.invokeAndWait(() -> {});
	}

	//-------------------------------------------------------------------
	// 検索
	//-------------------------------------------------------------------

	/** The dialog opened last of those showing. */
	private static JDialog dialog() {
		Window[] windows = Window.getWindows();
		for (int i = windows.length - 1; i >= 0; i--) {
			if (windows[i] instanceof JDialog && windows[i].isShowing()) {
				return (JDialog) windows[i];
			}
		}
		throw new AssertionError("no dialog is showing");
	}

	private List<GamePanelButton> panels(String keyword) {
		List<GamePanelButton> found = new ArrayList<>();
		for (GamePanelButton panel : all(this.frame, GamePanelButton.class)) {
			if (keyword.equals(panel.getKeyword())) {
				found.add(panel);
			}
		}
		return found;
	}

	private JButton playerButton(String name) {
		return button(all(this.frame, PlayerPanelManager.class).get(0), name);
	}

	private String score(String name) {
		// The score is the first label in the player button's parent, the same label the start
		// test checks for 0 points.
		return all(playerButton(name).getParent(), JLabel.class).get(0).getText();
	}

	private static JButton button(Container root, String text) {
		for (JButton button : all(root, JButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static List<String> texts(List<? extends AbstractButton> buttons) {
		List<String> texts = new ArrayList<>();
		for (AbstractButton button : buttons) {
			texts.add(button.getText());
		}
		return texts;
	}

	private static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : root.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			// Every Swing component is a Container, so the search also enters buttons and other
			// leaves. The root itself is never tested.
			if (component instanceof Container) {
				found.addAll(all((Container) component, type));
			}
		}
		return found;
	}
}
