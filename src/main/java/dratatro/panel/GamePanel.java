/*
 * Runs the board's pair-matching game as a click-driven state machine over a grid of buttons. A
 * click first needs a current player; then a pending reset, question or chance consumes the click
 * before any new button opens. Opening a button shows its keyword. The chance keyword queues a
 * chance question, a first button is remembered, and a second one either matches and queues a
 * question or mismatches and queues both for closing. Questions and point entry run in modal
 * dialogs, and scored points go back through MainFrame to the score display.
 */
package dratatro.panel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import dratatro.base.GamePanelButton;
import dratatro.base.PlayerData;
import dratatro.base.QuizData;
import dratatro.main.MainFrame;
import dratatro.sound.SoundEffect;

/**
 * ボタンマスを持っているパネルのクラス
 */
public class GamePanel extends Panel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private static Log log = LogFactory.getLog(GamePanel.class);

	private MainFrame parent = null; // 呼び出し元のフレーム

	private List<GamePanelButton> buttonList = new ArrayList<GamePanelButton>();

	/**
	 * Holds the first opened button of an unfinished pair; null means the next open starts a new
	 * pair.
	 */
	private GamePanelButton beforeJButton = null; // 一つ前のjButton
	private GamePanelButton nowJButton = null; // 最後に選択したjButton

	private int row = 0; // Gridの縦数
	private int column = 0; // Gridの横数

	ImageIcon baseImgIcon = null; // 背景のアイコン

	// 後処理フラグ
	private boolean resetFlag = false;
	/**
	 * Buttons to turn face down on the next click or player switch, filled on a mismatch, a wrong
	 * answer or after a chance.
	 */
	private List<GamePanelButton> resetTarget = new ArrayList<GamePanelButton>();

	// 問題表示フラグ
	private boolean questionFlag = false;

	// チャンス表示フラグ
	private boolean chanceFlag = false;

	private PlayerData player = null;

	/**
	 * ゲームパネルで利用するクイズリスト
	 * @param quizMap クイズリスト
	 */
	public void setQuizData(Map<String,QuizData> quizMap) {
		
		this.quizMap = quizMap;
	}

	/**
	 * Key:テストキーワード Value:QuizData
	 */
	private Map<String, QuizData> quizMap = null;

	/**
	 * コンストラクタ
	 * 
	 * @param parent
	 * @param row
	 * @param column
	 * @param buttonList
	 */
	public GamePanel(MainFrame parent, int row, int column, List<GamePanelButton> buttonList) {

		log.trace("row=" + row + ",column=" + column);

		// フレーム初期設定
		this.parent = parent;
		this.row = row;
		this.column = column;
		this.buttonList = buttonList;
		setLayout(new GridLayout(this.row, this.column));

		// ボタンマス作成
		for (int i = 0; i < this.row; i++) {
			for (int j = 0; j < this.column; j++) {
				// Buttons are read row by row, so buttonList needs at least row times column
				// entries; with 4 columns, row 1 column 2 takes index 6.
				int position = i * column + j;
				GamePanelButton jbutton = buttonList.get(position);
				jbutton.setFont(new Font(Font.DIALOG, Font.BOLD, 48));
				jbutton.setHorizontalTextPosition(SwingConstants.CENTER);
				jbutton.setVerticalTextPosition(SwingConstants.CENTER);
				jbutton.setBackground(Color.WHITE);
				add(jbutton);
				jbutton.addActionListener(this);
			}
		}
	}

	/**
	 * イメージアイコンを更新する
	 * @param baseImagePath
	 */
	public void setImagePath(String baseImagePath) {
		
		log.trace("baseImagePath=" + baseImagePath);

		
		// A null or empty path leaves the previous icon in place, which starts as null.
		if(baseImagePath != null && baseImagePath.length() > 0){
			baseImgIcon = new ImageIcon(baseImagePath);
		}
		
		for (GamePanelButton jbutton : buttonList) {
			jbutton.setIcon(baseImgIcon);
		}
	}

	/**
	 * ActionListener
	 * 
	 */
	public void actionPerformed(ActionEvent e) {

		
		log.trace("e=" + e);
		
		/**
		 * プレイヤーが選択されているかのチェック
		 */
		if(player == null){
			JOptionPane.showMessageDialog(null,"プレイヤーを選択して下さい","警告",JOptionPane.WARNING_MESSAGE);
			return;
		}


		/**
		 * 後処理（不正解の場合に実行）
		 */
		if (resetFlag) {
			// The pending steps are checked in this order and run on a click of any button,
			// whichever was pressed, so the board only moves on after the earlier result is
			// cleared.
			reset();
			return;
		}

		/**
		 * 問題の表示
		 */
		if (questionFlag) {
			showQuestion();
			return;
		}

		/**
		 * チャンス表示
		 */
		if (chanceFlag) {
			showChance();
			return;
		}

		// クリックしたボタンの取得
		nowJButton = (GamePanelButton) e.getSource();

		// すでにOpenしているかのチェック
		if (nowJButton.getIcon() != baseImgIcon) {
			// This is an identity check against the shared base icon: any button whose icon is no
			// longer that object counts as open, and the click is ignored.
			return;
		}

		// Open音を鳴らす
		SoundEffect.getInstance().exec("PANEL_OPEN");
		
		// ボタンを開く
		nowJButton.setIcon();
		nowJButton.setFont(new Font(Font.DIALOG, Font.BOLD, 24));
		// The chance check comes before pairing, so a chance button never starts or completes a
		// pair.
		nowJButton.setText(nowJButton.getKeyword());

		// ベースのチェック
		if (nowJButton.getText().equals("チャンス！")) {
			// パターン１　チャンスを開いた場合
			chanceFlag = true;
		} else if (beforeJButton == null) {
			// パターン２　はじめてひらいた場合
			beforeJButton = nowJButton;
		} else {
			// パターン３ ２回目で開いた場合　
			// 同じキーワードのチェック
			boolean matchFlag = beforeJButton.getText().equals(nowJButton.getText());

			if (matchFlag) {
				// OK 問題表示
				questionFlag = true;

				// 一致した音を鳴らす
				SoundEffect.getInstance().exec("PANEL_OK");

			} else {
				// NG 後処理を行う
				// 音を鳴らす
				SoundEffect.getInstance().exec("PANEL_NG");

				// Both buttons stay face up until the next click, which reset then uses to close
				// them.
				resetTarget.add(beforeJButton);
				resetTarget.add(nowJButton);
				resetFlag = true;
			}
		}
	}
	
	public void setPlayer(PlayerData player) {
		log.trace("player =" + player);
		this.player = player;
		// A pending question or chance keeps its open buttons and goes to the new player.
		if (!questionFlag && !chanceFlag) {
			reset();
		}
	}

	/**
	 * 後処理
	 */
	public void reset() {
		// 後処理①前回の状態に戻す
		log.trace("");

		for (GamePanelButton clearJbutton : resetTarget) {
			clearJbutton.setIcon(baseImgIcon);
			clearJbutton.setVerticalTextPosition(SwingConstants.CENTER);
			clearJbutton.setFont(new Font(Font.DIALOG, Font.BOLD, 48));
			clearJbutton.setText(clearJbutton.getNumber());
		}
		resetTarget.clear();

		if (beforeJButton != null) {
			beforeJButton.setIcon(baseImgIcon);
			beforeJButton.setVerticalTextPosition(SwingConstants.CENTER);
			beforeJButton.setFont(new Font(Font.DIALOG, Font.BOLD, 48));
			beforeJButton.setText(beforeJButton.getNumber());
			beforeJButton = null;
		}

		// 現在の選択中のボタンを初期化
		nowJButton = null;
		// リセット終了
		resetFlag = false;

	}

	public void showQuestion() {
		// クイズ表示
		log.trace("");

		// The quiz is looked up by the opened keyword, which is the button text set when the
		// button was opened.
		QuizData quizData = quizMap.get(nowJButton.getText());

		QuestionDialog questionDialog = new QuestionDialog(parent, quizData,nowJButton.getKeyword());
		SoundEffect.getInstance().exec("QUESTION_VIEW");
		questionDialog.setVisible(true);

		// 正解の場合の後処理
		if (questionDialog.getResult()) {
			// パネル更新
			beforeJButton.setEnabled(false);
			// A correct answer locks both buttons of the pair in the player's colour, then the
			// point dialog's value is added to the player; this path passes 0 to the point dialog
			// where the chance path passes 1000.
			if(player != null)
			{
				beforeJButton.setBackground(player.getPlayerColer());
			}
			beforeJButton = null;
			if(player != null)
			{
				nowJButton.setBackground(player.getPlayerColer());
			}
			nowJButton.setEnabled(false);

			// 点数追加処理
			TokutenDialog tokutenDialog = new TokutenDialog(parent, 0);
			tokutenDialog.setVisible(true);

			// 点数更新
			if(player != null)
			{
				player.addTokuten(tokutenDialog.getTokuten());
				parent.addTokuten(player);
			}

		} else {
			// 不正解の場合の後処理
			resetFlag = true;
			// beforeJButton is still set, so the next reset closes both buttons of the pair.
			resetTarget.add(nowJButton);
		}

		questionFlag = false;
	}

	private void showChance(){

		log.trace("");

		// パネル更新
		if(player != null)
		{
			nowJButton.setBackground(player.getPlayerColer());
		}
		nowJButton.setEnabled(false);

		QuizData quizData = quizMap.get(nowJButton.getText());
		// チャンス問題表示
		QuestionDialog questionDialog = new QuestionDialog(parent, quizData,nowJButton.getKeyword());

		SoundEffect.getInstance().exec("QUESTION_VIEW");
		// The answer result is not read here, so a chance always goes on to point entry.
		questionDialog.setVisible(true);

		// 点数追加処理
		TokutenDialog tokutenDialog = new TokutenDialog(parent, 1000);
		tokutenDialog.setVisible(true);

		// 点数更新
		if(player != null)
		{
			player.addTokuten(tokutenDialog.getTokuten());
			parent.addTokuten(player);
			
			//直前の札を閉じる
			if (beforeJButton != null) {
				// An unpaired button opened before the chance is closed by the reset that the next
				// click performs; the chance button itself stays disabled and face up.
				resetTarget.add(beforeJButton);
			}
		}

		resetFlag = true;
		chanceFlag = false;

	}
}
