package dratatro.base;

import java.awt.Color;

/**
 * Holds one player's name, colour and font size from the settings file, plus a running score that
 * starts at 0.
 */
public class PlayerData {

	/** 人名 */
	private String playerName = null;

	/** プレイヤーの色 */
	private Color playerColer = null;

	/** 得点 */
	private int tokuten = 0;

	/** フォントサイズ */
	private int fontSize = 0;

	/**
	 * @param playerName 人名
	 * @param playerColer プレイヤーの色
	 * @param fontSize フォントサイズ
	 */
	public PlayerData(final String playerName, final Color playerColer,final int fontSize){
		this.playerName = playerName;
		this.playerColer = playerColer;
		this.fontSize = fontSize;
	}

	/**
	 * プレイヤーの色を取得します。
	 *
	 * @return プレイヤーの色
	 */
	public Color getPlayerColer() {
		return playerColer;
	}

	/**
	 * 人名を取得します。
	 *
	 * @return 人名
	 */
	public String getPlayerName() {
		return playerName;
	}

	/**
	 * 得点を追加します。
	 *
	 * @param append 追加値
	 */
	public void addTokuten(final int append){
		// There is no bound or check, so a negative value lowers the score.
		tokuten += append;
	}

	/**
	 * 得点を取得します。
	 * @return 得点
	 */
	public int getTokuten(){
		return tokuten;
	}

	/**
	 * フォントサイズを取得します。
	 * @return フォントサイズ
	 */
	public int getFontSize(){
		return fontSize;
	}

}
