package unnamed;

import java.awt.Font;
import java.awt.Label;

/**
 * Shows a time in milliseconds as m:ss (h:mm:ss from one hour on);
 * an inactive label shows that no time is known.
 */
public class TimeLabel extends Label
{
    public TimeLabel()
    {
        super("--:--", Label.LEFT);
        setFont(new Font("SansSerif", Font.PLAIN, 10));
        setSize(50, 14);
    }

    public void setTime(long millis)
    {
        long s = millis / 1000;
        long h = s / 3600;
        long m = s / 60 % 60;
        s %= 60;
        setText((h > 0 ? h + ":" + (m < 10 ? "0" : "") : "") + m + ":" + (s < 10 ? "0" : "") + s);
    }

    public void setActive(boolean active)
    {
        if (!active)
        {
            setText("--:--");
        }
    }
}
