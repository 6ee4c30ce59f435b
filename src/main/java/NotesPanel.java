/*
 * Shows one voice's value sequence as a row. The row holds a title, a note-name box (filled only
 * for pitch panels), the values before the current one, the current value and the values after it.
 * The constructor builds the row with fixed sizes and blanks it. resetPanel swaps in a new
 * sequence, and setNote redraws the fields for an index, where -1 means no current note.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class NotesPanel extends JPanel {

	private int[] _vals;
	private int _notes;
	private boolean _isPitchPanel;
	private Notes _noteNames;

	private JLabel _noteLabel;
	private JTextField _prevTF;
	private JTextField _currTF;
	private JTextField _nextTF;

	public NotesPanel (int width, int height, boolean isPitchPanel, int[] vals, boolean secondVoiceOn) {

		_vals = vals;
		// _notes caches the array length as setNote's upper bound, so it must be refreshed
		// together with _vals, as resetPanel does.
		_notes = vals.length;
		_isPitchPanel = isPitchPanel;
		_noteNames = new Notes();

		// Main panel settings
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setPreferredSize(new Dimension(width, height));
		this.setBackground(Color.lightGray);

		JLabel label = new JLabel((_isPitchPanel ? "Pitch" : "Duration") + ":   ", JLabel.RIGHT);
		label.setPreferredSize(new Dimension(70, 20));
		label.setMaximumSize(new Dimension(70, 20));
		label.setMinimumSize(new Dimension(70, 20));
		label.setForeground(Color.black);
		this.add(label);

		_noteLabel = new JLabel("", JLabel.CENTER);
		_noteLabel.setForeground(Color.red);
		_noteLabel.setBackground(Color.white);
		if (secondVoiceOn) {
			// The string is parsed as a hexadecimal RGB value, giving the second voice a colour
			// different from the red default.
			_noteLabel.setForeground(new Color(Integer.parseInt("1b5cab",16)));
		}
		_noteLabel.setBorder(new LineBorder(Color.black));
		_noteLabel.setOpaque(true);
		_noteLabel.setFont(new Font("SansSerif", Font.BOLD, 18));
		_noteLabel.setPreferredSize(new Dimension(45, 20));
		_noteLabel.setMaximumSize(new Dimension(45, 20));
		_noteLabel.setMinimumSize(new Dimension(45, 20));
		this.add(_noteLabel);

		label = new JLabel();
		label.setPreferredSize(new Dimension(10, 20));
		label.setMaximumSize(new Dimension(10, 20));
		label.setMinimumSize(new Dimension(10, 20));
		this.add(label);

		_prevTF = new JTextField(30);
		_prevTF.setHorizontalAlignment(JTextField.RIGHT);
		_prevTF.setBackground(Color.black);
		_prevTF.setForeground(Color.white);
		_prevTF.setFont(new Font("Courier New", Font.BOLD, 14));
		_prevTF.setPreferredSize(new Dimension(285, 20));
		_prevTF.setMaximumSize(new Dimension(285, 26));
		_prevTF.setMinimumSize(new Dimension(285, 26));
		this.add(_prevTF);

		_currTF = new JTextField(2);
		_currTF.setHorizontalAlignment(JTextField.CENTER);
		_currTF.setBackground(Color.white);
		_currTF.setForeground(Color.red);
		if (secondVoiceOn) {
			_currTF.setForeground(new Color(Integer.parseInt("1b5cab",16)));
		}
		_currTF.setFont(new Font("Courier New", Font.BOLD, 20));
		_currTF.setPreferredSize(new Dimension(35, 26));
		_currTF.setMaximumSize(new Dimension(35, 30));
		_currTF.setMinimumSize(new Dimension(35, 30));
		this.add(_currTF);

		_nextTF = new JTextField(30);
		_nextTF.setHorizontalAlignment(JTextField.LEFT);
		_nextTF.setBackground(Color.black);
		_nextTF.setForeground(Color.white);
		_nextTF.setFont(new Font("Courier New", Font.BOLD, 14));
		_nextTF.setPreferredSize(new Dimension(285, 20));
		_nextTF.setMaximumSize(new Dimension(285, 26));
		_nextTF.setMinimumSize(new Dimension(285, 26));
		this.add(_nextTF);

		setNote(-1);
	}

	protected void resetPanel(int [] vals) {
		_vals = vals;
		_notes = vals.length;
		setNote(-1);
	}

	protected void setNote(int note) {

		// Only set notes if we have to
		if (note == -1) _noteLabel.setText("");
		else if (_isPitchPanel) {
			// Notes looks a value up at index value - 1 of 88 entries, so pitch values must lie
			// between 1 and 88. Any negative value is shown as rest.
			String pitchName = _vals[note] >= 0 ? _noteNames.getPitchStr(_vals[note]) : "rest";
			_noteLabel.setText(pitchName);
		}

		_currTF.setText((note != -1) ? ("" + _vals[note]) : "");

		// Earlier values are prepended from note - 1 downward, each followed by a comma, until the
		// text reaches 29 characters. For values 60,62,64,65 at note 3 the text becomes 60,62,64,
		// and "...," is prepended only when earlier values were left out.
		if (note < 1) _prevTF.setText("");
		else {
			String text = "";
			int i = note - 1;
			for (; (i > -1) && (text.length() < 29); i--) {
				text = _vals[i] + "," + text;
			}
			if (i > -1) text = "...," + text;
			_prevTF.setText(text);
		}
		
		// Bounds checking
		if (note == _notes - 1) _nextTF.setText("");
		else {
			// The check above also covers an empty sequence at note -1, since _notes - 1 is then
			// -1. Every value except index 0 gets a leading comma, so note 1 of 60,62,64,65 gives
			// ,64,65 continuing on from the current field, while note -1 starts at 60.
			String text = "";
			int i = note + 1;
			for (; (i < _notes) && (text.length() < 29); i++) {
				if (i > 0) text += ",";
				text += _vals[i];
			}
			if (i < _notes) text += ",...";
			_nextTF.setText(text);
		}
	}
}
