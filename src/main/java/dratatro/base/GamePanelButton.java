package dratatro.base;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A JButton labelled with its number that holds an image, shown only when setIcon() is called.
 */
public class GamePanelButton extends JButton {

	/**
	 * シリアルバージョン
	 */
	private static final long serialVersionUID = 1L;

	/**
	 *  画像アイコン
	 */
	private ImageIcon imageIcon = null;

	/** ボタンの数字 */
	private String number = null;

	/** キーワード */
	private String keyword = null;

	/**
	 * @param number ボタンの数字
	 * @param keyword キーワード
	 */
	public GamePanelButton(String number, String keyword) {
		super(number);
		this.number = number;
		this.keyword = keyword;
	}

	/**
	 * 画像アイコンを設定します。
	 *
	 * @param imageIcon 画像アイコン
	 */
	public void setImageIcon(ImageIcon imageIcon){
		this.imageIcon = imageIcon;
	}

	/**
	 * 画像アイコンをセットします
	 */
	public void setIcon() {
		// Applies the image kept by setImageIcon. Before that the field is null, so the icon is
		// cleared.
		this.setIcon(this.imageIcon);
	}

	/**
	 * キーワードを取得します。
	 *
	 * @return キーワード
	 */
	public String getKeyword(){
		return keyword;
	}

	/**
	 * ボタンの数字を取得します。
	 *
	 * @return ボタンの数字
	 */
	public String getNumber(){
		return number;
	}
}
