/*
 * Top bar showing the current player's name on a button, with their colour as the background.
 * MainFrame updates it through setPlayer on each player switch. Clicking the name asks whether to
 * end the game and, on yes, hands control to MainFrame.endGame.
 */
package dratatro.panel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import dratatro.base.PlayerData;
import dratatro.main.MainFrame;
import dratatro.sound.SoundEffect;

public class NowPlayerPanel extends Panel implements ActionListener {

	private static final long serialVersionUID = 1L;

	// 呼び出し元フレーム
	private MainFrame parent = null;
	private JLabel title = new JLabel("プレイヤー：");
	private JButton player = new JButton();
	private PlayerData playerData = null;

	/**
	 * コンストラクタ
	 * @param parent
	 */
	public NowPlayerPanel(MainFrame parent){
		this.parent = parent;

		// レイアウト
		setLayout(new FlowLayout());
		setBackground(Color.WHITE);

		// 現在プレイ中のプレイヤーの表示
		title.setFont(new Font(Font.DIALOG,Font.BOLD,24));
		player.setFont(new Font(Font.DIALOG,Font.BOLD,24));

		player.addActionListener(this);

		add(title);
		add(player);

	}

	public void setPlayer(PlayerData playerData){

		// The sound plays on every call before the update, even when the same player is selected
		// again.
		SoundEffect.getInstance().exec("PLAYER_CHANGE");
		this.playerData = playerData;
		player.setText(playerData.getPlayerName());
		setBackground(playerData.getPlayerColer());

	}

	/**
	 * クリックされた場合の処理
	 */
	public void actionPerformed(ActionEvent e) {

		// 終了確認ダイアログ
		int ret = JOptionPane.showConfirmDialog(parent, "終了しますか？","title",JOptionPane.YES_NO_OPTION);
		// Any answer other than yes, including closing the prompt, keeps the game running.
		if(ret == JOptionPane.YES_OPTION){
			parent.endGame();
		}
	}

	/**
	 * 現在のプレイヤーのデータを取得する
	 * @return プレイヤーデータ
	 */
	public PlayerData	getPlayerData()
	{
		return playerData;
	}
}
