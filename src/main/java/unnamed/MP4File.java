package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Top-level container that tracks at most one file type box and one movie box, and collects media
 * data boxes in handlers and user data boxes in mediaData.
 */
public class MP4File extends ContainerBox
{
	/** the ISOMedia file type atom. */
	private FileTypeAtom fileTypeBox;
	/** the ISOMedia movie box. */
	private MovieBox movieBox;
	/** the MediaDataBoxes in this file. */
	private Vector handlers;
	/** the UserDataBoxes in this file. */
	private Vector mediaData;
	private Hashtable boxIndex;
    
	/**
	 * Create a new MP4File.
	 * @throws InvalidBoxException This should never happen.
	 */
	public MP4File() throws InvalidBoxException
	{ clear(); }

    /**
     * Returns bytes from the first media data box covering the sample, or null when none covers
     * it.
     */
    public byte[] getSampleData(boolean forHint, long track, int index) throws InvalidBoxException
    {
        byte[] ret = null;
        Enumeration e = getBoxes();
        while (e.hasMoreElements())
            {
                Object oo = e.nextElement();
                if (oo instanceof MediaDataBox)
                    {
                        MediaDataBox box = (MediaDataBox)oo;
                        if (box.covers(forHint, track, index))
                            {
                                return box.readBytes(forHint, track, index);
                            }
                    }
            }
        return ret;
    }

	/**
	 * Get the movie box.
	 * @returns The movie box in this ISOMedia file.
	 */
	public MovieBox getMovieBox()
	{ return movieBox; }
	
	/**
	 * Invoked whenever a new box is added.
	 * @param box The box that was added.
	 */
	public void onBoxAdded(BoxChild box) throws InvalidBoxException
	{
		// A second movie or file type box makes the whole file invalid.
		if (box instanceof MovieBox)
			if (movieBox != null)
				throw new InvalidBoxException();
			else
				movieBox = (MovieBox)box;
		else if (box instanceof FileTypeAtom)
			if (fileTypeBox != null)
				throw new InvalidBoxException();
			else
				fileTypeBox = (FileTypeAtom)box;
		else if (box instanceof MediaDataBox)
			handlers.addElement(box);
		else if (box instanceof FreeSpaceAtom)
			;//ignore
		else if (box instanceof UserDataBox)
			mediaData.addElement(box);
	}
	
	/**
	 * Read boxes from the input into this file until the input runs out.
	 * @param in The input to read.
	 * @throws IOException If there is an input/output error.
	 * @throws InvalidBoxException If there is a parsing error.
	 */
	public void readBoxes(DataInput in) throws IOException, InvalidBoxException
	{
		// The offset is the absolute file position of the next box. Reading ends when parseBox
		// consumes nothing or yields no box.
		long offset = 0;
		BoxChild[] ret = new BoxChild[1];
		
		//read boxes
		for (;;)
		{
			//parse box
			long len;
			len = parseBox(in, offset, ret);
			if (len == 0)
				break;
			if (ret[0] == null)
				break;
				
			//increment offset
			offset += len;
			
			//add the box
			addBox(ret[0]);
		}
	}
	
	/**
	 * Read the movie boxes from the input into this file until the input runs out,
	 * skipping all other boxes.
	 * @param in The input to read.
	 * @throws IOException If there is an input/output error.
	 * @throws InvalidBoxException If there is a parsing error.
	 */
	public void readMovie(DataInput in) throws IOException, InvalidBoxException
	{
		long offset = 0;
		BoxChild[] ret = new BoxChild[1];
		
		//read boxes
		for (;;)
		{
			// skip counts header bytes: 4 for size, 4 for type, and 8 more when size 1 signals a
			// 64-bit size.
			int skip = 0;
			// Read box headers
			long size = 0;
			try
                {
                    // Masked so the 32-bit size is read as unsigned.
                    size = ((long)in.readInt() & 0x0ffffffffL);
                }
			catch (EOFException e)
                {
                    // End of input at a box boundary ends reading normally.
                    break;
                }
			skip+=4;
			if (size == 0)
				// size is until end of file, which we don't allow
				throw new InvalidBoxException();
			byte[] name4cc = new byte[4];
			in.readFully(name4cc);
			String name = new String(name4cc, "8859_1");
			skip+=4;
			
			if (size == 1)
                {
                    size = in.readLong();
                    skip+=8;
                }

			if (!name.equals("moov"))
			{
				// skipBytes may skip fewer bytes than asked, so this loops. When it skips none,
				// one readByte forces progress or throws at end of input.
				long remaining = size-skip;
				while (remaining > 0)
				{
					int n = in.skipBytes((int)Math.min(remaining, Integer.MAX_VALUE));
					if (n <= 0)
					{
						in.readByte();
						n = 1;
					}
					remaining -= n;
				}
				continue;
			}
			
			//parse box
			long len;
			// The child gets the content size and the position just past its header.
			len = parseChild(in, this, name, null, size-skip, offset+skip, ret);
			if (len == 0)
				break;
				
			//increment offset
			offset += skip+len;
			
			//add the box
			addBox(ret[0]);
		}
	}

    /**
     * Resets all tracked boxes so another file can be read into this object.
     */
    public void clear()
    {
			fileTypeBox = null;
			movieBox = null;
			handlers = new Vector();
			mediaData = new Vector();
			boxIndex = new Hashtable();
    }
    
    public String toString()
    { return new StringBuffer("MPEG-4 file ").append(super.toString()).toString(); }
}
