/*
 * Owns the java.util.Timer that runs a new CounterTask once per second, starting at once.
 * startTimer must run before stopTimer.
 */
package me.Torlavel.GoGoBanYourself;

import java.util.Timer;

public class Counter {

	GoGoBanYourself plugin = GoGoBanYourself.getInstance();
	private Timer timer;

	public void startTimer() {
		int delay = 0;
		int period = 1000;

		timer = new Timer();
		// runs the CounterTask once every second
		timer.schedule(new CounterTask(), delay, period);
	}

	public void stopTimer() {
		timer.cancel();
	}

}
