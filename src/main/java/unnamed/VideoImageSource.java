/*
 * Double-buffers video frames. Close renders the frame source's current frame into the slot at
 * currentIndex, start publishes that slot and flips currentIndex, and getImage returns the image
 * in the slot opposite currentIndex. A slot's state is 0 (free), 1 (rendered, waiting for start)
 * or 2 (published). While paused, publishing waits for resume. initClasses picks the surface class
 * and the shared YuvConverter once, and apply must run before any frame is rendered.
 */
package unnamed;

import java.awt.Image;
import java.awt.Insets;

public class VideoImageSource extends ImageSource {

    private int insetTop;
    private int insetLeft;
    private int insetBottom;
    private int insetRight;
    private VideoFrameSource painter;
    private int currentIndex;
    private final int[][] pixelBuffers = new int[2][];
    private final ImageFrame[] painters = new ImageFrame[2];
    private final Image[] images = new Image[2];
    private final int[] bufferStates = new int[2];
    private boolean suspended = false;
    private boolean flipPending = false;
    private boolean started = false;
    /**
     * A counter rather than a flag: setReady(true) adds one and setReady(false) removes one.
     */
    public int frameCount;
    private static Class painterClass;
    private static BlockProcessor sharedRenderer = null;
    private static boolean initializedClasses = false;


    public synchronized void start() {
        // Only a slot in state 1 can be published, and the first publish also calls markPending.
        if(this.bufferStates[this.currentIndex] == 1) {
            if(this.suspended) {
                this.flipPending = true;
            } else {
                this.bufferStates[this.currentIndex] = 2;
                this.currentIndex = 1 - this.currentIndex;
                this.setReady(true);
                if(!this.started) {
                    this.markPending();
                    this.started = true;
                }
            }

        }
    }

    public synchronized void pause() {
        this.suspended = true;
    }

    public synchronized void resume() {
        this.suspended = false;
        if(this.flipPending) {
            this.start();
            this.flipPending = false;
        }

    }

    public synchronized Image getImage() {
        if(this.started) {
            // With one published frame, the count drops and the slot opposite currentIndex is
            // freed, and its image is returned. With two, that slot is freed first, currentIndex
            // flips and the count drops once more before the same step runs.
            if(this.isReady() && this.bufferStates[1 - this.currentIndex] == 2) {
                if(this.frameCount > 1 && this.bufferStates[this.currentIndex] == 2) {
                    this.setReady(false);
                    this.bufferStates[1 - this.currentIndex] = 0;
                    this.currentIndex = 1 - this.currentIndex;
                }

                this.setReady(false);
                this.bufferStates[1 - this.currentIndex] = 0;
            }

            return this.images[1 - this.currentIndex];
        } else {
            return super.getImage();
        }
    }

    public boolean hasNext() {
        return this.painter.hasMore();
    }

    public boolean isReady() {
        return this.frameCount > 0;
    }

    public boolean advance() {
        return this.painter.isEnded();
    }

    private final void renderTo(ChannelBuffers buffers, int[] pixels) {
        if(buffers.getLeftInts() != null) {
            sharedRenderer.processInts(this.insetTop, this.insetLeft, this.insetBottom, this.insetRight, buffers.getLeftInts(), buffers.getRightInts(), buffers.getCenterInts(), pixels);
        } else if(buffers.getLeftBytes() != null) {
            sharedRenderer.processBytes(this.insetTop, this.insetLeft, this.insetBottom, this.insetRight, buffers.getLeftBytes(), buffers.getRightBytes(), buffers.getCenterBytes(), pixels);
        }

    }

    private synchronized int currentState() {
        return this.bufferStates[this.currentIndex];
    }

    public void close() {
        // Both values are positive only after apply has set up the surfaces; otherwise nothing is
        // rendered.
        if(this.insetTop > 0 && this.insetLeft > 0) {
            synchronized(this) {
                // The target slot is still published, so this frame is skipped.
                if(this.bufferStates[this.currentIndex] == 2) {
                    return;
                }
            }

            if(this.currentState() == 1) {
                int attempts = 0;

                // Waits for start to publish the previous render, polling every 5 ms, and gives up
                // on this frame after seven sleeps.
                while(this.currentState() == 1) {
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException e) {
                        ;
                    }

                    if(attempts > 5) {
                        return;
                    }

                    ++attempts;
                }
            }

            // The index is read under the lock, but rendering runs outside it, so start and
            // getImage are not blocked meanwhile.
            int index;
            synchronized(this) {
                index = this.currentIndex;
            }

            // When the source does not fill the pixels itself, the shared renderer converts its
            // channel data into them.
            if(!this.painter.fillSamples(this.pixelBuffers[index])) {
                this.renderTo(this.painter.getChannelData(), this.pixelBuffers[index]);
            }

            this.painters[index].render();
            synchronized(this) {
                this.setPending(true);
                // The state is set to 1 only after render, so start sees state 1 only once the
                // slot is fully drawn.
                this.bufferStates[index] = 1;
            }
        }
    }

    public void setReady(boolean ready) {
        this.frameCount += ready?1:-1;
    }

    public void apply(Object insets, Object source) {
        if(insets instanceof Insets && source instanceof VideoFrameSource) {
            // Without a surface class, the call returns early and sets nothing.
            if(painterClass == null) {
                return;
            }

            this.insetTop = ((Insets)insets).top;
            this.insetLeft = ((Insets)insets).left;
            this.insetBottom = ((Insets)insets).bottom;
            this.insetRight = ((Insets)insets).right;
            // A zero or negative bottom or right value falls back to top or left. For example,
            // Insets 240, 320, 0, 0 calls setSize(240, 320) on both surfaces.
            if(this.insetBottom <= 0) {
                this.insetBottom = this.insetTop;
            }

            if(this.insetRight <= 0) {
                this.insetRight = this.insetLeft;
            }

            this.painter = (VideoFrameSource)source;
            this.currentIndex = 0;

            try {
                for(int i = 0; i < 2; ++i) {
                    this.painters[i] = (ImageFrame)painterClass.newInstance();
                    this.painters[i].setSize(this.insetBottom, this.insetRight);
                    this.pixelBuffers[i] = this.painters[i].getPixels();
                    this.images[i] = this.painters[i].getImage();
                }
            } catch (Exception e) {
                // Zeroing top and left makes close do nothing after a failed surface setup.
                this.insetTop = this.insetLeft = 0;
            }

        }
    }

    public static void initClasses() {
        if(!initializedClasses) {
            initializedClasses = true;
            // IntPixelSurface is preferred when graphics are available and is probed with a 10 by
            // 10 setSize. Any throw falls back to MemoryImageSurface.
            if(painterClass == null && Platform.hasGraphics()) {
                try {
                    painterClass = IntPixelSurface.class;
                    ImageFrame frame = (ImageFrame)painterClass.newInstance();
                    frame.setSize(10, 10);
                } catch (Throwable e) {
                    painterClass = null;
                }
            }

            if(painterClass == null) {
                try {
                    painterClass = MemoryImageSurface.class;
                } catch (Exception e) {
                    painterClass = null;
                }
            }

            if(sharedRenderer == null) {
                try {
                    sharedRenderer = new YuvConverter();
                    sharedRenderer.reset();
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    static {
        // Runs at class load, so an explicit call, which triggers this first, finds the flag
        // already set and returns.
        initClasses();
    }
}
