package unnamed;

import java.awt.Graphics;

/**
 * What the renderer keeps for a scene node it draws or plays (ImageNode for a
 * Shape, SourceTracker for a Sound2D, ImageWidget for a Background2D). Its layer
 * sets where it is drawn: the pixel position of the node's origin (posX, posY),
 * pixels per unit (sizeW, sizeH) and the pixel bounds (cellX, cellY, cellW, cellH).
 */
public abstract class RenderPeer
{
    public Layer layout;
    public int cellX;
    public int cellY;
    public int cellW;
    public int cellH;
    public float posX;
    public float posY;
    public float sizeW;
    public float sizeH;
    private boolean active;

    protected RenderPeer(boolean active)
    {
        this.active = active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isActive()
    {
        return active;
    }

    /**
     * Whether the pixel (x, y) is on the drawing: by default, whether it is in the bounds.
     */
    public boolean isHit(int x, int y, Graphics g)
    {
        return x >= cellX && y >= cellY && x < cellX + cellW && y < cellY + cellH;
    }

    public abstract void draw(Graphics g);

    /**
     * The factor from line widths to pixels: the canvas zoom where the scene is
     * scaled to the canvas, else 1.
     */
    public float getAlpha()
    {
        return layout != null && layout.isScaled() ? layout.getScaleX() : 1;
    }

    /**
     * The renderer lets go of the peer.
     */
    public void dispose()
    {
    }
}
