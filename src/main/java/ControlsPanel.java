/*
 * Builds the tempo and instrument controls stacked vertically and forwards each change to the
 * shared MidiPlayer. The tempo slider works in steps rather than beats per minute, and its
 * listener converts back, then updates the label, the player and the GUI's current tempo. The
 * instrument list is read from the default MIDI synthesizer, and each selection passes its list
 * index to the player.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiSystem;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ControlsPanel extends JPanel {
    public JLabel _tempoLabel;
    public JLabel _volumeLabel;
    public JSlider _tempoSlider;
    public JSlider _volumeSlider;
    private MidiPlayer _midiPlayer;
    public int _tempo;
    private int _volume;
    /**
     * Tempo runs 30 to 240 bpm in steps of 5, giving slider positions 0 to 42.
     */
    private final int TEMPO_MIN = 30;
    private final int TEMPO_MAX = 240;
    private final int TEMPO_INC = 5;
    private final int VOL_INC = 1;
    private final int VOL_MAX = 100;
    private final int VOL_MIN = 0;
    private JComboBox _instCB;
    private String[] _instNames;

    public ControlsPanel(int width, int height, MidiPlayer midiPlayer) {
        // Defaults are set before the panels are built, since createTempoPanel derives the slider
        // start and the first setTempo from _tempo.
        _volume = 50;
        _tempo = 120;
        _midiPlayer = midiPlayer;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setPreferredSize(new Dimension(width, height));
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        setBackground(Color.gray);
        // Empty grey spacer, added after the two control rows.
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(20, 20));
        panel.setBackground(Color.GRAY);
        createTempoPanel();
        
        createInstrumentPanel();
        add(panel);
    }

    private void createTempoPanel() {
        JPanel tempoPanel = new JPanel();
        tempoPanel.setPreferredSize(new Dimension(500, 30));
        tempoPanel.setMaximumSize(new Dimension(500, 30));
        tempoPanel.setMinimumSize(new Dimension(500, 30));
        tempoPanel.setLayout(new BoxLayout(tempoPanel, BoxLayout.X_AXIS));
        tempoPanel.setBackground(Color.gray);
        JLabel label = new JLabel("Tempo ", JLabel.RIGHT);
        label.setPreferredSize(new Dimension(70, 30));
        label.setForeground(Color.black);
        tempoPanel.add(label);
        //slider to control tempo
        _tempoSlider = new JSlider(JSlider.HORIZONTAL, 0,
                (TEMPO_MAX - TEMPO_MIN) / TEMPO_INC, (_tempo - TEMPO_MIN) / TEMPO_INC);
        _tempoSlider.setBackground(Color.gray);
        //code to set tempo to default 120 bpm
        _midiPlayer.setTempo(_tempo);
        // Slider value v maps to tempo v*5+30, so start position 18 is 120 bpm and position 19 is
        // 125. The compare skips values that resolve to the tempo already held, so setTempo and
        // the label change only on a real step.
        _tempoSlider.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider) e.getSource();
                int val = source.getValue();
                if (_tempo != ((val * TEMPO_INC) + TEMPO_MIN)) {
                    _tempo = ((val * TEMPO_INC) + TEMPO_MIN);
                    _tempoLabel.setText("" + _tempo);
                    _midiPlayer.setTempo(_tempo);
                    //this next statement will allow us to know if the tempo changes
                    _midiPlayer.musicGui.currentTempo = _tempo;
                }
            }
        });
        // Tick spacing of 1 with snapping keeps the slider on whole positions, each one tempo
        // step.
        _tempoSlider.setMajorTickSpacing(1);
        _tempoSlider.setSnapToTicks(true);
        _tempoSlider.setToolTipText("Click to adjust tempo");
        _tempoSlider.setPreferredSize(new Dimension(100, 30));
        tempoPanel.add(_tempoSlider);
        _tempoLabel = new JLabel("" + _tempo, JLabel.RIGHT);
        _tempoLabel.setPreferredSize(new Dimension(25, 30));
        _tempoLabel.setForeground(Color.black);
        tempoPanel.add(_tempoLabel);
        label = new JLabel(" bpm", JLabel.LEFT);
        label.setPreferredSize(new Dimension(30, 30));
        label.setForeground(Color.black);
        tempoPanel.add(label);
        add(tempoPanel);
    }

    private void createInstrumentPanel() {
        JPanel instrumentPanel = new JPanel();
        instrumentPanel.setPreferredSize(new Dimension(250, 30));
        instrumentPanel.setMaximumSize(new Dimension(250, 30));
        instrumentPanel.setMinimumSize(new Dimension(250, 30));
        instrumentPanel.setLayout(new BoxLayout(instrumentPanel, BoxLayout.X_AXIS));
        instrumentPanel.setBackground(Color.gray);
        JLabel label = new JLabel("Instrument ", JLabel.RIGHT);
        label.setPreferredSize(new Dimension(70, 30));
        label.setForeground(Color.black);
        instrumentPanel.add(label);
        // An empty array is the fallback, so a failed synthesizer lookup leaves the combo box
        // empty rather than failing.
        Instrument[] inst = new Instrument[0];
        
        try {
            inst = MidiSystem.getSynthesizer().getAvailableInstruments();
        } catch (Exception e) {
        	System.out.println("Exception...");
        }
        int len = inst.length;
        // At most 128 names are listed, the size of the standard General MIDI program set.
        if (len > 128) {
            len = 128;
        }
        // Names are shortened only when every one starts with "Instrument "; an empty list also
        // keeps this true, and the loop then does nothing.
        boolean isJavaSB = true;
        _instNames = new String[len];
        for (int i = 0; i < len; i++) {
            _instNames[i] = inst[i].toString();
            if (!_instNames[i].startsWith("Instrument ")) {
                isJavaSB = false;
            }
        }
        if (isJavaSB) {
            int i,j;
            for (i = 0; i < len; i++) {
                boolean paren = false;
                // Scans from the end, first past the last '(' and then to the last letter before
                // it, so j ends on the final letter of the name part.
                for (j = _instNames[i].length() - 1; (j > -1) &&
                        (!paren || !Character.isLetter(_instNames[i].charAt(j)));
                        j--) {
                    if (_instNames[i].charAt(j) == '(') {
                        paren = true;
                    }
                }
                // Index 11 skips the "Instrument " prefix; for example, "Instrument Piano (x)" at
                // position 0 becomes "1 - Piano".
                _instNames[i] = "" + (i + 1) + " - " + _instNames[i].substring(11, j + 1);
            }
        }
        _instCB = new JComboBox(_instNames);
        _instCB.setPreferredSize(new Dimension(155, 30));
        _instCB.setBackground(Color.lightGray);
        _instCB.setForeground(Color.black);
        _instCB.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Changing the selection also fires a DESELECTED event for the old item, so only
                // SELECTED is acted on, once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    int i = _instCB.getSelectedIndex();
                    // The combo index equals the position in the synthesizer's instrument array,
                    // because the names were built in that order.
                    _midiPlayer.changeInstrument(i);
                }
            }
        });
        _instCB.setToolTipText("Click to select instrument");
        instrumentPanel.add(_instCB);
        add(instrumentPanel);
    }
}
