package player;

import java.awt.EventQueue;
import java.awt.Panel;

/**
 * This abstract class provides a basic player control panel functionality skeleton. 
 * 
 */
public abstract class PlayerControlPanel extends Panel {

	/**
	 * Starts false; the static block sets it true only if scheduling on the AWT event queue does
	 * not throw.
	 */
	private static boolean eventQueueOk = false;

	/**
	 * The player controlled by this control panel.
	 * 
	 */
	public PlayerControl control;
	
	/**
	 * This flag indicates if the panel controls can be used in the closed state.
	 * 
	 */
	public boolean playInClosed;
	
	private PlayerListener listener;
	
	static {
		// Scheduling a task probes the event queue; any Throwable, including missing AWT support,
		// leaves the flag false.
		try {
			// this code tries to invoke an action on event 
			// queue, if we have a working event queue on 
			// the system it will succeed and set the flag
			EventQueue.invokeLater(new Runnable() {
			public void run() {
				PlayerControlPanel.setEventQueueOk(true);
			}
			});
			// Set at once, without waiting for the queued task, because invokeLater returning
			// normally is taken as proof of a working queue.
			eventQueueOk = true;
		} catch (Throwable t) {
			// we have not a working event queue on this VM
			eventQueueOk = false;
		}
	}
	
	/**
	 * This static method sets the current EventQueue status.
	 * 
	 * @param value is the new event queue state.
	 */
	public static void setEventQueueOk(boolean value) {
		eventQueueOk = value;
	}

	/**
	 * This method is used to bind the panel to a player instance.
	 * 
	 * <p>It is called by the PlayerControlPanelFactory.</p> 
	 * 
	 * @param c is the controlled player.
	 * @param playInClosed is true if the panel controls can be used in closed state.
	 */
	public void bind(PlayerControl c, boolean playInClosed) {
		this.control = c;
		this.playInClosed = playInClosed;
	}
	
	/**
	 * This method attaches this panel to the bound player.
	 * 
	 * <p>This method calls createListener and then adds the listener to the player.</p> 
	 */
	public final void attachToPlayer() {
		// bind must run first because control is used here; the listener is kept so
		// detachFromPlayer removes the same instance.
		listener = createListener();
		control.addListener(listener);
	}
	
	/**
	 * This method is used to detach a player control panel from a controlled player. 
	 * 
	 * <p>It calls the onDetach method after removing the listener.</p> 
	 */
	public final void detachFromPlayer() {
		control.removeListener(listener);
		onDetach();
	}
	
	/**
	 * This method must be implemented to create the listener that will allow the control panel to get events
	 * from the player controlled by this panel.
	 *
	 * @return the player listener that will be used to communicate from player to panel.
	 */
	public abstract PlayerListener createListener();
	
	/**
	 * This method is called when the PlayerControlPanel is detached from the player.
	 */
	public void onDetach() {
	}

	/**
	 * This abstract method is called to force a refresh of the component 
	 * graphical representation.
	 */
	public abstract void refresh();

	/**
	 * This method allows to change the play in closed state setting of the control panel.
	 * 
	 * @param playInClosed is true if the controls will have to work also in closed state.
	 * @return previous setting.
	 */
	public final boolean setPlayInClosed(boolean playInClosed) {
		// The new value is stored before refresh so the panel redraws with it; the old value is
		// returned.
		boolean prev = this.playInClosed;
		this.playInClosed = playInClosed;
		refresh();
		return prev;
	}
	
	/**
	 * This method tells if the event queue is available.
	 * 
	 * @return true if the EventQueue is available.
	 */
	public final boolean isEventQueueOk() {
		return eventQueueOk;
	}
}
