/*
 * Tests the MidiPlayer inside the applet's window through its buttons, sliders and boxes. It
 * checks which panels the player shows, how playback follows the notes and returns to the start,
 * pause and resume, stop, muting, tempo and instrument changes. The sequencer is taken once per
 * test from the player's MidiFile; no test here rebuilds the player, so that sequencer stays the
 * one that plays. The slowest tempo, 30, is used wherever a test must catch playback partway
 * through.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.IntStream;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The player as the applet's main and init join it, with its 20 seeded test notes (40 to 59). */
class PlayerTest {
    private final Window window = new Window();
    private final MidiPlayer player = window.player();
    private final Sequencer sequencer = player.midifile.getSequencer();

    @AfterEach
    void close() {
        window.close();
    }

    @Test
    void windowShowsEveryPanelOfBothVoices() {
        assertTrue(window.frame.isShowing());
        // The player panel must hold exactly these components, in this order.
        List<Object> shown = Arrays.asList((Object[]) window.applet._playerPanel.getComponents());
        assertEquals(Arrays.asList(player._pitchesPanel, player._durationsPanel, player._pitchesPanelTwo,
            player._durationsPanelTwo, player._progressPanel, player._progressPanelTwo, player._keysPanel,
            player._buttonsPanel, player._controlsPanel), shown);
        assertTrue(Window.next(player._pitchesPanel).startsWith("40,41,42"));
        assertEquals(2, player.midifile.getData().getTracks().length);
        Window.edt(player::destroy);
    }

    @Test
    void playFollowsEachNoteAndRewindsAtTheEnd() throws InterruptedException {
        AtomicBoolean offEventThread = new AtomicBoolean();
        // The progress slider is the second component of the progress panel's first child.
        JSlider progress = (JSlider) ((JPanel) player._progressPanel.getComponent(0)).getComponent(1);
        // Records any slider change made off the event dispatch thread.
        progress.addChangeListener(e -> {
            if (!SwingUtilities.isEventDispatchThread()) {
                offEventThread.set(true);
            }
        });
        window.setTempo(30);
        window.click(0);
        // While playback runs, the applet's settings controls are disabled.
        assertFalse(window.applet._applyButton.isEnabled());
        window.playFollowing(1, IntStream.range(40, 60).toArray());
        // This gives the player time to rewind after the last note before the test checks that it
        // is back at the start.
        Thread.sleep(100);
        assertEquals(0, sequencer.getTickPosition());
        assertEquals("40", Window.current(player._pitchesPanel));
        assertEquals(0, player._progressPanelTwo._curNote);
        assertTrue(window.button(0).isEnabled());
        assertTrue(window.applet._applyButton.isEnabled());
        assertFalse(offEventThread.get(), "the panels follow the notes on the event thread");
    }

    @Test
    void pauseThenPlayGoesOnFromThePausedNote() throws InterruptedException {
        window.setTempo(30);
        window.click(0);
        Window.waitFor("note 6", () -> player._progressPanel._curNote >= 6);
        window.click(1);
        int paused = player._progressPanel._curNote;
        long tick = sequencer.getTickPosition();
        Thread.sleep(200);
        assertFalse(sequencer.isRunning());
        // While paused, the sequencer neither runs nor moves.
        assertEquals(tick, sequencer.getTickPosition());

        // While paused, the slider selects a note to look at
        Window.edt(() -> player._progressPanel.setNote(2));
        assertEquals("42", Window.current(player._pitchesPanel));
        assertEquals(41, window.litKey(1));
        // Reset to fewer notes, the slider selects none past the new end
        Window.edt(() -> player._progressPanelTwo.resetPanel(new int[]{50, 51, 52}));
        Window.edt(() -> player._progressPanelTwo.setNote(10));
        // Asking for note 10 on a panel of three notes stops at the last index, 2.
        assertEquals(2, player._progressPanelTwo._curNote);

        window.click(0);
        // Play resumes from the paused tick, with one tick of difference allowed.
        assertTrue(sequencer.getTickPosition() >= tick - 1);
        Window.waitFor("the next note", () -> player._progressPanel._curNote > paused);
        // Playback resumes near the paused note, not from the start.
        assertTrue(player._progressPanel._curNote <= paused + 3);
    }

    @Test
    void stopRewindsToTheFirstNote() {
        window.setTempo(30);
        window.click(0);
        Window.waitFor("note 5", () -> player._progressPanel._curNote >= 5);
        window.click(2);
        assertFalse(sequencer.isRunning());
        assertEquals(0, sequencer.getTickPosition());
        assertEquals(0, player._progressPanel._curNote);
        assertEquals("40", Window.current(player._pitchesPanelTwo));
        assertTrue(window.button(0).isEnabled());
        assertFalse(window.button(2).isEnabled());
    }

    @Test
    void muteBoxesMuteTheirTrackAndTellTheApplet() {
        // Each mute box mutes the sequencer track of its own voice and sets the applet flag that
        // rebuildPlayer reads.
        Window.edt(player.mute2::doClick);
        assertTrue(sequencer.getTrackMute(1));
        assertFalse(sequencer.getTrackMute(0));
        assertTrue(window.applet.trackTwoMuted);
        Window.edt(player.mute1::doClick);
        // A mute set before Play still holds once playback starts.
        window.click(0);
        assertTrue(sequencer.getTrackMute(0));
        assertTrue(window.applet.trackOneMuted);
        Window.edt(player.mute1::doClick);
        Window.edt(player.mute2::doClick);
        assertFalse(sequencer.getTrackMute(0) || sequencer.getTrackMute(1));
        assertFalse(window.applet.trackOneMuted || window.applet.trackTwoMuted);
    }

    @Test
    void tempoSliderRunsFrom30To240InStepsOf5() {
        // The default slider step, 18, is 120 bpm.
        assertEquals(120, sequencer.getTempoInBPM(), 0.01);
        window.setTempo(95);
        assertEquals(95, sequencer.getTempoInBPM(), 0.01);
        assertEquals(95, window.applet.currentTempo);
        assertEquals("95", player._controlsPanel._tempoLabel.getText());
        // The top step, 42, is (240 - 30) / 5.
        assertEquals(42, player._controlsPanel._tempoSlider.getMaximum());
        window.click(0);
        // Starting playback keeps the chosen tempo.
        assertEquals(95, sequencer.getTempoInBPM(), 0.01);
    }

    @Test
    void instrumentGoesIntoEveryTrackOnItsChannelWhilePlaybackGoesOn() {
        window.setTempo(30);
        window.click(0);
        Window.waitFor("note 3", () -> player._progressPanel._curNote >= 3);
        // The instrument box is the second component of the controls panel's second child.
        JComboBox<?> instruments = (JComboBox<?>) ((JPanel) player._controlsPanel.getComponent(1)).getComponent(1);
        Window.edt(() -> instruments.setSelectedIndex(40));
        Track[] tracks = player.midifile.getData().getTracks();
        // Each track's first event becomes a program change to 40 on the channel equal to its
        // track index.
        for (int channel = 0; channel < 2; channel++) {
            MidiEvent first = tracks[channel].get(0);
            ShortMessage message = (ShortMessage) first.getMessage();
            assertEquals(ShortMessage.PROGRAM_CHANGE, message.getCommand());
            assertEquals(channel, message.getChannel());
            assertEquals(40, message.getData1());
        }
        assertTrue(sequencer.isRunning());
        // The update thread looks one event further for each program change
        Window.waitFor("the last notes", () -> player._progressPanel._curNote == 19 && player._progressPanelTwo._curNote == 19);
    }
}
