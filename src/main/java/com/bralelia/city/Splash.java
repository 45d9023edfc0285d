/*
 * Shows the splash layout for 1.5 seconds, waiting on an AsyncTask's background thread, then opens
 * FirstActivity and finishes.
 */
package com.bralelia.city;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

public class Splash extends Activity {

	Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		context = this;

		splashTask = new SplashTask(context);
		splashTask.execute();

	}

	private SplashTask splashTask;

	private class SplashTask extends AsyncTask<Void, Void, Void> {

		public SplashTask(Activity context) {
		}

		@Override
		protected void onPostExecute(Void feed) {
			super.onPostExecute(feed);
			startActivity(new Intent(context, FirstActivity.class));
			finish();
		}

		@Override
		public Void doInBackground(Void... json) {

			try {
				Thread.sleep(1500);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A cancelled AsyncTask skips onPostExecute, so pressing back during the wait never
			// opens FirstActivity. Passing true interrupts the sleep, and the catch absorbs that
			// interruption.
			splashTask.cancel(true);
		}		
		return super.onKeyDown(keyCode, event);
	}

}
