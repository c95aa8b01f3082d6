/*
 * Keeps playback time as a rate-scaled clock over TimeSource and wakes registered listeners
 * whenever the rate changes. Stop, resume, seek and finish all go through notifyRate, which also
 * forwards the rate to PlaybackClock listeners. syncTo settles one start position among competing
 * callers. Reset and halt clear that position along with the context and the listeners.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class PlayerClock {

    private SimpleTiming clock;
    private double rate;
    private ChannelManager context;
    private Vector listeners = new Vector();
    private long position;
    private boolean positionSet;
    private long syncBase;


    public PlayerClock() {
        this.clock = new SimpleTiming();
        this.reset();
    }

    private void notifyListeners() {
        Enumeration elements = this.listeners.elements();

        while(elements.hasMoreElements()) {
            Object listener = elements.nextElement();
            synchronized(listener) {
                if(listener instanceof PlaybackClock) {
                    ((PlaybackClock)listener).notifyAll();
                }
            }
        }

    }

    public long getPosition() {
        // Maps the current TimeSource time through the clock's origin and rate.
        return (long)this.clock.convert(this.now());
    }

    public long getLength() {
        return this.context != null?this.context.getTarget():0L;
    }

    public double getSpeed() {
        return this.clock.getRate();
    }

    public long getTotal() {
        return this.context != null?this.context.getTime():0L;
    }

    public double getRequestedRate() {
        return this.rate;
    }

    private long now() {
        return TimeSource.now();
    }

    public void stop() {
        // Sets rate 0 on the clock without touching the requested rate, so resume can restore it
        // later.
        this.notifyRate(0.0D);
    }

    public void setContext(ChannelManager context) {
        this.context = context;
    }

    public void addListener(Object listener) {
        this.listeners.addElement(listener);
    }

    public void reset() {
        long time = this.now();
        this.clock.setOrigin(time, 0.0D);
        this.rate = 1.0D;
        this.clock.setRate(time, this.rate);
        this.context = null;
        this.positionSet = false;
        this.syncBase = 0L;
        this.listeners.removeAllElements();
    }

    public void resume() {
        this.notifyRate(this.rate);
    }

    public void seek(long time) {
        // Stops first, so the clock is at rate 0 when its origin is moved to the new time.
        this.stop();
        this.clock.setOriginTime(this.now(), time);
    }

    public synchronized long syncTo(long time, boolean force) {
        // Unless forced, only the first settled position counts, and later calls just return it.
        // Example: a caller with 500 records syncBase 500 and waits up to 1999 ms with the monitor
        // released. A second caller with 800 is clamped to 500, or with 300 keeps 300, and sets
        // the position. The first caller then wakes, finds the position set, and returns it. If no
        // one else calls, the first caller sets 500 itself.
        if(!this.positionSet || force) {
            if(!force && time > 0L) {
                if(this.syncBase == 0L) {
                    this.syncBase = time;

                    try {
                        this.wait(1999L);
                    } catch (InterruptedException e) {
                        ;
                    }
                } else if(time > this.syncBase) {
                    time = this.syncBase;
                }
            }

            // Checked again because the wait above may have let another caller set the position.
            if(!this.positionSet || force) {
                this.positionSet = true;
                this.position = time;
            }

            this.notifyAll();
        }

        return this.position;
    }

    public void setRate(double rate) {
        this.rate = rate;
        this.notifyRate(rate);
    }

    private void notifyRate(double rate) {
        this.clock.setRate(this.now(), rate);
        Enumeration elements = this.listeners.elements();

        while(elements.hasMoreElements()) {
            Object listener = elements.nextElement();
            synchronized(listener) {
                listener.notifyAll();
                if(listener instanceof PlaybackClock) {
                    ((PlaybackClock)listener).notifyRate(rate);
                }
            }
        }

    }

    public void halt() {
        // Same as reset, except the requested rate is kept rather than set back to 1.
        this.clock.setOrigin(this.now(), 0.0D);
        this.clock.setRate(this.now(), this.rate);
        this.context = null;
        this.positionSet = false;
        this.syncBase = 0L;
        this.listeners.removeAllElements();
    }

    public void onPlay() {
    }

    public void finish() {
        this.notifyRate(0.0D);
        this.notifyListeners();
    }
}
