/*
 * Draws an 88-key piano keyboard and highlights up to two keys, one per voice, in different
 * colours. Key positions are computed once from Notes.isSharp into pixel offsets that painting and
 * highlighting share. lightKey erases the current highlights, records the new pitch for the given
 * voice and draws them again directly. paintComponent redraws the whole keyboard and then the
 * highlights, so they survive a repaint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class KeysPanel extends JPanel {

    private boolean[] _isBlackKey;
    private int[] _offsets;
    /**
     * Index 0 to 87 of the key lit for voice 1, or -1 when none; _litKey2 does the same for voice
     * 2.
     */
    private int _litKey;
    private int _litKey2;
    private final int BLACK_KEY_HEIGHT = 40;
    private final int BLACK_KEY_WIDTH = 9;
    private final int KEYBOARD_OFFSET_X = 3;
    private final int KEYBOARD_OFFSET_Y = 3;
    private final int WHITE_KEY_HEIGHT = 60;
    private final int WHITE_KEY_WIDTH = 13;

    public KeysPanel(int width, int height) {
        _offsets = new int[88];
        _isBlackKey = new boolean[88];
        _litKey = -1;
        _litKey2 = -1;

        findOffsets();
		//black background shows the transition region around the keys
		setBackground(Color.black);
        setPreferredSize(new Dimension(width, height));
    }

    private void findOffsets() {
        Notes notes = new Notes();
        // Starts one step to the left so the first white key lands at x 1; each white key then
        // advances 14 px, its 13 px width plus a 1 px divider.
        int offset = -1 * (WHITE_KEY_WIDTH);

        for (int i = 0; i < 88; i++) {
            _isBlackKey[i] = notes.isSharp(i + 1);
            if (_isBlackKey[i] == false) {
                offset += (WHITE_KEY_WIDTH + 1);
                _offsets[i] = offset;
            } else {
                // A black key sits over the boundary after the previous key at offset +13-4, so a
                // white key at 1 puts the next black key at 10.
                _offsets[i] = _offsets[i - 1] + WHITE_KEY_WIDTH - BLACK_KEY_WIDTH / 2;
            }
        }
    }

    protected void lightKey(int pitch, int id) {
        // Draws outside the paint cycle; turning off first covers both current highlights with
        // their key colours before the pitch changes.
        Graphics g = getGraphics();
        toggleKey(g, false);
        // An id other than 1 or 2 changes nothing and simply redraws the existing highlights.
        if (id == 1) {
            _litKey = pitch;
        }
        if (id == 2) {
            _litKey2 = pitch;
        }
        toggleKey(g, true);
        g.dispose();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Color oldColor = g.getColor();
        g.setColor(Color.white);
        // 727 px of white cover the key area inside the 3 px margin; the loop then draws 51
        // dividers 14 px apart over it.
        g.fillRect(KEYBOARD_OFFSET_X + 1, KEYBOARD_OFFSET_Y + 1,
              727, WHITE_KEY_HEIGHT);
        g.setColor(Color.black);
        for (int i = 1; i < 52; i++) {
            g.drawLine(KEYBOARD_OFFSET_X + i * (WHITE_KEY_WIDTH + 1), KEYBOARD_OFFSET_Y,
                KEYBOARD_OFFSET_X + i * (WHITE_KEY_WIDTH + 1), KEYBOARD_OFFSET_Y + WHITE_KEY_HEIGHT);
        }
        for (int i = 0; i < 88; i++) {
            if (_isBlackKey[i]) {
                g.fillRect(KEYBOARD_OFFSET_X + _offsets[i], KEYBOARD_OFFSET_Y + 1,
                    BLACK_KEY_WIDTH, BLACK_KEY_HEIGHT);
            }
        }
        toggleKey(g, true);
        g.setColor(oldColor);
    }

    private void toggleKey(Graphics g, boolean on) {
        Color oldColor = g.getColor();

        if (_litKey <= -1 && _litKey2 <= -1) {
            return;
        }

        g.setColor(Color.red);

        // On draws the highlight colour, and off draws the key's own colour over the same area.
        // Black keys are filled 1 px inside each edge, 7 by 39 px.
        if (_litKey > -1 && _isBlackKey[_litKey] == true) {
            if (on == false) {
                g.setColor(Color.black);
            }
            g.fillRect(KEYBOARD_OFFSET_X + _offsets[_litKey] + 1,
                KEYBOARD_OFFSET_Y + 1,
                BLACK_KEY_WIDTH - 2, BLACK_KEY_HEIGHT - 1);
        } else if (_litKey > -1) {
            if (on == false) {
                g.setColor(Color.white);
            }
            int left;
            // A white key's top 40 px is narrowed by 4 px on each side that has a black neighbour;
            // offset 15 with both neighbours black gives 19 to 24, 5 px wide. The bottom 20 px
            // fills the full 13 px.
            if ((_litKey > 0) && (_isBlackKey[_litKey - 1] == true)) {
                left = _offsets[_litKey] + BLACK_KEY_WIDTH / 2;
            } else {
                left = _offsets[_litKey];
            }
            int right;
            if ((_litKey < 87) && (_isBlackKey[_litKey + 1] == true)) {
                right = _offsets[_litKey] + WHITE_KEY_WIDTH - BLACK_KEY_WIDTH / 2;
            } else {
                right = _offsets[_litKey] + WHITE_KEY_WIDTH;
            }
            g.fillRect(KEYBOARD_OFFSET_X + left, KEYBOARD_OFFSET_Y + 1,
                right - left,
                WHITE_KEY_HEIGHT - 20);
            g.fillRect(KEYBOARD_OFFSET_X + _offsets[_litKey], KEYBOARD_OFFSET_Y +
                WHITE_KEY_HEIGHT - 20 + 1,
                WHITE_KEY_WIDTH,
                20);
        }
        
        if(_litKey2 == -1)
            return;
        
        // Voice 2 uses a fixed RGB colour parsed from hex, so the two voices stay distinct.
        g.setColor(new Color(Integer.parseInt("1b5cab",16)));

        if (_isBlackKey[_litKey2] == true) {
            if (on == false) {
                g.setColor(Color.black);
            }
            g.fillRect(KEYBOARD_OFFSET_X + _offsets[_litKey2] + 1,
                KEYBOARD_OFFSET_Y + 1,
                BLACK_KEY_WIDTH - 2, BLACK_KEY_HEIGHT - 1);
        } else {
            if (on == false) {
                g.setColor(Color.white);
            }
            int left;
            if ((_litKey2 > 0) && (_isBlackKey[_litKey2 - 1] == true)) {
                left = _offsets[_litKey2] + BLACK_KEY_WIDTH / 2;
            } else {
                left = _offsets[_litKey2];
            }
            int right;
            if ((_litKey2 < 87) && (_isBlackKey[_litKey2 + 1] == true)) {
                right = _offsets[_litKey2] + WHITE_KEY_WIDTH - BLACK_KEY_WIDTH / 2;
            } else {
                right = _offsets[_litKey2] + WHITE_KEY_WIDTH;
            }
            g.fillRect(KEYBOARD_OFFSET_X + left, KEYBOARD_OFFSET_Y + 1,
                right - left,
                WHITE_KEY_HEIGHT - 20);
            g.fillRect(KEYBOARD_OFFSET_X + _offsets[_litKey2], KEYBOARD_OFFSET_Y +
                WHITE_KEY_HEIGHT - 20 + 1,
                WHITE_KEY_WIDTH,
                20);
        }
        g.setColor(oldColor);
    }
}
