/*
 * Modal result screen sized to the owner frame. A correct answer with a photo shows the result
 * label above the photo, a correct answer without one shows only a large label, and a wrong answer
 * shows a large label on a red background. Clicking any button hides the dialog, which returns
 * control to the caller that opened it.
 */
package dratatro.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

/**
 * 写真ダイアログ
 *
 * 回答結果と写真を表示し、クリックで閉じる
 */
public class PhotoDialog extends JDialog implements ActionListener{

	private static final long serialVersionUID = 1L;

	public PhotoDialog(Frame owner,String photoPath,boolean result) {
		// 親フレームにリンクしたダイアログ
		super(owner, true);

		// レイアウト
		setLayout(new BorderLayout());
		setBounds(0, 0, owner.getWidth(), owner.getHeight());

		JButton jbutton_result = null;
		JButton jbutton_photo = null;

		// 正解の場合
		if(result){
			// A photo is used only when the path is non-empty, and only then is the result button
			// small enough to share the window.
			if (photoPath != null && photoPath.length() != 0) {

				// 結果表示
				jbutton_result = new JButton("正解");
				jbutton_result.setFont(new Font(Font.DIALOG, Font.BOLD, 48));
				jbutton_result.setText("正解");
				jbutton_result.setHorizontalTextPosition(SwingConstants.CENTER);
				jbutton_result.setVerticalTextPosition(SwingConstants.TOP);

				jbutton_photo = new JButton(new ImageIcon(photoPath));
				jbutton_photo.addActionListener(this);

			} else {
				jbutton_result = new JButton("正解");
				jbutton_result.setFont(new Font(Font.DIALOG, Font.BOLD, 192));
			}

		}else{
			jbutton_result = new JButton("不正解");
			jbutton_result.setBackground(new Color(255, 100, 100));
			jbutton_result.setFont(new Font(Font.DIALOG, Font.BOLD, 192));

		}

		// 共通の処理（ボタンのクリック監視）
		jbutton_result.addActionListener(this);

		// Without a photo the result button fills the whole window.
		if(jbutton_photo!=null){
			add(jbutton_result, BorderLayout.NORTH);
			add(jbutton_photo, BorderLayout.CENTER);
		}else{
			add(jbutton_result, BorderLayout.CENTER);
		}

	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
	}

}
