/*
 * Pairs one object descriptor id with a single-element array of ES ids for the player's stream
 * monitor interface.
 */
package unnamed;

import player.PlayerStreamMonitor;

public class StreamIdentifier implements PlayerStreamMonitor {

    private final int odId;
    private final int[] esIds;


    public StreamIdentifier(int odId, int esId) {
        this.odId = odId;
        this.esIds = new int[1];
        this.esIds[0] = esId;
    }

    public int[] getESId() {
        // Returns a copy, so callers cannot change the stored ids.
        int[] copy = new int[this.esIds.length];
        System.arraycopy(this.esIds, 0, copy, 0, this.esIds.length);
        return copy;
    }

    public int getODId() {
        return this.odId;
    }
}
