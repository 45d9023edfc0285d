/*
 * Shows a dialog with no title, holding the phone number and two buttons: call dismisses the
 * dialog and starts ACTION_CALL for the number, and cancel only dismisses it.
 */
package com.bralelia.city.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bralelia.city.R;

/**
 * Asks the user to confirm a phone call to a number.
 */
public class CALL_DIALOG {

	public CALL_DIALOG() {
	}

	public void show_calldialog(final Context context, final String phone) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.call_dialog);
		((TextView) dialog.findViewById(R.id.TextView01)).setText(phone);
		((Button) dialog.findViewById(R.id.Buttoncall)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_CALL places the call directly, without the dialer's own confirmation
				// step, and it needs the CALL_PHONE permission.
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
			}
		});
		((Button) dialog.findViewById(R.id.Buttoncancle)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
