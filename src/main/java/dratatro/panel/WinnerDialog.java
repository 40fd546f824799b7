package dratatro.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import dratatro.base.PlayerData;
import dratatro.sound.SoundEffect;

/**
 * Dialog where the winner picks one of four presents.
 */
public class WinnerDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** Whether the presents have already been opened. */
	private boolean openFlag = false;

	/** The four present buttons. */
	private JButton[] jbuttonList = new JButton[4];

	/** Present images keyed "image1" to "image4". */
	private Map<String, ImageIcon> winnerImage = null;

	/** Button texts keyed "select1" to "select4" and "present1" to "present4". */
	private Map<String, String> winnerMessage = null;

	/**
	 * Constructor.
	 *
	 * @param owner         owner frame
	 * @param playerData    winning player
	 * @param winnerImage   present images
	 * @param winnerMessage button texts
	 */
	public WinnerDialog(Frame owner, PlayerData playerData, Map<String, ImageIcon> winnerImage, Map<String, String> winnerMessage) {

		// Modal: the caller waits until the dialog is closed.
		super(owner, true);

		this.winnerImage = winnerImage;

		this.winnerMessage = winnerMessage;

		setLayout(new BorderLayout());

		// Sized to the owner, which must not be null.
		setBounds(0, 0, owner.getWidth(), owner.getHeight());

		// playerData must not be null; its name is placed inside the fixed message.
		JLabel jLabel = new JLabel("\u512a\u52dd\u306f"
				+ playerData.getPlayerName() + "\u3067\u3059\uff01\uff01");

		jLabel.setFont(new Font(Font.DIALOG, Font.BOLD, 48));

		// winnerMessage must hold select1 to select4 and present1 to present4. winnerImage must
		// hold image1 to image4.
		jbuttonList[0] = new JButton(winnerMessage.get("select1"));
		jbuttonList[1] = new JButton(winnerMessage.get("select2"));
		jbuttonList[2] = new JButton(winnerMessage.get("select3"));
		jbuttonList[3] = new JButton(winnerMessage.get("select4"));

		JPanel jPanel = new JPanel();
		jPanel.setLayout(new GridLayout(2, 2));

		for (int i = 0; i < jbuttonList.length; i++) {
			jbuttonList[i].setFont(new Font(Font.DIALOG, Font.BOLD, 48));
			jbuttonList[i].addActionListener(this);
			jPanel.add(jbuttonList[i]);
		}

		add(jLabel, BorderLayout.NORTH);
		add(jPanel, BorderLayout.CENTER);

	}

	/**
	 * Opens the presents: the clicked button gets the first present, the others the rest.
	 * Works only once.
	 */
	public void actionPerformed(ActionEvent e) {

		// Later clicks are ignored once the presents are open.
		if (openFlag == true)
			return;

		SoundEffect soundEffect = SoundEffect.getInstance();

		soundEffect.execWait("PRESENT_SELECT");
		soundEffect.exec("PRESENT_OPEN");

		JButton jbutton = (JButton) e.getSource();
		jbutton.setIcon(this.winnerImage.get("image1"));
		jbutton.setText(this.winnerMessage.get("present1"));
		jbutton.setHorizontalTextPosition(SwingConstants.CENTER);
		jbutton.setVerticalTextPosition(SwingConstants.TOP);

		// The remaining buttons get presents 2 to 4 in order
		int j = 2;
		for (int i = 0; i < jbuttonList.length; i++) {
			JButton jb = jbuttonList[i];
			if (jb != jbutton) {
				// Icon key is built from j, while the text comes from the switch below.
				String imageName = "image" + j;

				jb.setIcon(this.winnerImage.get(imageName));

				// Only the buttons not chosen are greyed. The clicked one keeps its colour.
				jb.setBackground(Color.GRAY);

				switch (j) {
				case 2:
					jb.setText(this.winnerMessage.get("present2"));
					break;
				case 3:
					jb.setText(this.winnerMessage.get("present3"));
					break;
				case 4:
					jb.setText(this.winnerMessage.get("present4"));
					break;
				default:
					break;
				}
				jb.setHorizontalTextPosition(SwingConstants.CENTER);
				jb.setVerticalTextPosition(SwingConstants.TOP);

				j++;
			}
		}

		// Set only after every button is filled, so one click opens all four.
		openFlag = true;

	}
}
