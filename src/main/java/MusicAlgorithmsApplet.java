/*
 * The applet that holds the program: a settings panel above a MidiPlayer. The settings panel
 * drives one MusicDataManager of one or two voices (data set, length, pitch and duration
 * algorithms and ranges, scale and key, replacements and silence); each change rebuilds the
 * player from the manager's voices. Pitches that a person sees or types are piano keys (MIDI note
 * minus 20), durations are indexes into the manager's duration table.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class MusicAlgorithmsApplet extends JApplet implements ActionListener {
    /**
     * These flags mirror the player's mute boxes. rebuildPlayer clicks the new player's box for
     * each flag that is true, so a mute outlives a rebuild.
     */
    public boolean trackOneMuted;
    public boolean trackTwoMuted;
    /**
     * Beats per minute, kept across rebuilds so that each new player can start at the same tempo.
     */
    public int currentTempo = 120;

    public MidiPlayer _midiPlayer;
    public MusicDataManager _manager = new MusicDataManager();
    public JPanel _playerPanel;
    public JPanel _settingsPanel;

    /**
     * Indexed in step with _setNames and _setBox. chosenSet returns these objects as they are,
     * except the Powers and Your numbers entries, which it rebuilds from the Power and Numbers
     * fields. For those two, the entries here give only the blurb and the type to test.
     */
    private final DataSet[] _sets = {new PiSequence(), new PhiSequence(), new ESequence(),
        new FibonacciSequence(), new Integers(), new PascalTriSequence(), new PowersSequence(2),
        new SineSequence(), new UserDefinedSet(null)};
    private final String[] _setNames = {"Pi", "Phi", "e", "Fibonacci", "Integers",
        "Pascal's triangle", "Powers", "Sine", "Your numbers"};
    /**
     * Indexed in step with _algorithmNames. The pitch and duration boxes index the same three
     * objects, so one instance may serve both roles in every voice.
     */
    private final DistributionAlgorithm[] _algorithms = {new Div(), new Mod(), new LogCompression()};
    private final String[] _algorithmNames = {"Div", "Mod", "Log compression"};
    /**
     * A key's index is its semitone offset above C, and chosenScale passes that index on, so D is
     * 2.
     */
    private final String[] _keyNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    public JComboBox _setBox, _trackBox, _pitchAlgorithmBox, _scaleBox, _keyBox, _durationAlgorithmBox;
    public JLabel _blurbLabel, _messageLabel;
    public JTextField _powerField, _numbersField, _lengthField, _pitchLowField, _pitchHighField,
        _durationLowField, _durationHighField, _replacePitchField, _withPitchField,
        _replaceDurationField, _withDurationField, _silenceField;
    public JCheckBox _twoVoicesBox, _silenceBox;
    public JButton _applyButton, _replacePitchButton, _replaceDurationButton, _silenceButton;

    public static void main(String[] args) {
        JFrame frame = new JFrame("Music Algorithms");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        MusicAlgorithmsApplet applet = new MusicAlgorithmsApplet();
        frame.add(applet);
        // init must run before pack so that the frame is sized around the panels that init adds.
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    public void init() {
        createSettingsPanel();
        // Both voices come from the same default settings (pi, length 20, Div, keys 1 to 88, Major
        // in C, durations 0 to 6). Two voices match the Two voices box, which starts ticked.
        _manager.addMusicDataObject(createVoice(chosenSet()));
        _manager.addMusicDataObject(createVoice(chosenSet()));
        _playerPanel = new JPanel();
        _playerPanel.setPreferredSize(new Dimension(750, 480));
        _playerPanel.setBackground(Color.gray);
        add(_settingsPanel, BorderLayout.NORTH);
        add(_playerPanel, BorderLayout.CENTER);
        // The player starts on a MidiFile made with no arguments, not on these voices. The
        // manager's voices reach it only when an action ends in rebuildPlayer.
        _midiPlayer = new MidiPlayer();
        _midiPlayer.initialize(_playerPanel, this, new MidiFile());
    }

    /**
     * The Two voices box is set from this after every action, so the box reflects the manager
     * rather than the last click.
     */
    public boolean twoVoices() {
        return _manager.musicObjects.size() > 1;
    }

    /**
     * Greys out every control in the settings panel, nested ones included, so that no setting can
     * change during playback. setPanelsStop turns them all back on.
     */
    public void setPanelsPlay() {
        enableAll(_settingsPanel, false);
    }

    public void setPanelsStop() {
        enableAll(_settingsPanel, true);
    }

    /**
     * Recurses into each child. The cast holds because every child here is a Swing component, and
     * JComponent extends Container.
     */
    private void enableAll(Container container, boolean enabled) {
        for (Component component : container.getComponents()) {
            component.setEnabled(enabled);
            enableAll((Container) component, enabled);
        }
    }

    private void createSettingsPanel() {
        _settingsPanel = new JPanel();
        _settingsPanel.setLayout(new BoxLayout(_settingsPanel, BoxLayout.Y_AXIS));
        _settingsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        _settingsPanel.setBackground(Color.gray);

        // The first row holds the data set box and its blurb. The blurb label is taller than the
        // other rows' fields so that wrapped text fits.
        JPanel row = createRow(44);
        _setBox = createBox(row, "Data set ", _setNames, 140);
        _blurbLabel = createLabel(row, "", 560);
        _blurbLabel.setPreferredSize(new Dimension(560, 42));
        _blurbLabel.setMaximumSize(_blurbLabel.getPreferredSize());
        _blurbLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
        _blurbLabel.setHorizontalAlignment(JLabel.LEFT);
        // The <html> wrapping lets the JLabel wrap a long blurb over several lines. The box index
        // picks the matching entry of _sets.
        _setBox.addActionListener(e -> _blurbLabel.setText("<html>" + _sets[_setBox.getSelectedIndex()].blurb() + "</html>"));
        // JComboBox fires its action even when the index does not change, so this fills the blurb
        // for the first set before any choice is made.
        _setBox.setSelectedIndex(0);

        // chosenSet reads Power only for the Powers set and Numbers only for Your numbers.
        row = createRow(30);
        _powerField = createField(row, "Power ", "2", 35);
        _numbersField = createField(row, "Numbers ", "", 190);
        _lengthField = createField(row, "Length ", "20", 45);
        // Changing track sends "track", which copies that voice's ranges and length into the
        // fields. It leaves the set, algorithm, scale and key boxes as they are.
        _trackBox = createBox(row, "Track ", new String[]{"One", "Two"}, 65);
        _trackBox.setActionCommand("track");
        _trackBox.addActionListener(this);
        _twoVoicesBox = createCheckBox(row, " Two voices", true);
        _twoVoicesBox.setActionCommand("voices");
        _twoVoicesBox.addActionListener(this);

        row = createRow(30);
        // The boxes in this row and the next have no listener. Their choices take effect only when
        // Apply or Two voices builds a voice from them.
        _pitchAlgorithmBox = createBox(row, "Pitch ", _algorithmNames, 125);
        // Pitches here are piano keys: createVoice turns 1 to 88 into MIDI 21 to 108.
        _pitchLowField = createField(row, "Low ", "1", 35);
        _pitchHighField = createField(row, "High ", "88", 35);
        _scaleBox = createBox(row, "Scale ", ScaleFactory.getScaleNames(), 110);
        _scaleBox.setSelectedItem("Major");
        _keyBox = createBox(row, "Key ", _keyNames, 55);

        row = createRow(30);
        _durationAlgorithmBox = createBox(row, "Duration ", _algorithmNames, 125);
        // These are indexes into the duration table, where 0 to 6 spans 48 to 384 ticks.
        _durationLowField = createField(row, "Low ", "0", 35);
        _durationHighField = createField(row, "High ", "6", 35);
        _applyButton = createButton(row, "Apply", "apply");

        row = createRow(30);
        _replacePitchField = createField(row, "Replace pitch ", "", 35);
        _withPitchField = createField(row, "with ", "", 35);
        _replacePitchButton = createButton(row, "Replace", "pitch");
        _replaceDurationField = createField(row, "Replace duration ", "", 35);
        _withDurationField = createField(row, "with ", "", 35);
        _replaceDurationButton = createButton(row, "Replace", "duration");

        row = createRow(30);
        // The check box has no listener. Its state is read only when Set is pressed, and it
        // decides whether Set makes or clears silence on the typed key.
        _silenceBox = createCheckBox(row, " Silence on pitch", false);
        _silenceField = createField(row, "", "", 35);
        _silenceButton = createButton(row, "Set", "silence");
        // actionPerformed clears this at the start of every action and fills it with the message
        // of any failure.
        _messageLabel = createLabel(row, "", 450);
        _messageLabel.setForeground(Color.red);
    }

    private JPanel createRow(int height) {
        JPanel row = new JPanel();
        // Preferred and maximum sizes are equal, so the Y_AXIS BoxLayout keeps each row at its own
        // height instead of sharing out spare space.
        row.setPreferredSize(new Dimension(735, height));
        row.setMaximumSize(new Dimension(735, height));
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        row.setBackground(Color.gray);
        // Rows stack in the order they are created.
        _settingsPanel.add(row);
        return row;
    }

    private JLabel createLabel(JPanel row, String text, int width) {
        JLabel label = new JLabel(text, JLabel.RIGHT);
        label.setForeground(Color.black);
        return sized(row, label, width);
    }

    private JTextField createField(JPanel row, String label, String text, int width) {
        // A width of 0 sizes the label to its text. An empty text still adds a label.
        createLabel(row, label, 0);
        return sized(row, new JTextField(text), width);
    }

    private JComboBox createBox(JPanel row, String label, String[] items, int width) {
        createLabel(row, label, 0);
        JComboBox box = sized(row, new JComboBox(items), width);
        box.setBackground(Color.lightGray);
        return box;
    }

    private JButton createButton(JPanel row, String text, String command) {
        JButton button = sized(row, new JButton(text), 0);
        button.setActionCommand(command);
        // Every button reports to actionPerformed, which tells them apart by their action command.
        button.addActionListener(this);
        return button;
    }

    private JCheckBox createCheckBox(JPanel row, String text, boolean selected) {
        JCheckBox box = sized(row, new JCheckBox(text, selected), 0);
        box.setBackground(Color.gray);
        return box;
    }

    // Width 0 keeps the component's own width
    private <T extends JComponent> T sized(JPanel row, T component, int width) {
        // Every component gets a height of 26. The blurb label is resized after this call.
        component.setPreferredSize(new Dimension(width > 0 ? width : component.getPreferredSize().width, 26));
        // Maximum equals preferred, so the row's X_AXIS BoxLayout does not stretch the component
        // to fill the row.
        component.setMaximumSize(component.getPreferredSize());
        row.add(component);
        return component;
    }

    private int number(JTextField field) {
        // Surrounding spaces are trimmed. An empty or non-integer text throws
        // NumberFormatException, which actionPerformed reports as "Not a number".
        return Integer.parseInt(field.getText().trim());
    }

    /**
     * For most sets this returns the shared entry of _sets, so both voices and repeated applies
     * may hold the same object.
     */
    private DataSet chosenSet() {
        DataSet set = _sets[_setBox.getSelectedIndex()];
        if (set instanceof PowersSequence) {
            // A fresh sequence is built for the typed power. A bad Power text stops the action
            // with a NumberFormatException.
            return new PowersSequence(number(_powerField));
        }
        if (set instanceof UserDefinedSet) {
            ArrayList<Long> values = new ArrayList<Long>();
            // SmartParse finds numbers between any separators. longValue cuts each one to a long,
            // so 3.5 becomes 3 and -2.7 becomes -2.
            for (Double value : SmartParse.parse(_numbersField.getText())) {
                values.add(value.longValue());
            }
            // Text holding no number, such as "none", gives an empty list. The message reaches
            // _messageLabel through actionPerformed.
            if (values.isEmpty()) {
                throw new IllegalArgumentException("Type at least one number into Numbers");
            }
            return new UserDefinedSet(values);
        }
        return set;
    }

    private ScaleMap chosenScale() {
        // The scale name is passed as it appears in the box, and the key as its semitone offset.
        return ScaleFactory.createScale((String) _scaleBox.getSelectedItem(), _keyBox.getSelectedIndex());
    }

    // A voice made from the set and the other settings; building it checks every entry
    private MusicDataObject createVoice(DataSet set) {
        int length = number(_lengthField);
        // The length is checked before any voice exists, so a length that is too long leaves the
        // manager untouched.
        if (length > set.maxLength()) {
            throw new IllegalArgumentException("Length " + length + " is more than the "
                + set.maxLength() + " values of this set");
        }
        // The one data set feeds both the pitch values and the duration values.
        MusicDataObject voice = new MusicDataObject(set, set,
            _algorithms[_pitchAlgorithmBox.getSelectedIndex()],
            _algorithms[_durationAlgorithmBox.getSelectedIndex()], chosenScale(), length);
        // Keys become MIDI by adding 20, so 1 to 88 becomes 21 to 108. The duration range gets no
        // offset because it indexes the duration table.
        voice.setPitchRange(number(_pitchLowField) + 20, number(_pitchHighField) + 20);
        voice.setDurationRange(number(_durationLowField), number(_durationHighField));
        return voice;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Every edit targets the voice in the Track box, which is read before the switch.
        int voice = _trackBox.getSelectedIndex();
        _messageLabel.setText("");
        try {
            switch (event.getActionCommand()) {
                // This case only copies the voice's settings into the fields, turning MIDI back
                // into keys. It changes no music, so it returns before rebuildPlayer, though
                // finally still runs.
                case "track":
                    _pitchLowField.setText("" + (_manager.getMinPitchRange(voice) - 20));
                    _pitchHighField.setText("" + (_manager.getMaxPitchRange(voice) - 20));
                    _durationLowField.setText("" + _manager.getMinDurationRange(voice));
                    _durationHighField.setText("" + _manager.getMaxDurationRange(voice));
                    _lengthField.setText("" + _manager.getLength(voice));
                    return;
                case "voices":
                    // The box has already toggled when this runs. Ticked means add a voice built
                    // from the current fields; unticked means drop the second voice.
                    if (_twoVoicesBox.isSelected()) {
                        _manager.addMusicDataObject(createVoice(chosenSet()));
                    } else {
                        _manager.removeMusicDataObject(1);
                    }
                    break;
                case "apply":
                    apply(voice);
                    break;
                case "pitch":
                    _manager.replacePitches(number(_replacePitchField), number(_withPitchField), voice);
                    break;
                case "duration":
                    _manager.replaceDurations(number(_replaceDurationField), number(_withDurationField), voice);
                    break;
                case "silence":
                    // Silence takes a key, turns it into MIDI, and uses the check box to choose
                    // between setting and clearing.
                    _manager.setSilence(_silenceBox.isSelected(), number(_silenceField) + 20, voice);
                    break;
            }
            // This is reached only if the edit did not throw, so a failed edit keeps the old
            // player and MidiFile.
            rebuildPlayer();
        } catch (NumberFormatException e) {
            _messageLabel.setText("Not a number: " + e.getMessage());
        } catch (RuntimeException e) {
            _messageLabel.setText(e.getMessage());
        } finally {
            // This brings the box back in line with the manager: if adding a second voice failed,
            // the box the user ticked is unticked again.
            _twoVoicesBox.setSelected(twoVoices());
        }
    }

    /**
     * A whole voice is built only to check every entry and to read back its ranges. That voice is
     * never added; instead, the manager's existing voice is changed one setting at a time.
     */
    private void apply(int voice) {
        DataSet set = chosenSet();
        // Any bad entry throws here, before the manager is touched.
        MusicDataObject settings = createVoice(set);
        int length = settings.getLength();
        // A shorter length goes first, so that no step asks a data set for more values than it has
        if (length < _manager.getLength(voice)) {
            _manager.setLength(length, voice);
        }
        _manager.setPitchData(set, voice);
        _manager.setDurationData(set, voice);
        _manager.setPitchDistribution(_algorithms[_pitchAlgorithmBox.getSelectedIndex()], voice);
        _manager.setDurationDistribution(_algorithms[_durationAlgorithmBox.getSelectedIndex()], voice);
        _manager.setScaleMap(chosenScale(), voice);
        // createVoice was given key + 20, so these ranges come back as MIDI values, the unit the
        // manager keeps.
        _manager.setPitchRange(settings.getMinPitchRange(), settings.getMaxPitchRange(), voice);
        _manager.setDurationRange(settings.getMinDurationRange(), settings.getMaxDurationRange(), voice);
        // A longer length is set only here, once the new set is in place. For a shorter one, this
        // call repeats the earlier one.
        _manager.setLength(length, voice);
    }

    // A voice's pitches as piano keys, rests staying -1
    private int[] keys(int voice) {
        // A silenced voice is read through its silence values, which carry the rests. A voice
        // without silence is read through its final pitches.
        ArrayList<Integer> pitches = _manager.musicObjects.get(voice).hasSilence()
            ? _manager.getSilenceValues(voice) : _manager.getPitchFinalValues(voice);
        // Any negative value becomes -1, and every other value drops by 20, so MIDI 60 becomes key
        // 40.
        return pitches.stream().mapToInt(pitch -> pitch < 0 ? -1 : pitch - 20).toArray();
    }

    private int[] durations(int voice) {
        // Duration indexes pass through unchanged.
        return _manager.getDurationValues(voice).stream().mapToInt(Integer::intValue).toArray();
    }

    private void rebuildPlayer() {
        _midiPlayer._pitchesFirst = keys(0);
        _midiPlayer._durationsFirst = durations(0);
        if (twoVoices()) {
            _midiPlayer._pitchesSecond = keys(1);
            _midiPlayer._durationsSecond = durations(1);
        }
        // The old file closes only once the player has left it, so the player's thread never polls a closed one
        MidiFile oldFile = _midiPlayer.midifile;
        // The old panels are removed before initialize adds new ones into the same panel.
        _playerPanel.removeAll();
        _midiPlayer.initialize(_playerPanel, this, _manager.createMidiFile());
        oldFile.close();
        // This puts the applet's tempo on the new player's slider as (tempo - 30) / 5. The default
        // 120 gives step 18, and 240 gives the top step, 42.
        _midiPlayer._controlsPanel._tempoSlider.setValue((currentTempo - 30) / 5);
        // A click toggles the new player's box, so a track that was muted before the rebuild is
        // muted again.
        if (trackOneMuted) {
            _midiPlayer.mute1.doClick();
        }
        if (trackTwoMuted) {
            _midiPlayer.mute2.doClick();
        }
        // The panel's children changed after layout, so it must lay out and paint again to show
        // the new player.
        _playerPanel.revalidate();
        _playerPanel.repaint();
    }
}
