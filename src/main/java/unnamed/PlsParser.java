/*
 * Reads a PLS playlist. Lines are skipped up to a bracketed "playlist" header (case-insensitive),
 * then key=value lines are collected until the next bracketed line or end of input. These are
 * turned into PlaylistEntry objects in file-number order. Parsing happens in the constructor, so
 * elements enumerates a finished list.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PlsParser {
  public Vector entries = new Vector();
  
  
  public PlsParser(InputStream stream) throws IOException {
    parse(stream);
  }//end PlsParser constructor
  
  private void parse(InputStream stream) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    boolean detected = false;
    while(true) {
      String line = reader.readLine();
      // Without a playlist header the method returns and entries stays empty.
      if(line==null) return;

      String trimmed = line.trim();
      if(trimmed.length()>2 && trimmed.startsWith("[") && trimmed.endsWith("]") && trimmed.substring(1, trimmed.length()-1).trim().equalsIgnoreCase("playlist")) {
        detected = true; 
        break;
      }//end if
    }//end while
    String line = "";
    Hashtable table = new Hashtable();
    while(true) {
      line = reader.readLine();
      if(line==null) break;
      line = line.trim();
      if(line.startsWith("[")) break;
      int index = line.indexOf('=');
      // Keys are lower-cased and values kept as they are. Lines with no '=', or with '=' first or
      // last, are dropped, and a repeated key keeps its last value.
      if(index!=-1 && index!=0 && index!=line.length()-1) table.put(line.substring(0,index).toLowerCase(), line.substring(index+1));
    }//end while

    String string = (String)table.get("numberofentries");
    int count = 0;
    // A missing or unparseable count leaves zero, so only the unnumbered "file" key can produce an
    // entry.
    if(string!=null) try {
      count = Integer.parseInt(string);
    } catch(NumberFormatException exception) {
    }//end catch
    string = (String)table.get("file");
    if(string!=null) entries.addElement(new PlaylistEntry(string, (String)table.get("title"), (String)table.get("length")));
    // Only file1 up to the count are read and gaps are skipped. For example, numberofentries=2
    // with File1 and File3 yields only File1.
    for(int i=1; i<=count; ++i) {
      string = (String)table.get(new StringBuffer("file").append(i).toString());
      if(string!=null) entries.addElement(new PlaylistEntry(string, (String)table.get(new StringBuffer("title").append(i).toString()), (String)table.get(new StringBuffer("length").append(i).toString())));
    }//end for
  }//end parse

  public Enumeration elements() {
    return entries.elements();
  }//end elements

}//end PlsParser class
