/*
 * Lays out the transport buttons and the two track mute controls in a grid, and turns clicks into
 * calls on the shared MidiPlayer. Each handled click drives playback, then enables only the
 * buttons that make sense next: pause and stop stay off until playback starts, play is off while
 * playing, and pause is off once paused. The progress sliders are locked while notes sound and
 * unlocked only on pause. The second track's slider is touched only when the GUI reports two
 * voices. paused() reads the play button's enabled state as the playback state.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class ButtonsPanel extends JPanel implements ActionListener {
    /**
     * Indexed step, play, pause, stop, matching the graphics arrays and the tooltip indexes used
     * in setEnabledStates.
     */
    private CustomButton[] _buttons;
    private MidiPlayer _midiPlayer;
    private final String[] _tooltips = new String[]{
        "Click to step through notes",
        "Click to play notes",
        "Click to pause play",
        "Click to stop play",
    };
    /**
     * Each graphics array lists normal, rollover, pressed and disabled images in the order the
     * CustomButton constructor takes them.
     */
    private String[] _stepGraphics = new String[]{
                                         "/Images/StepButton.png",
                                         "/Images/StepButtonRoll.png",
                                         "/Images/StepButtonPress.png",
                                         "/Images/StepButtonLock.png"
                                     };
    private String[] _playGraphics = new String[]{
                                         "/Images/PlayButton.png",
                                         "/Images/PlayButtonRoll.png",
                                         "/Images/PlayButtonPress.png",
                                         "/Images/PlayButtonLock.png"
                                     };
    private String[] _pauseGraphics = new String[]{
                                          "/Images/PauseButton.png",
                                          "/Images/PauseButtonRoll.png",
                                          "/Images/PauseButtonPress.png",
                                          "/Images/PauseButtonLock.png"
                                      };
    private String[] _stopGraphics = new String[]{
                                         "/Images/StopButton.png",
                                         "/Images/StopButtonRoll.png",
                                         "/Images/StopButtonPress.png",
                                         "/Images/StopButtonLock.png"
                                     };

    
    public ButtonsPanel(int width, int height, MidiPlayer midiPlayer)
    {
        _midiPlayer = midiPlayer;

        // Three rows of three: the loop below adds three buttons to the first row, then each track
        // row gets its mute control and two labels, filling all nine cells.
        setLayout(new GridLayout(3,3));
        setPreferredSize(new Dimension(width,height));
		setBackground(Color.gray);
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        
        _buttons = new CustomButton[4];

        _buttons[0] = new CustomButton(_stepGraphics[0], _stepGraphics[1],
            _stepGraphics[2], _stepGraphics[3]);
        _buttons[1] = new CustomButton(_playGraphics[0], _playGraphics[1],
            _playGraphics[2], _playGraphics[3]);
        _buttons[2] = new CustomButton(_pauseGraphics[0], _pauseGraphics[1],
            _pauseGraphics[2], _pauseGraphics[3]);
        _buttons[3] = new CustomButton(_stopGraphics[0], _stopGraphics[1],
            _stopGraphics[2], _stopGraphics[3]);

        // Play starts enabled with its tooltip, while pause and stop start disabled until playback
        // begins.
        for(int i=1; i < 4; i++)
        {
            _buttons[i].setFocusPainted(false);
            _buttons[i].addActionListener(this);
            if (i < 2)
            {
                if (i == 0)
                    _buttons[i].setEnabled(false);
                _buttons[i].setToolTipText(_tooltips[1]);
            }
            else
                _buttons[i].setEnabled(false);
            this.add(_buttons[i]);
        }
        // Adding order sets grid position, so mute1 lands at the start of the second row, before
        // its "Track - One" labels.
        this.add(midiPlayer.mute1);
        
        JLabel label = new JLabel("  Track  -");
        label.setForeground(Color.white);
        this.add(label);
        
        label = new JLabel("One");
        label.setForeground(Color.white);
        this.add(label);
        
        this.add(midiPlayer.mute2);
        
        label = new JLabel("  Track  -");
        label.setForeground(Color.white);
        this.add(label);
        
        label = new JLabel("Two");
        label.setForeground(Color.white);
        this.add(label);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Buttons are told apart by identity, since this panel is the listener for the buttons it
        // registered with.
        Object source = event.getSource();
        if(source == _buttons[0]) {
             _midiPlayer.getProgressPanel(1).setSliderEnabled(false);
            _midiPlayer.step();
            setEnabledStates(false,false,true,true);
            if (_midiPlayer.musicGui.twoVoices()){
                _midiPlayer.getProgressPanel(2).setSliderEnabled(false);
            }
        }
        else if(source == _buttons[1]) {
                // Sliders are locked before play so the position cannot be dragged while notes
                // sound; afterwards pause and stop become available and play is locked.
                _midiPlayer.getProgressPanel(1).setSliderEnabled(false);
            _midiPlayer.play();
            setEnabledStates(false,false,true,true);
            _midiPlayer.setPanelsPlay();
            if (_midiPlayer.musicGui.twoVoices()){
                _midiPlayer.getProgressPanel(2).setSliderEnabled(false);
            }
        }
        else if(source == _buttons[2]) {
                    // Pausing is the only action that unlocks the sliders, and it re-enables play
                    // to resume while stop stays available.
                    _midiPlayer.getProgressPanel(1).setSliderEnabled(true);
            _midiPlayer.pause();
            setEnabledStates(false,true,false,true);
            if (_midiPlayer.musicGui.twoVoices()){
                _midiPlayer.getProgressPanel(2).setSliderEnabled(true);
            }
        }
        else if(source == _buttons[3]) {
                    // After stop only play is left enabled, which paused() also reports as true.
                    _midiPlayer.getProgressPanel(1).setSliderEnabled(false);
            _midiPlayer.stop();
            setEnabledStates(false,true,false,false);
            _midiPlayer.setPanelsStop();
            if (_midiPlayer.musicGui.twoVoices()){
                _midiPlayer.getProgressPanel(2).setSliderEnabled(false);
            }
        }
    }

    /**
     * Sets play, pause and stop in one call; a disabled button gets a null tooltip, which clears
     * its hint.
     */
    protected void setEnabledStates(boolean stepEnabled, boolean playEnabled,
        boolean pauseEnabled, boolean stopEnabled)
    {
        _buttons[1].setEnabled(playEnabled);
        _buttons[1].setToolTipText((playEnabled ? _tooltips[1] : null));
        _buttons[2].setEnabled(pauseEnabled);
        _buttons[2].setToolTipText((pauseEnabled ? _tooltips[2] : null));
        _buttons[3].setEnabled(stopEnabled);
        _buttons[3].setToolTipText((stopEnabled ? _tooltips[3] : null));
    }

    /**
     * True whenever play is enabled, which is the state at start and after both pause and stop.
     */
    public boolean paused()
    {
        return(_buttons[1].isEnabled());
    }
}
