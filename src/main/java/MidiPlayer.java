/*
 * A Swing component that ties a MidiFile to display panels for one or two voices and shows which
 * note is sounding while the sequence plays. initialize() must run first. It seeds or copies the
 * pitch and duration arrays, adds tracks to the MidiFile on the first run, builds the panels, and
 * on the first call starts a background thread that polls the sequencer. That thread and the
 * transport methods (play, pause, resume, stop) share isRunning, the note indexes and
 * programChanges. The thread advances the panels by matching note-on events in the sequence's
 * tracks against the sequencer's current tick.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import javax.sound.midi.Instrument;
import javax.sound.midi.ShortMessage;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MidiPlayer extends JComponent
{
    private boolean twoHands; // are we doing a two-handed algo?
    /**
     * Index of the next voice-1 note the update thread will show; stop() and reaching the end
     * reset it to 0.
     */
    private int indexOne;
    /**
     * Index of the next voice-2 note, handled the same way as indexOne for the second track.
     */
    private int indexTwo;

    /**
     * Voice-1 pitches; their length also turns a note index into a fraction of playback length in
     * resume().
     */
    public int _pitchesFirst[];

    public int _durationsFirst[];

    public int _pitchesSecond[];

    public int _durationsSecond[];

    private MidiTrack _midiTrack;

    public ButtonsPanel _buttonsPanel;

    public KeysPanel _keysPanel;

    public NotesPanel _pitchesPanel;

    public NotesPanel _durationsPanel;

    public ControlsPanel _controlsPanel;

    public ProgressPanel _progressPanel;

    public ProgressPanel _progressPanelTwo;

    public NotesPanel _pitchesPanelTwo;
    public NotesPanel _durationsPanelTwo;

    public MidiFile midifile;

    public MusicAlgorithmsApplet musicGui;

    public Thread threadOne;

    /**
     * True until initialize() has seeded the test data; later calls reuse the existing arrays
     * instead of adding tracks again.
     */
    private boolean firstRun = true;

    public long pausePosition;

    public JCheckBox mute1;

    public JCheckBox mute2;

    /**
     * Counts instrument changes; each one inserts one event into every track, so the update thread
     * adds this count to the event index when looking for note-ons.
     */
    public int programChanges = 0;

    /**
     * Set by play() and resume(), cleared by pause(), stop() and end-of-sequence; the update
     * thread only advances panels while it is true.
     */
    public boolean isRunning;

    public void initialize(JPanel panel, MusicAlgorithmsApplet gui, MidiFile midiFile) {
        twoHands = true;
        indexOne = 0;
        indexTwo = 0;
        programChanges = 0;
        midifile = midiFile;
        musicGui = gui;
        ArrayList<Integer> list1 = new ArrayList<Integer>();
        ArrayList<Integer> list2 = new ArrayList<Integer>();
        ArrayList<Integer> dur1 = new ArrayList<Integer>();
        ArrayList<Integer> dur2 = new ArrayList<Integer>();
        if (firstRun) {
            // Seeds 20 notes with pitches 40 through 59, each lasting 5 ticks of the sequence's
            // 192 ticks per quarter note.
            int testLength = 20;
            _pitchesFirst = new int[testLength];
            _durationsFirst = new int[testLength];

            _pitchesSecond = new int[testLength];
            _durationsSecond = new int[testLength];

            for (int i = 0; i < testLength; i++) {
                _pitchesFirst[i] = i + 40;
                _pitchesSecond[i] = i + 40;
                _durationsFirst[i] = 5;
                _durationsSecond[i] = 5;
                list1.add(_pitchesFirst[i]);
                list2.add(_pitchesSecond[i]);
                dur1.add(_durationsFirst[i]);
                dur2.add(_durationsSecond[i]);
            }

            // Voice 1 is added first, so it becomes track 0 on channel 0 and voice 2 becomes track
            // 1 on channel 1; MuteAction and the update thread rely on that order.
            midifile.addTrack(list1, dur1);
            if (musicGui.twoVoices()) {
                midifile.addTrack(list2, dur2);
            }
            
            firstRun = false;
        } else {
            for (int i = 0; i < _pitchesFirst.length; i++){
                list1.add(_pitchesFirst[i]);
            }
            for (int i = 0; i < _durationsFirst.length; i++) {
                dur1.add(_durationsFirst[i]);
            }
            if (musicGui.twoVoices()) { 
                for (int i = 0; i < _pitchesSecond.length; i++){
                    list2.add(_pitchesSecond[i]);
                }
                for (int i = 0; i < _durationsSecond.length; i++){
                    dur2.add(_durationsSecond[i]);
                }
            }
        }
        _midiTrack = new MidiTrack(_pitchesFirst, _durationsFirst, _pitchesSecond, _durationsSecond, this);
        getParams();
        // The panels are built before the thread starts, because the thread calls panel methods as
        // soon as isRunning is true.
        createGUI(panel);
        // The first call starts the polling thread; it serves every later MidiFile and panels too.
        if (threadOne == null) {
            threadOne = new PanelUpdateThread(this);
            threadOne.start();
        }
    }

    public void getParams() {

    }

    private void createGUI(JPanel panel) {
        // The panels of both voices keep only the notes with non-negative pitches and their
        // durations, matching MidiFile.addNote, which adds no events for negative values.
        int list1WithoutSilence[] = withoutSilence(_pitchesFirst, _pitchesFirst);

        mute1 = new JCheckBox(" Mute");
        // The name is how MuteAction tells the boxes apart: "1" mutes track 0 and "2" mutes track
        // 1.
        mute1.setName("1");
        mute1.setPreferredSize(new Dimension(75, 100));
        mute1.addActionListener(new MuteAction(this));
        mute2 = new JCheckBox(" Mute");
        mute2.setName("2");
        mute2.setPreferredSize(new Dimension(75, 100));
        mute2.addActionListener(new MuteAction(this));
        mute1.setForeground(Color.white);
        mute2.setForeground(Color.white);
        mute1.setBackground(Color.gray);
        mute2.setBackground(Color.gray);
        

        // Pitches Block
        _pitchesPanel = new NotesPanel(735, 40, true, list1WithoutSilence, false);

        // Durations Block
        _durationsPanel = new NotesPanel(735, 40, false, withoutSilence(_durationsFirst, _pitchesFirst), false);

        // Progress Block
        _progressPanel = new ProgressPanel(735, 50, this, list1WithoutSilence, 1);

        // Pitches Block for Voice 2
        if (musicGui.twoVoices()) {
            // Voice-2 panels exist only with two voices; otherwise getPitchesPanel(2) and its
            // siblings return null, so callers check twoVoices() first.
            int list2WithoutSilence[] = withoutSilence(_pitchesSecond, _pitchesSecond);
            _pitchesPanelTwo = new NotesPanel(735, 40, true, list2WithoutSilence, true);

            // Durations Block
            _durationsPanelTwo = new NotesPanel(735, 40, false, withoutSilence(_durationsSecond, _pitchesSecond), true);

            // Progress Block
            _progressPanelTwo = new ProgressPanel(735, 50, this, list2WithoutSilence, 2);
        }

        // Keys Block
        _keysPanel = new KeysPanel(735, 68);

        _buttonsPanel = new ButtonsPanel(180, 100, this);

        _controlsPanel = new ControlsPanel(350, 100, this);

        panel.add(_pitchesPanel);
        panel.add(_durationsPanel);
        if (musicGui.twoVoices()) {
            panel.add(_pitchesPanelTwo);
            panel.add(_durationsPanelTwo);
        }
        panel.add(_progressPanel);
        if (musicGui.twoVoices()) {
            panel.add(_progressPanelTwo);
        }
        panel.add(_keysPanel);
        panel.add(_buttonsPanel);
        panel.add(_controlsPanel);
    }

    private int[] withoutSilence(int[] values, int[] pitches) {
        return IntStream.range(0, pitches.length).filter(i -> pitches[i] >= 0).map(i -> values[i]).toArray();
    }

    protected void changeInstrument(int index) {
        // setInstrument pauses playback and inserts a program change into every track.
        midifile.setInstrument(index);
        programChanges++;
        // Restarts only if playback was on before the change, resuming from the saved position and
        // applying the controls panel's tempo again.
        if (isRunning) {
            midifile.resume();
            midifile.setTempoBPM(_controlsPanel._tempo);
        }
    }

    protected Instrument[] getInstruments() {
        return null;
    }

    public void pause(){
        isRunning = false;
        // Keeps the microsecond position returned by MidiFile.pause().
        pausePosition = midifile.pause();
    }

    public void resume(int note, int channel) {
        isRunning = true;
        if (channel == 1) {
            // Example: note 5 of 20 pitches gives 0.25, so playback jumps to a quarter of the
            // total length.
            midifile.resume((float) ((note * 1.0) / _pitchesFirst.length));
            indexOne = note;

            // Voice-1 panels jump to the chosen note, while voice-2 panels redisplay its current
            // indexTwo.
            getPitchesPanel(1).setNote(indexOne);
            getDurationsPanel(1).setNote(indexOne);
            getProgressPanel(1).setNote(indexOne);

            getProgressPanel(1).setSliderEnabled(true);
            if (musicGui.twoVoices()) {
                getPitchesPanel(2).setNote(indexTwo);
                getDurationsPanel(2).setNote(indexTwo);
                getProgressPanel(2).setNote(indexTwo);

                getProgressPanel(2).setSliderEnabled(true);
            }
            // Uses the same button pattern the update thread sets while notes advance.
            getButtonsPanel().setEnabledStates(false, false, true, true);
        } else {
            // A voice-2 seek only moves the sequencer; no index or panel changes.
            midifile.resume((float) ((note * 1.0) / _pitchesSecond.length));
        }

    }

    protected void play() {
        isRunning = true;
        if (_buttonsPanel.paused()) {
            if (!midifile.getSequencer().isRunning()) {
                // A positive tick means playback stopped mid-sequence, so it continues from the
                // saved position; otherwise it starts from zero with the chosen tempo.
                if (midifile.getSequencer().getTickPosition() > 0){
                    midifile.resume();
                } else {
                    midifile.getSequencer().setMicrosecondPosition(0);
                    midifile.setTempoBPM(_controlsPanel._tempo);
                    midifile.play();
                }
            } else {
                // If the sequencer still runs, resume() pauses it first and then restarts at the
                // pause position.
                midifile.setTempoBPM(_controlsPanel._tempo);
                midifile.resume();
            }
        } else {
            // When not paused, the tempo is set and play() rebinds the sequence before starting.
            midifile.setTempoBPM(_controlsPanel._tempo);
            midifile.play();
        }
    }

    protected void stop() {
        midifile.stop();
        isRunning = false;
        // Rewinds to tick 0 and resets the indexes, so the display and the next play both begin at
        // the first note.
        midifile.getSequencer().setTickPosition(0);
        indexOne = 0;
        getPitchesPanel(1).setNote(indexOne);
        getDurationsPanel(1).setNote(indexOne);
        getProgressPanel(1).setNote(indexOne);
        getProgressPanel(1).setSliderEnabled(false);
        // The same button pattern the update thread sets when the sequence ends.
        getButtonsPanel().setEnabledStates(false, true, false, false);
        if (musicGui.twoVoices()){
            indexTwo = 0;
            getPitchesPanel(2).setNote(indexTwo);
            getDurationsPanel(2).setNote(indexTwo);
            getProgressPanel(2).setNote(indexTwo);
            getProgressPanel(2).setSliderEnabled(false);
        }
    }

    protected void step() {

    }

    protected void setNote(int note, int channel) {

    }

    protected void setVolume(int volume) {

    }

    protected void setTempo(int bpm) {
        midifile.setTempoBPM(bpm);
    }

    public void destroy() {
        _midiTrack.shutDown();
    }

    protected ButtonsPanel getButtonsPanel() {
        return _buttonsPanel;
    }

    protected MidiTrack getMidiTrack() {
        return _midiTrack;
    }

    protected KeysPanel getKeysPanel() {
        return _keysPanel;
    }

    protected NotesPanel getPitchesPanel(int channel) {
        // Any channel other than 1 selects the voice-2 panel.
        if (channel == 1) {
            return _pitchesPanel;
        } else {
            return _pitchesPanelTwo;
        }
    }

    protected NotesPanel getDurationsPanel(int channel) {
        if (channel == 1) {
            return _durationsPanel;
        } else {
            return _durationsPanelTwo;
        }
    }

    protected ProgressPanel getProgressPanel(int channel) {
        if (channel == 1) {
            return _progressPanel;
        } else {
            return _progressPanelTwo;
        }
    }

    protected void setPanelsPlay() {
        musicGui.setPanelsPlay();
    }

    protected void setPanelsStop() {
        musicGui.setPanelsStop();
    }

    private class MuteAction extends AbstractAction {
        private MidiPlayer player;

        public MuteAction(MidiPlayer midi){
            player = midi;
        }
        public void actionPerformed(ActionEvent e){
            // The source is always one of the two mute checkboxes, the only components this action
            // is registered on.
            JCheckBox button = (JCheckBox)e.getSource();
            if (button.isSelected()){
                if (button.getName().equals("1")){
                    player.midifile.muteTrack(0);
                    // Mirrors the mute state on the applet alongside muting the sequencer track.
                    player.musicGui.trackOneMuted = true;
                } else if (button.getName().equals("2")){
                    player.midifile.muteTrack(1);
                    player.musicGui.trackTwoMuted = true;
                }
            } else{
                if (button.getName().equals("1")){
                    player.midifile.unmuteTrack(0);
                    player.musicGui.trackOneMuted = false;
                } else if (button.getName().equals("2")){
                    player.midifile.unmuteTrack(1);
                    player.musicGui.trackTwoMuted = false;
                }
            }

        }
    }

    private class PanelUpdateThread extends Thread {
        private MidiPlayer midi;
        
        public PanelUpdateThread(MidiPlayer player) {
            midi = player;
        }

        @Override
        public void run() {
            // Polls forever at about 1 ms intervals; the loop has no exit condition. Each pass runs on
            // the event thread, where the transport methods change the same flags and indexes.
            while(true){
            try { SwingUtilities.invokeAndWait(() -> {
            if (midi.isRunning){
                // Advance the note display once the next note-on event of a track has been reached.
                if (midi.midifile.getData().getTracks().length > 0 && (indexOne * 2) + midi.programChanges < midi.midifile.getData().getTracks()[0].size() && midi.midifile.getData().getTracks()[0].get((midi.indexOne * 2) + midi.programChanges).getTick() <= midi.midifile.getTick() && midi.midifile.getData().getTracks()[0].get((indexOne * 2) + midi.programChanges).getMessage().getStatus() == ShortMessage.NOTE_ON && indexOne < midi._pitchesFirst.length) {
                    // Example: with programChanges 1 and indexOne 3, track 0's event 7 is checked;
                    // once it is a note-on whose tick is at or below the current tick, note 3 is
                    // shown. Because getTick() is -1 when stopped, nothing advances then.
                    midi.getPitchesPanel(1).setNote(indexOne);
                    midi.getDurationsPanel(1).setNote(indexOne);
                    midi.getProgressPanel(1).setNote(indexOne);
                    midi.getProgressPanel(1).setSliderEnabled(false);
                    midi.getButtonsPanel().setEnabledStates(false, false, true, true);
                    // At most one note advances per pass, so several notes reached at once are
                    // caught up over successive passes.
                    indexOne++;
                }
                // The second track plays on channel 1, so its note-on status is NOTE_ON + 1.
                if (midi.musicGui.twoVoices() && midi.midifile.getData().getTracks().length > 1 && (indexTwo * 2) + midi.programChanges < midi.midifile.getData().getTracks()[1].size() && midi.midifile.getData().getTracks()[1].get((midi.indexTwo * 2) + midi.programChanges).getTick() <= midi.midifile.getTick() && midi.midifile.getData().getTracks()[1].get((indexTwo * 2) + midi.programChanges).getMessage().getStatus() == ShortMessage.NOTE_ON + 1 && indexTwo < midi._pitchesSecond.length) {
                    // Same advance for voice 2, matching indexTwo against track 1's events.
                    midi.getPitchesPanel(2).setNote(indexTwo);
                    midi.getDurationsPanel(2).setNote(indexTwo);
                    midi.getProgressPanel(2).setNote(indexTwo);
                    midi.getProgressPanel(2).setSliderEnabled(false);
                    midi.getButtonsPanel().setEnabledStates(false, false, true, true);
                    
                    indexTwo++;
                }
            }

            // End check: when the position equals the total length, the sequence is treated as
            // finished; this runs whether or not isRunning is set.
            if (midi.midifile.getSequencer().getMicrosecondPosition() == midi.midifile.getSequencer().getMicrosecondLength()) {
                // Rewinds so the next play starts from the beginning.
                midi.midifile.getSequencer().setTickPosition(0);
                indexOne = 0;
                midi.isRunning = false;
                midi.getPitchesPanel(1).setNote(indexOne);
                midi.getDurationsPanel(1).setNote(indexOne);
                midi.getProgressPanel(1).setNote(indexOne);
                midi.getProgressPanel(1).setSliderEnabled(false);
                midi.getButtonsPanel().setEnabledStates(false, true, false, false);
                if (midi.musicGui.twoVoices()){
                    // Voice 2's index and panels return to the first note as well.
                    indexTwo = 0;
                    midi.getPitchesPanel(2).setNote(indexTwo);
                    midi.getDurationsPanel(2).setNote(indexTwo);
                    midi.getProgressPanel(2).setNote(indexTwo);
                    midi.getProgressPanel(2).setSliderEnabled(false);
                }
                // Tells the applet to switch its panels to the stopped state.
                midi.musicGui.setPanelsStop();
            }
            }); } catch (InterruptedException ex) {
                Logger.getLogger(MidiPlayer.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                // A pass that fails ends the thread with its cause
                throw new IllegalStateException(ex.getCause());
            }
            try {
                // The 1 ms sleep keeps the loop from spinning flat out; an interruption is only
                // logged, and polling continues.
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                Logger.getLogger(MidiPlayer.class.getName()).log(Level.SEVERE, null, ex);
            }
            }
            
            
        }
    }

}
