package dratatro.panel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;

import dratatro.sound.SoundEffect;

/**
 * Dialog that hands out points, either by picking one of four buttons or as a fixed amount.
 */
public class TokutenDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** Points awarded; 0 until a button has been picked. */
	private int tokuten = 0;

	/** Buttons shown in the dialog. */
	private List<JButton> buttonList = new ArrayList<JButton>();

	/**
	 * Constructor.
	 *
	 * @param owner         owner frame
	 * @param DefineTokuten fixed points, or 0 or less to let the player pick A to D
	 */
	public TokutenDialog(Frame owner, int DefineTokuten) {

		// Modal: showing the dialog blocks the caller until a click hides it.
		super(owner, true);

		if (DefineTokuten <= 0) {
			// Four buttons A to D, one of which the player picks
			setLayout(new GridLayout(4, 1));

			// Covers the owner's full size from the screen origin, so owner must not be null.
			setBounds(0, 0, owner.getWidth(), owner.getHeight());

			JButton jbuttonA = new JButton("A");
			jbuttonA.setFont(new Font(Font.DIALOG, Font.BOLD, 120));
			JButton jbuttonB = new JButton("B");
			jbuttonB.setFont(new Font(Font.DIALOG, Font.BOLD, 120));
			JButton jbuttonC = new JButton("C");
			jbuttonC.setFont(new Font(Font.DIALOG, Font.BOLD, 120));
			JButton jbuttonD = new JButton("D");
			jbuttonD.setFont(new Font(Font.DIALOG, Font.BOLD, 120));

			jbuttonA.addActionListener(this);
			jbuttonB.addActionListener(this);
			jbuttonC.addActionListener(this);
			jbuttonD.addActionListener(this);

			buttonList.add(jbuttonA);
			buttonList.add(jbuttonB);
			buttonList.add(jbuttonC);
			buttonList.add(jbuttonD);

			add(jbuttonA);
			add(jbuttonB);
			add(jbuttonC);
			add(jbuttonD);

		} else {

			// Fixed points: a single button showing the amount
			this.tokuten = DefineTokuten;

			setLayout(new GridLayout(1, 1));

			setBounds(0, 0, owner.getWidth(), owner.getHeight());
			JButton jbuttonA = new JButton(DefineTokuten + " points");
			jbuttonA.setFont(new Font(Font.DIALOG, Font.BOLD, 180));
			jbuttonA.setBackground(Color.RED);
			jbuttonA.setForeground(Color.WHITE);
			jbuttonA.addActionListener(this);
			buttonList.add(jbuttonA);
			add(jbuttonA);

			// Plays as soon as the dialog is built, before it is shown.
			SoundEffect.getInstance().exec("TOKUTEN_HIGHT");
		}

	}

	/**
	 * Handles a button click: the first pick draws the points, the next click closes the dialog.
	 */
	public void actionPerformed(ActionEvent e) {

		// tokuten above 0 doubles as the "already picked" flag. In fixed mode it is set in the
		// constructor, so the first click closes the dialog.
		if (tokuten <= 0) {
			SoundEffect.getInstance().execWait("TOKUTEN_GET");

			JButton jbutton = (JButton) e.getSource();

			// A new generator is seeded from the clock on each pick.
			Random rnd = new Random(System.currentTimeMillis());

			// 0 to 950 in steps of 50
			this.tokuten = rnd.nextInt(20) * 50;
			// A drawn 0 is raised to 1, so the lowest award is 1, not 0. Otherwise the flag would
			// stay unset and the next click would draw again.
			if (tokuten == 0) {
				// at least 1, so the next click closes the dialog
				this.tokuten = 1;
			}
			jbutton.setText(this.tokuten + " points");

			// Sound depends on how high the points are
			if (this.tokuten > 600) {
				SoundEffect.getInstance().exec("TOKUTEN_HIGHT");

			} else if (this.tokuten > 400) {
				SoundEffect.getInstance().exec("TOKUTEN_MID");
			} else {
				SoundEffect.getInstance().exec("TOKUTEN_LOW");
			}

			// Reveal random amounts on the other buttons and disable them
			for (JButton otherButton : this.buttonList) {
				if (otherButton != jbutton) {

					// Each decoy is drawn on its own. It may repeat the picked amount or show 0
					// points.
					int point = rnd.nextInt(20);

					otherButton.setText(point * 50 + " points");
					otherButton.setEnabled(false);
				}
			}
		}
		else {
			// Both modes end the same way, hiding the dialog and releasing the modal wait.
			setVisible(false);
		}
	}

	/**
	 * Returns the points awarded.
	 *
	 * @return points
	 */
	public int getTokuten() {
		// Stays 0 until a pick in button mode. It is never 0 after a pick or in fixed mode.
		return this.tokuten;
	}

}
