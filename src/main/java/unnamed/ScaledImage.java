/*
 * Image node that draws its image stretched to the cell, with sizes taken from the image and
 * multiplied by per-axis scales. On each refresh it reads those scales from the parent body's
 * shadow layer. A zero size or a missing image disables both hits and drawing.
 */
package unnamed;

import java.awt.Graphics;

public final class ScaledImage extends ImageNode
{
    private float[] scales;
    private float width;
    private float height;
    
    @Override
    public float computeX(final float n) {
        // When enabled, returns height times n, otherwise height as is: height 40 and n 0.5 give
        // 20 enabled or 40 disabled.
        return this.enabled ? (this.height * n) : this.height;
    }
    
    @Override
    public float computeY(final float n) {
        return this.enabled ? (this.width * n) : this.width;
    }
    
    @Override
    public boolean isHit(final int n, final int n2, final Graphics graphics) {
        boolean b = false;
        // Defers to the base hit test only when both sizes are non-zero and an image exists;
        // otherwise it never hits.
        if (this.width != 0.0f && this.height != 0.0f && this.image != null) {
            b = super.isHit(n, n2, graphics);
        }
        return b;
    }
    
    @Override
    public void draw(final Graphics graphics) {
        // Draws when opacity is below 0.5 or hasAlpha is set, provided the sizes are non-zero and
        // an image is loaded.
        if ((this.opacity < 0.5f || this.hasAlpha) && this.width != 0.0f && this.height != 0.0f && this.image != null) {
            graphics.drawImage(this.image, this.cellX, this.cellY, this.cellW, this.cellH, null);
        }
    }
    
    @Override
    public boolean isComposite() {
        return true;
    }
    
    @Override
    public void refresh(final boolean b) {
        super.refresh(b);
        final ShadowLayer shadowLayer = (ShadowLayer)this.parent.bodyItem.getShape();
        if (shadowLayer == null) {
            // Without a shadow layer the node deactivates and keeps its previous sizes and scales.
            this.setActive(false);
        }
        else {
            this.scales = shadowLayer.shadowShape.getValue();
            if (this.image != null) {
                // Sizes restart from the image's own size on each refresh, so scaling never
                // compounds. A 100 by 50 image with scales {2, -1} becomes width 200 and height
                // 50. scales must hold at least two entries.
                this.width = this.imageWidth;
                this.height = this.imageHeight;
                // -1 marks an unset scale factor
                if (this.scales[0] != -1.0f) {
                    this.width *= this.scales[0];
                }
                if (this.scales[1] != -1.0f) {
                    this.height *= this.scales[1];
                }
            }
        }
    }
}
