/*
 * Reads the game's XML settings once, in the constructor, and exposes the results through getters:
 * grid size, background image path, numbered buttons, players, quizzes, sound effects, and winner
 * images and messages. Row and column come through the parser's path map with getTextValue.
 * Everything else uses XPath, first selecting repeated elements and then reading each one's
 * children by name. Step order matters because the button and sound effect loops are capped by row
 * times column, so both numbers must be parsed first. Any exception from parsing or lookup leaves
 * the constructor, and no Config is produced.
 */
package dratatro.base;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import dratatro.sound.SoundEffect;

public class Config {

	/** XMLパーサー */
	private ComXmlParser comXmlParser = new ComXmlParser();

	/** ゲームパネルの行 */
	private static final String CONFIG_ROW = "dratatro/gamepanel/row";

	/** ゲームパネルの列 */
	private static final String CONFIG_COLUMN = "dratatro/gamepanel/column";

	/** ゲームパネルに使う画像のパス */
	private static final String CONFIG_BASEIMAGE = "dratatro/gamepanel/baseimage";

	/** ゲームパネルのボタン */
	private static final String CONFIG_BUTTON = "dratatro/gamepanel/button";

	/** プレイヤーデータ */
	private static final String CONFIG_PLAYER = "dratatro/playerpanel/player";

	/** クイズデータ */
	private static final String CONFIG_QUIZ = "dratatro/quizpanel/quiz";

	/** 効果音データ */
	private static final String CONFIG_SOUNDEFFECT = "dratatro/sound/effect";

	/** 勝利者画像 */
	private static final String CONFIG_WINNERIMAGE = "dratatro/winnerpanel";
	
	/** ゲームパネル行数 */
	private int row = 0;

	/** ゲームパネル列数 */
	private int column = 0;

	/** ゲームパネルに使う画像のパス */
	private String baseImagePath = null;

	/** プレイヤーリスト */
	private List<PlayerData> playerList = new ArrayList<PlayerData>();

	/** ボタンリスト */
	private List<GamePanelButton> buttonList = new ArrayList<GamePanelButton>();

	/** クイズマップ */
	private Map<String, QuizData> quizMap = new HashMap<String, QuizData>();
	
	/** 勝利者プレゼント画像 */
	private Map<String, ImageIcon> winnerPresent = new HashMap<String, ImageIcon>();
	
	/** 勝者メッセージ */
	private Map<String, String> winnerMessage = new HashMap<String, String>();
	
	/**
	 * @param xmlFile 設定ファイル
	 * @throws Exception
	 */
	public Config(final String xmlFile) throws Exception {

		//-------------------------------------------------------------------
		// XML解析
		//-------------------------------------------------------------------
		comXmlParser.parse(xmlFile);

		String value = null;

		//-------------------------------------------------------------------
		// ゲームパネルの行
		//-------------------------------------------------------------------
		value = comXmlParser.getTextValue(Config.CONFIG_ROW);
		// getTextValue gives null when the row element is missing, repeated or holds child
		// elements, and Integer.parseInt then throws NumberFormatException. Surrounding spaces
		// also throw, since the text is not trimmed.
		this.row = Integer.parseInt(value);

		//-------------------------------------------------------------------
		// ゲームパネルの列
		//-------------------------------------------------------------------
		value = comXmlParser.getTextValue(Config.CONFIG_COLUMN);
		// Same rule as row: the column element must hold exactly one bare integer as its text.
		this.column = Integer.parseInt(value);

		//-------------------------------------------------------------------
		// ゲームパネルの背景画像
		//-------------------------------------------------------------------
		this.baseImagePath = comXmlParser.getTextValue(Config.CONFIG_BASEIMAGE);

		//-------------------------------------------------------------------
		// ボタンデータの作成
		//-------------------------------------------------------------------
		this.createButtonInfo();

		//-------------------------------------------------------------------
		// プレイヤーデータの作成
		//-------------------------------------------------------------------
		this.createPlayerDataList();

		//-------------------------------------------------------------------
		// クイズデータの作成
		//-------------------------------------------------------------------
		this.createQuizData();

		//-------------------------------------------------------------------
		// 効果音の取得
		//-------------------------------------------------------------------
		this.getSoundEffect();

		//-------------------------------------------------------------------
		// 勝者情報の取得
		//-------------------------------------------------------------------
		this.getWinnerPresentInfo();
		
		return;
	}

	/**
	 * プレイヤーデータの作成
	 *
	 * @throws Exception
	 */
	private void createPlayerDataList() throws Exception {

		//-------------------------------------------------------------------
		// ノードの取得
		//-------------------------------------------------------------------
		NodeList nodeList = comXmlParser.getNodeListValue(CONFIG_PLAYER);

		// Each player element becomes one PlayerData, appended in document order.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			//---------------------------------------------------------------
			// プレイヤー名の取得
			//---------------------------------------------------------------
			String nameVal = ComXmlParser.getStringValue(node, "name");

			//---------------------------------------------------------------
			// フォントサイズ
			//---------------------------------------------------------------
			int size = ComXmlParser.getIntValue(node, "fontsize");

			//---------------------------------------------------------------
			// 色の指定
			//---------------------------------------------------------------
			int red = ComXmlParser.getIntValue(node, "red");
			int green = ComXmlParser.getIntValue(node, "green");
			int blue = ComXmlParser.getIntValue(node, "blue");

			// new Color throws IllegalArgumentException for a component outside 0 to 255, such as
			// red 300, which aborts the whole constructor; a missing component reads as 0 through
			// getIntValue.
			Color color = new Color(red, green, blue);

			//---------------------------------------------------------------
			// プレイヤーデータ
			//---------------------------------------------------------------
			PlayerData playerData = new PlayerData(nameVal, color, size);
			playerList.add(playerData);
		}

		return;
	}

	/**
	 * ボタンデータの作成
	 *
	 * @throws Exception
	 */
	private void createButtonInfo() throws Exception {

		//-------------------------------------------------------------------
		// ノードを取得
		//-------------------------------------------------------------------
		NodeList nodeList = comXmlParser.getNodeListValue(CONFIG_BUTTON);
		// At most row times column buttons are built. With row 3 and column 4, a thirteenth button
		// element is ignored, fewer elements give fewer buttons, and a zero or negative product
		// builds none.
		for (int i = 0; i < nodeList.getLength() && i < (row * column); i++) {
			Node node = nodeList.item(i);

			//---------------------------------------------------------------
			// ノード値の取得
			//---------------------------------------------------------------
			String text = ComXmlParser.getStringValue(node, "text");

			//---------------------------------------------------------------
			// キーワード
			//---------------------------------------------------------------
			String keyword = ComXmlParser.getStringValue(node, "keyword");

			//---------------------------------------------------------------
			// 画像パス
			//---------------------------------------------------------------
			String imgPath = ComXmlParser.getStringValue(node, "path");

			// Missing text or keyword children give empty strings rather than null, because
			// getStringValue evaluates as an XPath string.
			GamePanelButton jbutton = new GamePanelButton(text, keyword);
			// The icon is only stored on the button and appears once GamePanelButton.setIcon() is
			// called with no arguments. A path naming no file still yields an ImageIcon rather
			// than an exception.
			jbutton.setImageIcon(new ImageIcon(imgPath));
			buttonList.add(jbutton);
		}

		return;
	}

	/**
	 * クイズデータの作成
	 *
	 * @throws Exception
	 */
	private void createQuizData() throws Exception {

		//-------------------------------------------------------------------
		// ノードの取得
		//-------------------------------------------------------------------
		NodeList nodeList = comXmlParser.getNodeListValue(CONFIG_QUIZ);
		for (int i = 0; i < nodeList.getLength(); i++) {

			// A fresh QuizData is made for each quiz element; a missing child leaves its field as
			// an empty string.
			QuizData quizData = new QuizData();
			Node node = nodeList.item(i);

			//---------------------------------------------------------------
			// 画像
			//---------------------------------------------------------------
			String image = ComXmlParser.getStringValue(node, "image");
			quizData.setImagePath(image);

			//---------------------------------------------------------------
			// キーワード
			//---------------------------------------------------------------
			String keyword = ComXmlParser.getStringValue(node, "keyword");
			quizData.setKeyword(keyword);

			//---------------------------------------------------------------
			// 写真
			//---------------------------------------------------------------
			String photo = ComXmlParser.getStringValue(node, "photo");
			quizData.setPhotoPath(photo);

			//---------------------------------------------------------------
			// 質問
			//---------------------------------------------------------------
			String question = ComXmlParser.getStringValue(node, "question");
			quizData.setQuestion(question);

			//---------------------------------------------------------------
			// 回答
			//---------------------------------------------------------------
			Map<String, String> map = new HashMap<String, String>();
			// answer is resolved relative to this quiz element, so each quiz reads only its own
			// answers.
			NodeList answerNodeList = comXmlParser.getNodeListValue(node, "answer");
			for (int j = 0; j < answerNodeList.getLength(); j++) {
				Node answerNode = answerNodeList.item(j);

				String message = ComXmlParser.getStringValue(answerNode, "message");
				String value = ComXmlParser.getStringValue(answerNode, "value");

				// Answers are keyed by message text. Two answers with the same message keep only
				// the later value, and the HashMap keeps no answer order.
				map.put(message, value);
			}
			quizData.setAnswerMap(map);

			// Quizzes are keyed by the keyword child, the same child name buttons read their
			// keyword from. A repeated keyword replaces the earlier quiz, and a missing one files
			// the quiz under the empty string.
			quizMap.put(keyword, quizData);
		}

		return;
	}

	/**
	 * 効果音の取得
	 *
	 * @throws Exception
	 */
	private void getSoundEffect() throws Exception {
		SoundEffect soundEffect = SoundEffect.getInstance();
		NodeList nodeList = comXmlParser.getNodeListValue(CONFIG_SOUNDEFFECT);
		// Uses the same row times column cap as the buttons, so with row 3 and column 4 only the
		// first twelve effect elements reach addSoundFile.
		for (int i = 0; i < nodeList.getLength() && i < (row * column); i++) {
			Node node = nodeList.item(i);

			String key = ComXmlParser.getStringValue(node, "key");
			String path = ComXmlParser.getStringValue(node, "path");

			// Key and path are passed as read, so a missing child arrives as an empty string.
			soundEffect.addSoundFile(key, path);
		}
	}
	
	/**
	 * Reads fixed child names from each winnerpanel element into fixed map keys. If several
	 * winnerpanel elements exist, the last one's values overwrite the earlier ones, and none
	 * leaves both maps empty.
	 */
	private void getWinnerPresentInfo() throws Exception {

		NodeList nodeList = comXmlParser.getNodeListValue(CONFIG_WINNERIMAGE);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			String value = null;
			
			value = ComXmlParser.getStringValue(node, "image1");
			// A missing image child still stores an ImageIcon built from an empty path rather than
			// leaving the key out.
			winnerPresent.put("image1", new ImageIcon(value));
			
			value = ComXmlParser.getStringValue(node, "select1");
			// Select and present texts go into winnerMessage under the same names they were read
			// from, such as select1 and present1.
			winnerMessage.put("select1", value);
			
			value = ComXmlParser.getStringValue(node, "present1");
			winnerMessage.put("present1", value);
			
			value = ComXmlParser.getStringValue(node, "image2");
			winnerPresent.put("image2", new ImageIcon(value));
			
			value = ComXmlParser.getStringValue(node, "select2");
			winnerMessage.put("select2", value);
			
			value = ComXmlParser.getStringValue(node, "present2");
			winnerMessage.put("present2", value);
			
			value = ComXmlParser.getStringValue(node, "image3");
			winnerPresent.put("image3", new ImageIcon(value));
			
			value = ComXmlParser.getStringValue(node, "select3");
			winnerMessage.put("select3", value);
			
			value = ComXmlParser.getStringValue(node, "present3");
			winnerMessage.put("present3", value);
			
			value = ComXmlParser.getStringValue(node, "image4");
			winnerPresent.put("image4", new ImageIcon(value));
			
			value = ComXmlParser.getStringValue(node, "select4");
			winnerMessage.put("select4", value);
			
			value = ComXmlParser.getStringValue(node, "present4");
			winnerMessage.put("present4", value);
			
			value = ComXmlParser.getStringValue(node, "winnerMessage4");
			winnerMessage.put("image4", value);
		}
		return;
	}

	public int getColumn() {
		return column;
	}

	/**
	 * Exposes the parser so callers can run further queries on the document it already parsed.
	 */
	public ComXmlParser getComXmlParser() {
		return comXmlParser;
	}

	public int getRow() {
		return row;
	}

	/**
	 * Returns the stored list itself, so scores added through PlayerData.addTokuten stay on this
	 * Config's players.
	 */
	public List<PlayerData> getPlayerList() {
		return playerList;
	}

	public String getBaseImagePath() {
		return baseImagePath;
	}


	/**
	 * Returns the stored list itself, whose buttons are in document order and number at most row
	 * times column.
	 */
	public List<GamePanelButton> getButtonList() {
		return buttonList;
	}

	public Map<String, QuizData> getQuizMap() {
		return quizMap;
	}

	public Map<String, ImageIcon> getWinnerPresent() {
		return winnerPresent;
	}

	public Map<String, String> getWinnerMessage() {
		return winnerMessage;
	}

	/**
	 * Replaces the whole map, so the messages read from XML are dropped unless the new map holds
	 * them.
	 */
	public void setWinnerMessage(Map<String, String> winnerMessage) {
		this.winnerMessage = winnerMessage;
	}
}
