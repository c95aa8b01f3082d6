/*
 * Reads and writes a block that begins with start code 0x01b0, an 8-bit id and optional 0x01b2
 * blocks, followed by a VideoObjectLayerHeader. A block that begins directly with a code from
 * 0x100 to 0x11f is read as a header alone, with no id.
 */
package unnamed;

public class SequenceBlock extends BytesAtom {
    private int id;
    private UserData        extensionBlock;    
    private VideoObjectLayerHeader payload2;
    


    public  SequenceBlock() {}
    public  SequenceBlock(int id, VideoObjectLayerHeader payload2) {
	this.id = id;
	this.payload2 = payload2;
    }

    public SequenceBlock(BitStream source) throws InvalidDataException {
	super(source);
    }

    public void     readBody() {
	int val =  stream.readBits(32);
	if(val == 0x01b0) {
	    id = stream.readBits(8);
	    
	    // Each 32-bit word is peeked and then rewound so that UserData reads its own start code.
	    // Each block found replaces extensionBlock, so only the last one is kept.
	    while(stream.readBits(32) == 0x01b2) {
		stream.skipBits(-32);
		extensionBlock = new UserData(stream);
	    }

	    // Rewinds the word that ended the loop so the header parser sees it.
	    stream.skipBits(-32);
	    payload2 = new VideoObjectLayerHeader(stream);
	} else if(val>=0x100 && val <=0x11f) {
	    stream.skipBits(-32);
	    payload2 = new VideoObjectLayerHeader(stream, true);
	}
    }

    /**
     * Lets a block made with the no-arg constructor be filled from a given stream.
     */
    public void             bindAndParse(BitStream source) {
	this.stream = source;
	readBody();
    }
    public void writeBytes() {
	// Always writes the 0x1b0 form, with id and header, whichever form was read.
	stream.writeStartCode(0x1b0);
	stream.writeBits(id, 8);

	if(extensionBlock != null)
	    extensionBlock.write(stream);

	payload2.write(stream);
	stream.flushBits();
    }
    public int      getSize() {	
	// The 5 covers the 4-byte start code and the 1-byte id.
	return 5+ (extensionBlock != null? extensionBlock.getSize() : 0) + payload2.getSize();
    }
    
    public  VideoObjectLayerHeader getPayload() {
	return payload2;
    }    
}
