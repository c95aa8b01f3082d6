/*
 * Publishes frames from a Decodable as a single image plus a size and two flags. While paused,
 * start parks the source's current image and values in pending fields, and resume applies them as
 * if start had just run. A size change calls markPending before the new size is stored.
 */
package unnamed;

import java.awt.Image;

public class StillImageSource extends ImageSource {

    private Image image;
    private int width;
    private int height;
    private boolean opaque;
    private boolean transparent;
    private Image pendingImage;
    private int pendingWidth;
    private int pendingHeight;
    private boolean pendingOpaque;
    private boolean pendingTransparent;
    private Decodable source;
    private boolean suspended = false;
    private boolean pending2 = false;
    private boolean ready2 = false;


    public synchronized void start() {
        if(this.suspended) {
            this.pending2 = true;
            this.pendingImage = this.source.getImage();
            this.pendingWidth = this.source.getWidth();
            this.pendingHeight = this.source.getHeight();
            // These are taken from hasAlpha and isOpaque respectively, and they are what hasNext
            // and advance later return.
            this.pendingOpaque = this.source.hasAlpha();
            this.pendingTransparent = this.source.isOpaque();
        } else {
            this.image = this.source.getImage();
            if(this.width != this.source.getWidth() || this.height != this.source.getHeight()) {
                this.markPending();
                this.width = this.source.getWidth();
                this.height = this.source.getHeight();
            }

            this.opaque = this.source.hasAlpha();
            this.transparent = this.source.isOpaque();
            // ready2 stays set from the first frame on, so from then on getImage returns this
            // class's image instead of the base one.
            this.ready2 = true;
            this.setReady(true);
        }

    }

    public synchronized void pause() {
        this.suspended = true;
    }

    public synchronized void resume() {
        this.suspended = false;
        if(this.pending2) {
            this.image = this.pendingImage;
            if(this.width != this.pendingWidth || this.height != this.pendingHeight) {
                this.markPending();
                this.width = this.pendingWidth;
                this.height = this.pendingHeight;
            }

            this.opaque = this.pendingOpaque;
            this.transparent = this.pendingTransparent;
            this.ready2 = true;
            this.setReady(true);
            this.pending2 = false;
        }

    }

    public Image getImage() {
        // Each call with ready2 set lowers the ready state and returns the stored image.
        if(this.ready2) {
            this.setReady(false);
            return this.image;
        } else {
            return super.getImage();
        }
    }

    public boolean hasNext() {
        return this.opaque;
    }

    public boolean advance() {
        return this.transparent;
    }

    public void apply(Object config, Object source) {
        // A non-Decodable argument leaves the current source as it was.
        if(source instanceof Decodable) {
            this.source = (Decodable)source;
        }

    }
}
