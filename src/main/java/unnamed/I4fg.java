package unnamed;

public class I4fg extends I4fd {

    public MediaReader newReader() {
        return new I4fg();
    }

    @Override
    public void open(MediaDescription mediaDescription) {
        super.open(mediaDescription);
    }
}
