/*
 * Reads packets exactly as RawPayloadReader does, and newReader creates this subclass.
 */
package unnamed;

public class Mp4vEsPayloadReader extends RawPayloadReader {

    public MediaReader newReader() {
        return new Mp4vEsPayloadReader();
    }

    @Override
    public void open(MediaDescription mediaDescription) {
        super.open(mediaDescription);
    }
}
