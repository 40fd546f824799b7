/*
 * Modal quiz screen sized to the owner frame: a keyword label over the quiz image, the question,
 * then one numbered button per answer from the quiz's answer map. Choosing an answer records
 * whether its map value is "true", shows the modal PhotoDialog for that outcome and then hides
 * itself. The caller reads getResult once setVisible returns, and closing the window without
 * answering leaves the result false.
 */
package dratatro.panel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import dratatro.base.QuizData;
import dratatro.sound.SoundEffect;

/**
 * 問題ダイアログ
 */
public class QuestionDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	// 結果
	private boolean result = false;
	// クイズデータ
	private QuizData quizData = null;
	// 親フレーム 写真を表示するのに必要
	Frame owner = null;

	/**
	 * コンストラクタ
	 * @param owner
	 * @param quizData
	 * @param keyword
	 */

	public QuestionDialog(Frame owner, QuizData quizData,String keyword) {
		// 親フレームにリンクしたダイアログ
		super(owner, true);
		this.owner = owner;
		
		this.quizData = quizData;

		JPanel jPanel = new JPanel();
		// One grid row per answer plus the image label and question rows, e.g. 4 answers make 6
		// equal rows.
		jPanel.setLayout(new GridLayout(quizData.getAnswerMap().size() + 2, 1));
		jPanel.setBackground(Color.WHITE);

		setBounds(0, 0, owner.getWidth(), owner.getHeight());

		setTitle("Question");
		JLabel jLabel = new JLabel(new ImageIcon(quizData.getImagePath()));
		jLabel.setText(keyword);
		jLabel.setVerticalTextPosition(SwingConstants.CENTER);
		jLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel.setFont(new Font(Font.DIALOG, Font.BOLD, 24));

		jPanel.add(jLabel);

		// 問題文
		JLabel questionLabel = new JLabel(quizData.getQuestion());
		questionLabel.setFont(new Font(Font.DIALOG, Font.PLAIN, 34));
		// 問題文を中央揃えにする
		questionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel.add(questionLabel);

		// 回答選択肢
		Map<String, String> map = quizData.getAnswerMap();
		Set<String> key = map.keySet();
		Iterator<String> iterator = key.iterator();

		// Numbering starts at 1 and follows the answer map's key order.
		int i = 1;
		while (iterator.hasNext()) {
			String mapKey = iterator.next();
			JButton jbutton = new JButton(getNumberStr(i) + "." + mapKey);
			jbutton.addActionListener(this);
			jbutton.setFont(new Font(Font.DIALOG, Font.BOLD, 48));

			jPanel.add(jbutton);

			i++;
		}

		add(jPanel);

	}

	/**
	 * 結果を返す
	 * @return true：正解  false：不正解
	 */
	public boolean getResult() {
		return result;
	}
	
	private String getNumberStr(int i) {

		String retValue = null;

		Vector<String> vec = new Vector<String>();

		// Index 0 is filler, so that i maps straight to its circled numeral for 1 to 9.
		vec.add("　");
		vec.add("①");
		vec.add("②");
		vec.add("③");
		vec.add("④");
		vec.add("⑤");
		vec.add("⑥");
		vec.add("⑦");
		vec.add("⑧");
		vec.add("⑨");

		// 丸数字が無い番号はそのまま数字で表示する
		retValue = i < vec.size() ? vec.get(i) : null;
		if (retValue == null) {
			retValue = Integer.toString(i);
		}
		return retValue;
	}

	/**
	 * 回答選択時の処理
	 */
	public void actionPerformed(ActionEvent e) {

		// 番号を除いた回答キーの抜き出し
		String[] keyList = e.getActionCommand().split("[.]", 2);
		// The split happens only at the first dot, so an answer key holding dots survives, e.g.
		// "②.3.14" gives key "3.14".
		String key = keyList[1];

		Map<String, String> map = quizData.getAnswerMap();
		String value = map.get(key);

		// Any value other than the exact string "true" counts as wrong.
		if (value.equals("true")) {
			
			result = true;
			// 写真ダイアログを作成して終了する
			PhotoDialog photoDialog = new PhotoDialog(owner,quizData.getPhotoPath(), true);
			SoundEffect.getInstance().exec("QUESTION_OK");
			photoDialog.setVisible(true);

		} else {
			PhotoDialog photoDialog = new PhotoDialog(owner,quizData.getPhotoPath(), false);
			SoundEffect.getInstance().exec("QUESTION_NG");
			photoDialog.setVisible(true);
		}

		// 自ウィンドウを消す
		setVisible(false);
	}

}
