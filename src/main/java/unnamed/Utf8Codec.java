package unnamed;

import java.io.UnsupportedEncodingException;

/**
  * This class is a UTF8 encoding/decoding class. 
  */
public class Utf8Codec {
  
  /**
   * Cleared the first time the platform rejects the UTF8 charset name; from then on every call
   * uses the hand-written codec.
   */
  private static boolean useUtf8 = true;
  
  /** 
    * Reads an utf-8 string
    *@param data utf-8 encoded data
    *@param offset offset of beginning of data
    *@param len number of bytes to read from data
    *
    *@return the decoded string
    */
  public static String decodeUtf8(byte[] data, int offset, int len) {
    String result = "";
    
    if (useUtf8) {
      try {
        result = new String(data, offset, len, "UTF8");
      } catch (UnsupportedEncodingException ude) {
        useUtf8 = false;
        result = decodeFallback(data, offset, len);
      }
    } else {
      result = decodeFallback(data, offset, len);
    }
    
    return result;
  }
  
  
  /**
   * Handles 1- to 3-byte sequences only; a 4-byte lead or stray continuation byte is dropped. Any
   * bad continuation byte makes the whole result empty rather than partial, and len 0 gives an
   * empty string.
   */
  private static String decodeFallback(byte[] data, int offset, int len) {
    String result = "";
    
    boolean failed = false;
    
    if (len > 0) {
      StringBuffer sb = new StringBuffer(len / 2);
      int bytePosition = offset;

      int count = 0;
      while(count < len) {
        count++;
        byte readChar = data[bytePosition++];
	
        if ((readChar & 0x80) == 0) {
	  // 0xxxxxxx is mapped to nearly straight ASCII
	  sb.append((char)readChar);
        } else if ((readChar & 0xE0) == 0xC0) {
	  // 110ccccc 10ddddcc (cc* dd)
	  // 0x0080-0x07ff 
	  // 11 bits are stored as two bytes
	  
	  // read the continuation byte
	  count++;
	  byte nextByte = data[bytePosition++];
	  
	  if ((nextByte & 0xC0) != 0x80) {
	    failed = true;
	    break;
	  }
	  
	  // C3 A9 gives (3 << 6) + 0x29 = 0xE9.
	  char toAppend = (char)(((readChar & 0x1F) << 6) + (nextByte & 0x3F));
	  sb.append(toAppend);
        } else if ((readChar & 0xF0) == 0xE0) {
	  // 1110cccc 10dddddd 10dddddd
	  // 0x0800-0xFFFF
	  // 16 bits are stored as a three byte sequence
	  
	  // read the two continuation bytes
	  count++;
	  byte nextByte = data[bytePosition++];
	  if ((nextByte & 0xC0) != 0x80) {
	    failed = true;
	    break;
	  }
	  
	  count++;
	  byte nByte = data[bytePosition++];
	  if ((nByte & 0xC0) != 0x80) {
	    failed = true;
	    break;
	  } 
	  
	  // E2 82 AC gives (2 << 12) + (2 << 6) + 0x2C = 0x20AC.
	  char toAppend = (char)(((readChar & 0xF) << 12) +
	    ((nextByte & 0x3F) << 6) +
	    (nByte & 0x3F));
	  sb.append(toAppend);
        }
      }
      
      if (!failed) {
        result = sb.toString();
      }
    }
    
    return result;
    
  }
  
  
  /** 
    * Converts a string to a utf-8 encoded array of bytes
    *@param text String to be converted
    *@return encoded bytes
    */
  public static byte[] encodeUtf8(String text) {
    byte[] result = null;
    if (useUtf8) {
      try {
        result = text.getBytes("UTF8");
      } catch (UnsupportedEncodingException e) {
        useUtf8 = false;
        result = encodeFallback(text);
      }
    } else {
      result = encodeFallback(text);
    }
    
    return result;
  }
  
  /**
   * Three bytes per char is the worst case, so the buffer is len*3 and then trimmed. Char 0 is
   * skipped, and an empty string gives null.
   */
  private static byte[] encodeFallback(String text) {
    byte[] result = null;
    
    int len = text.length();
    
    if (len > 0) {
      byte tempResult[] = new byte[len * 3];
      
      int count = 0;
      for (int i = 0; i < len; i++) {
        char c = text.charAt(i);
        // 0xE9 becomes C3 A9; each half of a surrogate pair takes its own three bytes.
        if ((c > 0) && ((int)c <= 0x7f)) {
          // 0xxxxxxx is mapped to nearly straight ASCII
          tempResult[count++] = (byte)c;
        } else if ((c >= 0x80) && ((int)c <= 0x7ff)) {
          // 110ccccc 10ddddcc (cc* dd)
          // 0x0080-0x07ff 
          // 11 bits are stored as two bytes
          
          tempResult[count++] = (byte)((byte)((byte)(c >> 6) & 0x1f) | 0xc0);
          tempResult[count++] = (byte)((byte)((byte)c & 0x3f) | 0x80);
        } else if (c != 0) {
          // 1110cccc 10dddddd 10dddddd
          // 0x0800-0xFFFF
          // 16 bits are stored as a three byte sequence
          tempResult[count++] =     
            (byte)((byte)((byte)(c >> 12) & 0xf) | 0xe0);
          tempResult[count++] = 
            (byte)((byte)((byte)(c >> 6) & 0x3f) | 0x80);
          tempResult[count++] =
            (byte)((byte)((byte)c & 0x3f) | 0x80);
        }
      }
      
      result = new byte[count];
      System.arraycopy(tempResult, 0, result, 0, count);
    }
    
    return result;
  }
  
}
