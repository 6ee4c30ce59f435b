/*
 * Builds a Swing strip with a slider over the notes of one pitch array, plus labels reading "At
 * note N of M". The slider runs from -1, meaning no note is selected, to the last note index. When
 * the slider moves, the change listener updates the note label and passes the new index to the
 * MidiPlayer and to its keys, pitches and durations panels, selected by this panel's id.
 * resetPanel swaps in a new pitch array, sets the selection back to -1 and resizes the slider.
 */
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Create a panel for a slider relative to a Note
*/
public class ProgressPanel extends JPanel
{
    private int _id;
    /**
     * The selected note index, or -1 when none is selected; it is public and is changed by the
     * slider listener.
     */
    public  int _curNote;
    private JLabel _curNoteLabel;
    private JLabel _notesLabel;
    private MidiPlayer  _midiPlayer;
    private int _notes;
    private int[] _pitches;
    private boolean _sliderEnabled;
    private JSlider slider;

    public ProgressPanel(int width, int height, MidiPlayer midiPlayer, int[] pitches, int id)
    {
        _id = id;
        _curNote = -1;
        _sliderEnabled = true;
        _midiPlayer = midiPlayer;
        _pitches = pitches;
        _notes = pitches.length;

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setPreferredSize(new Dimension(width, height));
        this.setBorder(new BevelBorder(BevelBorder.LOWERED));
        this.setBackground(Color.gray);

        // Panel with Progress Label and Slider and note
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(width,height));
        panel.setMaximumSize(new Dimension(width,height));
        panel.setMinimumSize(new Dimension(width,height));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBackground(Color.gray);

        // Progress Label
        JLabel label = new JLabel("Progress ", SwingConstants.RIGHT);
        label.setPreferredSize(new Dimension(60, 30));
        label.setForeground(Color.black);
        panel.add(label);

        // Slider
        slider = new JSlider(JSlider.HORIZONTAL, -1, _notes - 1, _curNote);
        slider.setBackground(Color.gray);
        slider.setEnabled(false);
        // The listener is not attached yet, so the player is told about the initial -1 here.
        _midiPlayer.setNote(_curNote, _id);
        slider.addChangeListener
        (
            new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    int val = ((JSlider)e.getSource()).getValue();
                    // Skips repeated values, so setting the slider to the index that is already
                    // selected triggers no updates.
                    if (val != _curNote)
                    {
                        _curNote = val;
                        // Shows one-based numbering: index 0 reads 1, and -1 reads ---.
                        _curNoteLabel.setText("" + (_curNote != -1 ? "" + (_curNote + 1) : "---"));
                        _midiPlayer.setNote(_curNote, _id);
                        // Lights the key at the note's pitch minus one, so a pitch of 60 lights
                        // key 59; -1 is passed through when nothing is selected.
                        _midiPlayer.getKeysPanel().lightKey(_curNote != -1 ? _pitches[_curNote] - 1 : _curNote, _id);
                        _midiPlayer.getPitchesPanel(_id).setNote(_curNote);
                        _midiPlayer.getDurationsPanel(_id).setNote(_curNote);
                    }
                }
            }
        );
        slider.setMajorTickSpacing(1);
        slider.setSnapToTicks(true);
        slider.setToolTipText("Click to select note");
        slider.setPreferredSize(new Dimension(480, 30));
        panel.add(slider);

        // Note Label
        label = new JLabel("At note ", SwingConstants.RIGHT);
        label.setPreferredSize(new Dimension(50, 30));
        label.setForeground(Color.black);
        panel.add(label);

        // Current Note Value Label
        _curNoteLabel = new JLabel("" + (_curNote != -1 ? "" + (_curNote + 1) : "---"), SwingConstants.RIGHT);
        _curNoteLabel.setPreferredSize(new Dimension(30, 30));
        _curNoteLabel.setForeground(Color.black);
        panel.add(_curNoteLabel);

        // Notes Label
        label = _notesLabel = new JLabel(" of " + _notes, SwingConstants.LEFT);
        label.setPreferredSize(new Dimension(50, 30));
        label.setForeground(Color.black);
        panel.add(label);
        this.add(panel);
    }

    protected void resetPanel(int[] pitches)
    {
        _pitches = pitches;
        _notes = pitches.length;

        // _curNote is set to -1 before setValue, so the listener sees no change and does not
        // notify the player or the other panels.
        _curNote = -1;
        setNote(_curNote);
        slider.setMaximum(_notes - 1);
        _notesLabel.setText(" of " + _notes);
    }

    protected void setNote(int note)
    {
        slider.setValue(note);
    }

    protected void setPosition(int microsecond)
    {
        slider.setValue(microsecond);
    }

    protected void setSliderEnabled(boolean enabled)
    {
        _sliderEnabled = enabled;
        slider.setEnabled(enabled);
        slider.setToolTipText(enabled ? "Click to select note" : null);
    }
}
