/*
 * Starts the program through its main and gives tests handles to its frame, applet and player. It
 * adds helpers that run actions on the Swing event thread, poll conditions with a timeout, and
 * read panels and MIDI tracks. Helpers that touch components go through edt, so tests do not
 * change Swing state from their own thread. playFollowing combines clicks, polling and reflection
 * to follow one voice through playback.
 */
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Starts the program as its main does, and reads and works the window that it shows. */
class Window {
    final JFrame frame;
    final MusicAlgorithmsApplet applet;

    Window() {
        MusicAlgorithmsApplet.main(new String[0]);
        Frame[] frames = Frame.getFrames();
        // Takes the last frame that getFrames returns as the one main just opened, and the applet
        // as the content pane's first child.
        frame = (JFrame) frames[frames.length - 1];
        applet = (MusicAlgorithmsApplet) frame.getContentPane().getComponent(0);
    }

    MidiPlayer player() {
        return applet._midiPlayer;
    }

    void close() {
        edt(player()::stop);
        player().midifile.close();
        edt(frame::dispose);
    }

    /**
     * Runs the action on the event thread and waits for it. Checked exceptions from invokeAndWait,
     * including one thrown inside the action, become AssertionErrors, so callers and lambdas need
     * no throws clause.
     */
    static void edt(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 2 ms for up to 10 seconds. fail throws, which ends the loop with a message
        // naming what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 0 Play, 1 Pause, 2 Stop */
    CustomButton button(int index) {
        return (CustomButton) player()._buttonsPanel.getComponent(index);
    }

    void click(int index) {
        edt(() -> button(index).doClick());
    }

    /** The note the panel shows as current, and the notes that follow it */
    static String current(NotesPanel panel) {
        return ((JTextField) panel.getComponent(4)).getText();
    }

    static String next(NotesPanel panel) {
        return ((JTextField) panel.getComponent(5)).getText();
    }

    int litKey(int voice) {
        try {
            // The lit-key fields are private, so reflection reads them; voice 1 uses _litKey and
            // any other voice uses _litKey2.
            Field field = KeysPanel.class.getDeclaredField(voice == 1 ? "_litKey" : "_litKey2");
            field.setAccessible(true);
            return field.getInt(player()._keysPanel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void setTempo(int bpm) {
        // The slider holds steps of 5 BPM above 30, so 240 becomes 42 and 200 becomes 34; integer
        // division rounds other values down.
        edt(() -> player()._controlsPanel._tempoSlider.setValue((bpm - 30) / 5));
    }

    /** Plays to the end, each shown note of the voice matching its pitches and its lit key */
    void playFollowing(int voice, int[] pitches) {
        MidiPlayer player = player();
        if (!player.isRunning) {
            click(0);
        }
        // Only every second note is checked, starting at 0. At each, it waits for progress to
        // reach that note, then for the panel and lit key to agree with whichever note is current
        // by then, since playback may have moved on. The lit key is one below the key number, so
        // key 45 lights 44.
        for (int note = 0; note < pitches.length; note += 2) {
            int wanted = note;
            waitFor("note " + note, () -> player.getProgressPanel(voice)._curNote >= wanted);
            waitFor("the panel and key at the note", () -> {
                int shown = player.getProgressPanel(voice)._curNote;
                return current(player.getPitchesPanel(voice)).equals("" + pitches[shown])
                    && litKey(voice) == pitches[shown] - 1;
            });
        }
        // Playback counts as over once the player stops and Apply is enabled again.
        waitFor("the end", () -> !player.isRunning && applet._applyButton.isEnabled());
    }

    /**
     * Counts NOTE_ON short messages; getCommand ignores the channel, and note-ons with velocity 0
     * count too.
     */
    static int noteOns(Track track) {
        int count = 0;
        for (int i = 0; i < track.size(); i++) {
            MidiEvent event = track.get(i);
            if (event.getMessage() instanceof ShortMessage
                    && ((ShortMessage) event.getMessage()).getCommand() == ShortMessage.NOTE_ON) {
                count++;
            }
        }
        return count;
    }
}
