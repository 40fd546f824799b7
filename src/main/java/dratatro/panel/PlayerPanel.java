/*
 * One player's tile: a name button in the player's colour that makes that player current through
 * MainFrame.selectPlayer, above a label with their score. setPalyer must run once before the panel
 * is used, since both the click and changeTokuten read the stored player data.
 */
package dratatro.panel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import dratatro.base.PlayerData;
import dratatro.main.MainFrame;

/**
 * プレイヤーパネル
 */
public class PlayerPanel extends Panel implements ActionListener {

	private static final long serialVersionUID = 1L;

	// 呼び出し元フレーム
	private MainFrame parent = null;
	// ボタン
	private JButton playerButton = null;
	// プレイヤーデータ
	private PlayerData playerData = null;
	// 得点
	private JLabel tokuten = new JLabel("0 points");

	/**
	 * コンストラクタ
	 */
	public PlayerPanel(MainFrame parent) {
		this.parent = parent;

		// レイアウト
		setLayout(new BorderLayout());

	}

	/**
	 * 初期化 プレイヤーの設定
	 * @param playerData
	 */
	public void setPalyer(PlayerData playerData) {

		this.playerData = playerData;

		// 選択ボタンの作成とリスナー設定
		playerButton = new JButton(playerData.getPlayerName());
		playerButton.setBackground(playerData.getPlayerColer());
		playerButton.setFont(new Font(Font.DIALOG, Font.BOLD,
				playerData.getFontSize()));
		playerButton.addActionListener(this);

		tokuten.setHorizontalAlignment(SwingConstants.TRAILING);
		tokuten.setFont(new Font(Font.DIALOG, Font.BOLD, playerData
				.getFontSize()));
		

		// 親フレームにセット
		add(playerButton, BorderLayout.NORTH);
		add(tokuten, BorderLayout.SOUTH);

	}

	/**
	 * ActionListener
	 * 
	 * 選択したプレイヤーを親フレームにセットする
	 */
	public void actionPerformed(ActionEvent e) {

		parent.selectPlayer(playerData);

	}

	/**
	 * 得点表示更新
	 */
	public void changeTokuten() {

		// Reads the score already updated on the shared PlayerData, so it must be called after
		// addTokuten.
		tokuten.setText(playerData.getTokuten() + " points");

	}

}
