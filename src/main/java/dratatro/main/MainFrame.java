/*
 * Builds the quiz board window from a configuration path and wires three panels: the
 * current-player bar on top, the GamePanel grid in the centre and the player score tiles below.
 * The panels call back into this frame. A player tile click goes through selectPlayer to both the
 * bar and the grid, and a scored answer in the grid goes through addTokuten to the matching score
 * tile. The bar's end button calls endGame, which looks for the single highest score among the
 * configured players, falls back to a choice dialog on a tie or when the user opts out, and then
 * shows the winner.
 */
package dratatro.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import dratatro.base.Config;
import dratatro.base.PlayerData;
import dratatro.panel.ChoiceDialog;
import dratatro.panel.GamePanel;
import dratatro.panel.NowPlayerPanel;
import dratatro.panel.PlayerPanelManager;
import dratatro.panel.WinnerDialog;
import dratatro.sound.SoundEffect;

public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private static Log log = LogFactory.getLog(MainFrame.class);
	
	private GamePanel gamePanel = null;

	private NowPlayerPanel nowPlayerPanel = null;

	private PlayerPanelManager playerPanelManager=null;
	
	private Config conf = null;

	public static void main(String[] args) {
	
		log.trace("args=" + args);

		try {
			// The first argument is the config path; with no arguments the index error is caught
			// below and logged, and no window appears.
			MainFrame main = new MainFrame(args[0]);
			main.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			main.setVisible(true);
		} catch (Exception e) {
			log.fatal(e);
		}
	}
	
	/**
	 * コンストラクタ
	 */
	public MainFrame(String config) throws Exception{

		log.trace("config" + config);
		setLayout(new BorderLayout());

		//コンフィグ読み込み
		conf = new Config(config);
		gamePanel = new GamePanel(this,conf.getRow(), conf.getColumn(),conf.getButtonList());
		// The base image is applied to every button right after construction, since GamePanel
		// treats a button as unopened only while its icon is that same base image.
		gamePanel.setImagePath(conf.getBaseImagePath());
		gamePanel.setQuizData(conf.getQuizMap());
		
		playerPanelManager = new PlayerPanelManager(this);
		playerPanelManager.setPlayer(conf.getPlayerList());

		nowPlayerPanel = new NowPlayerPanel(this);
		
		add(nowPlayerPanel, BorderLayout.NORTH);
		add(gamePanel, BorderLayout.CENTER);
		add(playerPanelManager, BorderLayout.SOUTH);

		this.setExtendedState(JFrame.MAXIMIZED_BOTH);

	}
	
	/**
	 * Switching player also clears GamePanel's open buttons and any pending reset, unless a
	 * question or chance is pending.
	 */
	public void selectPlayer(PlayerData playerData){
		log.trace("playerData=" + playerData);
		nowPlayerPanel.setPlayer(playerData);
		gamePanel.setPlayer(playerData);
	}
	
	public void addTokuten(PlayerData playerData){
		log.trace("playerData=" + playerData);

		playerPanelManager.changeTokuten(playerData);
	}
	
	public void endGame(){
		log.trace("");

		PlayerData winner = null;								//勝利者
		List<PlayerData> sameList = new ArrayList<PlayerData>();//同得点のプレイヤー
		
		// Yes scans the scores for a leader; No, or closing the prompt, sends every configured
		// player to the choice dialog.
		int ret = JOptionPane.showConfirmDialog(this, "勝利チームを自動で決定しますか？", "勝利チーム選択方法", JOptionPane.YES_NO_OPTION);
		if(ret == JOptionPane.YES_OPTION){
			List<PlayerData> list = conf.getPlayerList();
			
			// Each player is compared only with the current leader, and sameList holds everyone
			// tied with it and is emptied when a higher score appears. For example, scores 5, 5, 7
			// give [A, B] and then C alone, while 5, 5, 3 leave [A, B] for the dialog.
			for(PlayerData player:list){
				if(winner == null){
					winner = player;
					continue;
				}
				
				int winnerPoint = winner.getTokuten();
				int playerPoint = player.getTokuten();
				
				if( winnerPoint < playerPoint){
					winner = player;
					sameList.clear();			// 同得点リストクリア
					continue;
				}
				
				if( winnerPoint == playerPoint){
					// 現在の勝者は何度も追加しない
					if(!sameList.contains(winner)){
						sameList.add(winner);
					}
					sameList.add(player);
					continue;
				}
				
			}
			
			// 同得点リストが存在する
			if(sameList.size() > 0){
				// On a tie the dialog result replaces the leader, so closing the dialog without a
				// choice leaves winner null.
				winner = callChoiceDialog(sameList);
			}
		}// end if 自動決定か手動選択かのif
		else
		{
			winner = callChoiceDialog(conf.getPlayerList());
		}
		
		// 勝者表示
		if(winner != null){
			WinnerDialog winnerDialog = new WinnerDialog(this,winner,conf.getWinnerPresent(),conf.getWinnerMessage());
			SoundEffect.getInstance().exec("WINNER");
			winnerDialog.setVisible(true);
		}
		else
		{
			JOptionPane.showConfirmDialog(this, "勝利チームが選択されていません", "", JOptionPane.DEFAULT_OPTION);
		}
	}
	
	/**
	 * プレイヤー一覧を表示し、勝利チームを選択させるダイアログのコール
	 * @param list
	 * @return　勝者のデータ
	 */
	private PlayerData callChoiceDialog(List<PlayerData> list){

		ChoiceDialog choiceDialog = new ChoiceDialog(this,list);
		// Height grows by 20 per player to match ChoiceDialog's 20-pixel radio rows, e.g. 3
		// players give 350 by 160.
		choiceDialog.setPreferredSize(new Dimension(350, 100 + 20 * list.size()));
		choiceDialog.pack();
		choiceDialog.setLocationRelativeTo(this);
		choiceDialog.setVisible(true);
		return choiceDialog.getWinner();

	}

}
