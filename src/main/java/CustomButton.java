/*
 * Makes an image-only button from four classpath resources (normal, rollover, pressed and disabled
 * icons), with its border and content fill removed.
 */
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CustomButton extends JButton {
    public CustomButton(String iconSrc, String rollSrc, String pressSrc, String lockSrc)
    {
        setIcon(new ImageIcon(getClass().getResource(iconSrc)));
        setRolloverIcon(new ImageIcon(getClass().getResource(rollSrc)));
        setPressedIcon(new ImageIcon(getClass().getResource(pressSrc)));
        setDisabledIcon(new ImageIcon(getClass().getResource(lockSrc)));
        setBorder(null);
        setContentAreaFilled(false);
    }
}
