/*
 * An ExtendedSource whose start, pause and resume do nothing; apply only stores its second
 * argument, cast to TrackStream, in the public field.
 */
package unnamed;

public final class ProcessorListenerAdapter extends ExtendedSource {

    public TrackStream processor;


    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public final void apply(Object config, Object processor) {
        this.processor = (TrackStream)processor;
    }
}
