package com.bralelia.city;

/**
 * Held by FirstActivity for its alerts.
 */
public class AlertDialogManager {

	/**
	 * Has no fields; constructing one has no effect.
	 */
	public AlertDialogManager() {
	}
}
