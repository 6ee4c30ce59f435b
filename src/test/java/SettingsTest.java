/*
 * Drives the running program's settings panel through its Swing components and checks the voices
 * it builds. Each test gets a fresh Window, which starts the program through its main, and the
 * AfterEach hook closes it after the test. Tests type settings, press Apply, then compare the data
 * manager's pitch lists with the rebuilt MidiPlayer's arrays, panels and MIDI tracks. Some tests
 * also play the sequence to the end while watching the panels.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.Sequencer;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The applet's settings panel: voices made from data sets, played in the rebuilt player. */
class SettingsTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test starts the program
     * afresh with its default settings; some tests rely on those defaults, such as a length of 20.
     */
    private final Window window = new Window();
    private final MusicAlgorithmsApplet applet = window.applet;
    private final MusicDataManager manager = applet._manager;

    @AfterEach
    void close() {
        window.close();
    }

    /**
     * Writes one voice's settings into the panel on the event thread; nothing takes effect until
     * Apply is clicked. Both duration fields are set to 0 in every call, and the indexes follow
     * the order of the set and algorithm combo boxes.
     */
    private void settings(int set, int algorithm, int low, int high, int length) {
        Window.edt(() -> {
            applet._setBox.setSelectedIndex(set);
            applet._pitchAlgorithmBox.setSelectedIndex(algorithm);
            applet._pitchLowField.setText("" + low);
            applet._pitchHighField.setText("" + high);
            applet._lengthField.setText("" + length);
            applet._durationLowField.setText("0");
            applet._durationHighField.setText("0");
        });
    }

    private static void click(AbstractButton button) {
        Window.edt(button::doClick);
    }

    /**
     * Turns MIDI note numbers into the key numbers the player shows by subtracting 20, so MIDI 65
     * becomes key 45.
     */
    private static int[] keys(List<Integer> midiNotes) {
        return midiNotes.stream().mapToInt(note -> note - 20).toArray();
    }

    @Test
    void piDivInMajorMakesTheVoiceThatPlays() {
        settings(0, 0, 40, 60, 12);
        click(applet._applyButton);
        MidiPlayer player = window.player();
        // Twelve keys from set 0 with algorithm 0 over keys 40 to 60. The same array must appear
        // in the manager, the player, the upcoming-notes panel and, as 12 note-ons, in track 0.
        int[] expected = {45, 40, 49, 40, 51, 59, 44, 54, 51, 45, 51, 59};
        assertArrayEquals(expected, keys(manager.getPitchFinalValues(0)));
        assertArrayEquals(expected, player._pitchesFirst);
        assertTrue(Window.next(player._pitchesPanel).startsWith("45,40,49,40,51,59"));
        assertEquals(12, Window.noteOns(player.midifile.getData().getTracks()[0]));
        assertEquals("", applet._messageLabel.getText());
        // A fast tempo keeps full playback short; playFollowing then checks the shown notes of
        // voice 1 against these keys.
        window.setTempo(240);
        window.playFollowing(1, expected);
    }

    /**
     * Each row gives the set index, the algorithm index, the Numbers text and the first four raw
     * data values. The last row shows commas, semicolons and spaces all separating numbers in that
     * field.
     */
    @ParameterizedTest
    @CsvSource({"1, 1, '', 1 6 1 8", "6, 2, '', 0 1 8 27", "8, 0, '5, 10; 15 20', 5 10 15 20"})
    void eachSetAndAlgorithmMakesTheVoice(int set, int algorithm, String numbers, String firstValues) {
        settings(set, algorithm, 30, 70, 16);
        Window.edt(() -> {
            applet._powerField.setText("3");
            applet._numbersField.setText(numbers);
            applet._scaleBox.setSelectedItem("Chromatic");
        });
        click(applet._applyButton);
        ArrayList<Long> data = manager.getPitchData(0);
        assertEquals(firstValues, "" + data.get(0) + " " + data.get(1) + " " + data.get(2) + " " + data.get(3));
        // Indexed by the algorithm combo index, so this order must match the box. The range 50 to
        // 90 is the typed 30 to 70 plus the 20 that keys() takes away, so the results are MIDI
        // values like those the manager holds.
        DistributionAlgorithm[] algorithms = {new Div(), new Mod(), new LogCompression()};
        ArrayList<?> pitches = algorithms[algorithm].distributeValues(data, 50, 90);
        assertEquals(pitches, manager.getPitchFinalValues(0));
        assertArrayEquals(keys(manager.getPitchFinalValues(0)), window.player()._pitchesFirst);
    }

    @Test
    void twoVoicesEachFollowTheirOwnSettings() {
        int[] first = keys(manager.getPitchFinalValues(0));
        // Switching the track box to the second voice loads that voice's own fields, here its
        // defaults of 1 to 88 and length 20.
        Window.edt(() -> applet._trackBox.setSelectedIndex(1));
        assertEquals("1", applet._pitchLowField.getText());
        assertEquals("88", applet._pitchHighField.getText());
        assertEquals("20", applet._lengthField.getText());
        settings(4, 1, 10, 17, 8);
        click(applet._applyButton);
        MidiPlayer player = window.player();
        // Mod over keys 10 to 17 from set 4. Building the second voice must leave the first
        // voice's pitches, captured above, unchanged.
        int[] second = {11, 11, 13, 13, 15, 15, 16, 16};
        assertArrayEquals(second, player._pitchesSecond);
        assertArrayEquals(first, player._pitchesFirst);
        assertEquals(8, Window.noteOns(player.midifile.getData().getTracks()[1]));
        window.setTempo(240);
        window.playFollowing(2, second);

        // Turning two voices off drops the second pitches panel and track 1; turning it back on
        // rebuilds a two-track file.
        click(applet._twoVoicesBox);
        assertFalse(applet.twoVoices());
        assertFalse(Arrays.asList(applet._playerPanel.getComponents()).contains(window.player()._pitchesPanelTwo));
        assertEquals(1, window.player().midifile.getData().getTracks().length);
        click(applet._twoVoicesBox);
        assertTrue(applet.twoVoices());
        assertEquals(2, window.player().midifile.getData().getTracks().length);
    }

    @Test
    void tempoMuteAndInstrumentChosenBeforeApply() throws InterruptedException {
        MidiPlayer player = window.player();
        // The play thread is captured before any Apply, so the test can check that later applies
        // reuse it and do not start another.
        Thread thread = player.threadOne;
        window.setTempo(200);
        Window.edt(player.mute1::doClick);
        // The instrument box is the second child of the second panel in the controls panel; this
        // lookup depends on that layout.
        JComboBox<?> instruments = (JComboBox<?>) ((JPanel) player._controlsPanel.getComponent(1)).getComponent(1);
        Window.edt(() -> instruments.setSelectedIndex(12));
        settings(0, 0, 40, 60, 6);
        // Fifteen applies check that tempo, mute and thread survive repeated rebuilds, not just
        // one.
        for (int i = 0; i < 15; i++) {
            click(applet._applyButton);
        }
        Sequencer sequencer = player.midifile.getSequencer();
        assertEquals(200, sequencer.getTempoInBPM(), 0.01);
        assertEquals("200", player._controlsPanel._tempoLabel.getText());
        assertTrue(player.mute1.isSelected() && sequencer.getTrackMute(0) && applet.trackOneMuted);
        assertFalse(sequencer.getTrackMute(1));
        assertSame(thread, player.threadOne);
        assertTrue(thread.isAlive());
        window.click(0);
        assertTrue(sequencer.getTrackMute(0));
        // With length 6 the last note index is 5, so playback must run to the end while track 0
        // stays muted.
        Window.waitFor("the panels to reach the last note", () -> player._progressPanel._curNote == 5);
    }

    @Test
    void wrongEntriesShowAMessageAndChangeNothing() {
        MidiFile before = window.player().midifile;
        ArrayList<Integer> pitches = new ArrayList<Integer>(manager.getPitchFinalValues(0));
        // Set 8 takes its values from the Numbers field, which this test does not fill in, so
        // Apply must refuse.
        settings(8, 0, 40, 60, 12);
        click(applet._applyButton);
        assertEquals("Type at least one number into Numbers", applet._messageLabel.getText());
        settings(0, 0, 40, 60, 2000);
        click(applet._applyButton);
        assertEquals("Length 2000 is more than the 1000 values of this set", applet._messageLabel.getText());
        settings(0, 0, 40, 60, 12);
        // The letter O in 6O makes number parsing fail, and the message carries the parser's own
        // text.
        Window.edt(() -> applet._pitchHighField.setText("6O"));
        click(applet._applyButton);
        assertEquals("Not a number: For input string: \"6O\"", applet._messageLabel.getText());
        // A low above high with Mod is expected to surface the arithmetic exception's message
        // unchanged.
        settings(0, 1, 41, 40, 12);
        click(applet._applyButton);
        assertEquals("/ by zero", applet._messageLabel.getText());
        // After all four failures, the file object, the pitches and the default length of 20 must
        // be untouched.
        assertSame(before, window.player().midifile);
        assertEquals(pitches, manager.getPitchFinalValues(0));
        assertEquals(20, manager.getLength(0));
        settings(0, 0, 40, 60, 12);
        click(applet._applyButton);
        assertEquals("", applet._messageLabel.getText());
        assertNotEquals(pitches, manager.getPitchFinalValues(0));
    }
}
