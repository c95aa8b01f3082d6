/*
 * Parses an AAC audio stream. Frame reading and header inspection go through an AacStreamReader,
 * and the result is an AudioSpecificConfig that getFormat returns. initialize must run first: it
 * creates the reader, picks the ADIF or ADTS path from the header the reader reports, and throws
 * if neither is found. Both paths work out a channel count, build a ChannelDecoder from it, and
 * wrap the profile plus one, the sample-rate index and that count in the format object.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class AacStream extends MediaParser {
		private AacStreamReader reader;
		private ChannelDecoder channelDecoder;
		private AudioSpecificConfig decoder;
		
		public SampleBuffer readSample() throws IOException {
			return reader.readFrame();
		}//end readSample
		
		public int getTrackCount() {
			return reader.getMaxFrameSize()*24;
		}//end getTrackCount
		
		public BytesAtom getFormat() {
			return decoder;
		}//end getFormat
		
		public int getSampleRate() {
			return 64;
		}//end getSampleRate
		
		public int getChannelCount() {
			return 5;
		}//end getChannelCount
		
		public void initialize(int i, InputStream stream) throws IOException {
			super.initialize(i, stream);
			reader = new AacStreamReader(i, stream);
			// ADIF is checked before ADTS, so a stream the reader reports as both takes the ADIF
			// path.
			if(hasAdifHeader()) setupAdif();
			else if(hasAdtsHeader()) setupAdts();
			else throw new IOException("Invalid AAC audio stream");
		}//end initialize
		
		private boolean hasAdifHeader() {
			return reader.isAdifHeader();
		}//end hasAdifHeader
		
		private boolean hasAdtsHeader() {
			return reader.isAdtsHeader();
		}//end hasAdtsHeader
		
		private void setupAdif() throws IOException {
			int i = 0;
			ProgramConfig config = reader.getStreamInfo();
			if(config==null) throw new IOException("Invalid ADIF AAC audio stream - no PCE");
			
			i = config.getChannels();
			// Counts above two are replaced by zero before the ChannelDecoder is built. For
			// example, a program config reporting six channels yields a decoder and format built
			// with zero.
			if(i>2) i = 0;
			
			channelDecoder = new ChannelDecoder(i);
			channelDecoder.configure(config);
			decoder = new AudioSpecificConfig(reader.getProfile()+1, reader.getSampleRateIndex(), i, channelDecoder);
		}//end setupAdif
		
		private void setupAdts() throws IOException {
			int i = 0;
			i = reader.getChannels();
			// A channel value of zero in the ADTS header means the layout must come from a program
			// config element, and only then is configure called on the decoder.
			if(i==0) {
				ProgramConfig config = reader.getStreamInfo();
				if(config==null) throw new IOException("Invalid ADTS AAC audio stream - channel config 0 but no PCE");
			
				i = config.getChannels();
				if(i>2) i = 0;
			
				channelDecoder = new ChannelDecoder(i);
				channelDecoder.configure(config);
			}//end if
			else channelDecoder = new ChannelDecoder(i);
			
			decoder = new AudioSpecificConfig(reader.getProfile()+1, reader.getSampleRateIndex(), i, channelDecoder);
		}//end setupAdts

}//end AacStream class
