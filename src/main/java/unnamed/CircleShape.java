/*
 * Image node drawn as an oval filling its cell, sized by a radius copied from the parent body's
 * glow layer on each refresh. Both computed extents are the diameter times a factor. Hit tests use
 * the ellipse inscribed in the cell, and drawing happens only below half opacity.
 */
package unnamed;

import java.awt.Graphics;

public final class CircleShape extends ImageNode
{
    private float radius;
    
    @Override
    public float computeX(final float n) {
        // Diameter scaled by n: radius 3 and n 1.5 give 9. computeY returns the same value.
        return 2.0f * this.radius * n;
    }
    
    @Override
    public float computeY(final float n) {
        return 2.0f * this.radius * n;
    }
    
    @Override
    public boolean isHit(final int n, final int n2, final Graphics graphics) {
        boolean b = true;
        final double w = this.cellW;
        final double h = this.cellH;
        // When either cell side is zero or negative the ellipse test is skipped, so every point
        // counts as a hit.
        if (w > 0.0 && h > 0.0) {
            // Point inside the ellipse inscribed in the cell
            final double n3 = (n - this.cellX) / w - 0.5;
            final double n4 = (n2 - this.cellY) / h - 0.5;
            // Offsets are normalised to the cell and centred, so the point hits when its squared
            // distance is below 0.5 squared. The cell centre gives 0 and hits, and a corner gives
            // 0.5 and misses.
            b = (n3 * n3 + n4 * n4 < 0.25);
        }
        return b;
    }
    
    @Override
    public void draw(final Graphics graphics) {
        if (this.opacity < 0.5f) {
            if (this.visible) {
                graphics.setColor(this.fillColor);
                graphics.fillOval(this.cellX, this.cellY, this.cellW, this.cellH);
            }
            // The outline is drawn when scale is positive and either the fill was skipped or
            // hasDefaults is set.
            if (this.scale > 0.0f && (!this.visible || this.hasDefaults)) {
                graphics.setColor(this.altColor);
                graphics.drawOval(this.cellX, this.cellY, this.cellW, this.cellH);
            }
        }
    }
    
    @Override
    public void refresh(final boolean b) {
        super.refresh(b);
        final GlowLayer glowLayer = (GlowLayer)this.parent.bodyItem.getShape();
        // Without a glow layer the node deactivates and keeps its previous radius.
        if (glowLayer == null) {
            this.setActive(false);
        }
        else {
            this.radius = glowLayer.glowShape.getLevel();
        }
    }
}
