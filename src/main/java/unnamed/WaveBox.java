package unnamed;

public class WaveBox extends ContainerBox {

	private ElementaryStreamDescriptorBox audioFormat;
	
	public WaveBox() throws BoxException {
        init(null, "wave", null);
    }
    
    public byte[] getData() {
        if (audioFormat == null) {
            return null;
        }
        return audioFormat.getData();
    }
    
    public void onBoxAdded(Box box) throws BoxException {
        if (box instanceof ElementaryStreamDescriptorBox) {
            audioFormat = (ElementaryStreamDescriptorBox) box;
        }
    }
}
