/*
 * Modal dialog listing the given players as a single-select radio group with a confirm button. The
 * caller blocks in setVisible until a valid choice hides it, then reads getWinner, which stays
 * null if the window is closed instead.
 */
package dratatro.panel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import dratatro.base.PlayerData;

/**
 * 勝利チーム選択ダイアログ
 */
public class ChoiceDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private List<JRadioButton> radioList = new ArrayList<JRadioButton>();
	private List<PlayerData> playerList = null;
	private PlayerData winner = null;

	public ChoiceDialog(Frame owner,List<PlayerData> playerList) {

		// Dialog設定

		super(owner, true);
		setLayout(null);

		this.playerList = playerList;

		// プレイヤーを追加
		ButtonGroup bg = new ButtonGroup();

		int i = 0;
		for (PlayerData data : playerList) {
			JRadioButton radio = new JRadioButton(data.getPlayerName());
			radioList.add(radio);

			// Positions are absolute because the layout is null: each row sits 20 pixels below the
			// last, and the button goes one row past the final radio.
			radio.setBounds(10, 10+20*i, 300, 20);
			add(radio);
			bg.add(radio);

			i++;
		}

		// ボタン
		JButton btn = new JButton("優勝者を決定する");
		btn.setBounds(10, 30+20*i, 150, 20);
		btn.addActionListener(this);
		add(btn);
	}

	public void actionPerformed(ActionEvent e) {

		String playerName = null;

		for (JRadioButton jrbtn : radioList) {
			if (jrbtn.isSelected()) {
				playerName = jrbtn.getText();
				break;
			}
		}

		if (playerName == null) {
			JOptionPane.showConfirmDialog(this, "勝利チームが選択されていません", "",
					JOptionPane.DEFAULT_OPTION);
			return;
		}

		// Matching is by display name and does not stop at the first hit, so with duplicate names
		// the last matching player is returned.
		for (PlayerData data : playerList) {
			if (playerName.equals(data.getPlayerName())) {
				winner = data;
				setVisible(false);
			}
		}

	}
	
	public PlayerData getWinner(){
		return winner;
	}
}
