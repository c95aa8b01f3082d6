package player;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class allows to create instances of player control panels.
 * 
 */
public class PlayerControlPanelFactory {
	
	/** 
	 * This map maintains the association between a panel name and its class.
	 */
	private static Hashtable panels = new Hashtable();
	
	/**
	 * This string maintains the name of the last panel registered.
	 */
	private static String defaultPanelName;
	
	static {
		// first look for a mini panel
		try {
			// Each panel class is optional and skipped when it cannot be loaded. Order matters:
			// every register call replaces the default, so Basic wins over Mini when both exist.
			Class mini = Class.forName("unnamed.TransportControlPanel");
			register("Mini", mini);
		} catch (Exception e) {
			// ignore if not found
		}
		// then look for a basic panel
		try {
			Class basic = Class.forName("unnamed.MediaControlPanel");
			register("Basic", basic);
		} catch (Exception e) {
			// ignore if not found
		}
	}
	
	/**
	 * This method creates the named control panel.
	 * 
	 * @param name is the control panel name.
	 * @param control is the player that will bind to this panel.
	 * @return the created control panel, or null if it could not be created.
	 */
	public static PlayerControlPanel createPlayerControlPanel(String name, PlayerControl control) {
		return createPlayerControlPanel(name,control,false);
	}
	
	/**
	 * This method creates the named control panel.
	 * 
	 * @param name is the control panel name.
	 * @param control is the player that will bind to this panel.
	 * @param playerInClosed is true to allow this panel work when the player is in closed state.
	 * @return the created control panel, or null if it could not be created.
	 */
	public static PlayerControlPanel createPlayerControlPanel(String name, PlayerControl control, boolean playerInClosed) {
		PlayerControlPanel cp = null;
		try {
			// Unknown names give null; the class needs a public no-argument constructor, and any
			// failure there or in bind also yields null instead of an exception.
			Class c = (Class) panels.get(name);
			if(c!=null) {
				cp = (PlayerControlPanel)c.newInstance();
				cp.bind(control,playerInClosed);
			}
		} catch (Exception e) {
			// the creation of the panel was not possible so no
			// panel is created for this name.
			cp = null;
		}
		
		return cp;
	}
	
	/**
	 * This method builds a list of the currently available control panels. 
	 * 
	 * @param includeDefaultPanel is true if the list must contain the "Default" virtual panel name
	 * pointing to the same panel as the default panel class.
	 * 
	 * @return the array with the control panel names if some panel are available, null otherwise.
	 *
	 */
	public static String[] getControlPanelNames(boolean includeDefaultPanel) {
		// The count leaves out one entry for the Default alias when it is not wanted, so the loop
		// fills exactly that many slots.
		int npanels = getNumAvailableControlPanels(includeDefaultPanel);
		String[] names = null;
		if(npanels > 0) {
			names = new String[npanels];
			int i = 0;
			for(Enumeration e = panels.keys(); e.hasMoreElements();) {
				String name = (String)e.nextElement();
				// Default is an alias of the last registered class, so it is skipped unless
				// requested; the match ignores case.
				if(name.equalsIgnoreCase("Default") && includeDefaultPanel==false) {
					continue;
				}
				names[i++] = name;
			}
		}
		return names;
	}
	
	/**
	 * This method returns the default panel name as registered during the factory class loading.
	 * 
	 * @return the last registered panel name.
	 *
	 */
	public static String getDefaultPanelName() {
		return defaultPanelName;
	}

	/**
	 * This method returns the number of panels that can be created.
	 * 
	 * @param addDefaultPanel is true if the number of panel must include the "Default" virtual panel name
	 * pointing to the same panel as the default panel class.
	 * 
	 * @return the number of panels registered, 0 if nothing was registered.
	 *
	 */
	public static int getNumAvailableControlPanels(boolean addDefaultPanel) {
		// The table holds one key per registered name plus the shared Default key; with two panels
		// it has 3 entries, or 2 without Default.
		int size = panels.size();
		// if the default panel is not needed skip it
		if(addDefaultPanel==false && size > 0) {
			size--;
		}
		return size;
	}
	
	/**
	 * This method registers the specified name for the passed class and makes it the default.
	 * 
	 * @param className is the display name for the control panel.
	 * 
	 * @param panel is the Class of the control panel implementation.
	 *
	 */
	private static final void register(String className, Class panel) {
		// Each call overwrites Default and defaultPanelName, so the last registered panel becomes
		// the default; registering a name again replaces its class.
		defaultPanelName = className;
		panels.put(defaultPanelName, panel);
		panels.put("Default", panel);
	}
	

}
