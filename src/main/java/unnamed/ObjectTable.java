/*
 * Keeps a synchronized id-to-source table plus a change counter. Each put, createEntry and remove
 * adds one to the counter. isReady pauses every source, saves the counter and reports whether any
 * change was counted. reset resumes every source and subtracts the saved value, so changes made
 * between the two calls stay counted.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

// ObjectTable maps object ids to their sources.
public class ObjectTable implements Controller {
	private Hashtable table;
	private int count;
	private int lastCount;
	
	public ObjectTable() {
		table = new Hashtable(89);
		count = 0;
		lastCount = 0;
	}
	
	public synchronized void put(int id, ExtendedSource controller) {
		table.put(new Integer(id), controller);
		count++;
	}
	
	public synchronized ExtendedSource getSource(int id) {
		return (ExtendedSource)table.get(new Integer(id));
	}
	
	/**
	 * Pauses every source before answering; reset is the call that resumes them.
	 */
	public synchronized boolean isReady() {
		Enumeration enumeration = table.elements();
		while (enumeration.hasMoreElements()) {
			((ExtendedSource)enumeration.nextElement()).pause();
		}
		lastCount = count;
		return (count != 0);
	}
		
	public synchronized StreamController createEntry(int id) {
		StreamController controller = new StreamController();
		table.put(new Integer(id), controller);
		count++;
		return controller;
	}
	
	public synchronized void remove(int id) {
		table.remove(new Integer(id));
		count++;
	}
	
	public synchronized void reset() {
		Enumeration enumeration = table.elements();
		while (enumeration.hasMoreElements()) {
			((ExtendedSource)enumeration.nextElement()).resume();
		}
		// Subtracts only the count saved by the last isReady; for example, 3 saved and one put
		// since leaves 1.
		count -= lastCount;
	}
}
