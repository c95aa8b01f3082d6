package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A thin bar filled in proportion to position / duration; a duration of -1
 * (unknown) leaves it empty.
 */
public class ProgressBar extends Component
{
    private long duration = -1;
    private long position;

    public ProgressBar()
    {
        setSize(100, 4);
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
        repaint();
    }

    public void setPosition(long position)
    {
        this.position = position;
        repaint();
    }

    public Dimension getPreferredSize()
    {
        return getSize();
    }

    public void paint(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();
        g.setColor(Color.gray);
        g.drawRect(0, 0, w - 1, h - 1);
        if (duration > 0)
        {
            int fill = (int) ((w - 2) * Math.min(position, duration) / duration);
            g.setColor(Color.darkGray);
            g.fillRect(1, 1, fill, h - 2);
        }
    }
}
