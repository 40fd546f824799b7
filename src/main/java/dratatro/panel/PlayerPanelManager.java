/*
 * Bottom strip that builds one PlayerPanel per configured player in list order. It keeps a map
 * from each PlayerData to its panel, so a score change is shown on the right tile.
 */
package dratatro.panel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dratatro.base.PlayerData;
import dratatro.main.MainFrame;

/**
 * プレイヤーパネルの集合管理パネル
 */
public class PlayerPanelManager extends Panel{
	
	private static final long serialVersionUID = 1L;
	
	// 呼び出し元フレーム
	private MainFrame parent = null;
	// プレイヤーパネルのMap(キーはプレイヤーデータ）
	private Map<PlayerData,PlayerPanel> playerPanelMap = new HashMap<PlayerData,PlayerPanel>();
	/**
	 * コンストラクタ
	 */
	public PlayerPanelManager(MainFrame parent){
		this.parent = parent;
		
		// レイアウト
		setLayout(new FlowLayout());
		setBackground(Color.WHITE);

	}

	/**
	 * プレイヤーの設定
	 * @param playerDataList プレイヤーリスト
	 */
	public void setPlayer(List<PlayerData> playerDataList){

		for(PlayerData playerData :playerDataList){
			PlayerPanel playerPanel = new PlayerPanel(parent);
			playerPanel.setPalyer(playerData);
			add(playerPanel);
			// A duplicate key replaces the map entry, though both panels stay on screen.
			playerPanelMap.put(playerData, playerPanel);
		}
	}
	
	/**
	 * 指定したプレイヤーの得点表示を更新する
	 * @param playerData　プレイヤーデータ
	 */
	public void changeTokuten(PlayerData playerData){
		
		// 点数更新
		PlayerPanel playerPanel = playerPanelMap.get(playerData);
		// A player never registered here is ignored.
		if(playerPanel != null){
			playerPanel.changeTokuten();
		}
	}

}
