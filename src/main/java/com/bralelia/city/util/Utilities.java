package com.bralelia.city.util;

/**
 * Time formatting for the video player.
 */
public class Utilities {

	/** Formats milliseconds as m:ss, or h:mm:ss from one hour on. */
	public String milliSecondsToTimer(long milliseconds) {
		// Negative input counts as 0; 3,725,000 ms gives "1:02:05" and 65,000 ms gives "1:05".
		long seconds = Math.max(milliseconds, 0) / 1000;
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%d:%02d", minutes, seconds);
	}

	/** Percentage of current in total; 0 while total is unknown. */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0) {
			return 0;
		}
		// Double arithmetic keeps current*100 from overflowing a long; 30,000 of 120,000 gives 25,
		// and fractions are cut off.
		return (int) (currentDuration * 100.0 / totalDuration);
	}
}
