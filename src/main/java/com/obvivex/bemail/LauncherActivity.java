package com.obvivex.bemail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.email2.ui.MailActivityEmail;

/**
 * The Class Launcher Activity is job to forward the app to the real one.
 */
public class LauncherActivity extends Activity {

	/**
	 * Trampoline activity: it never shows UI of its own and always finishes after forwarding.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		continueWorking();
	}

	/**
	 * Continue the corresponding business logic of opening the interface.
	 * This method is called from onCreate.
	 */
	private void continueWorking(){
		//Implicit startup with a VIEW intent for our MIME type: forward it to the mail activity
		Intent it = getIntent();
		// Only a VIEW intent whose MIME type matches the application's type is forwarded; the
		// original intent is reused so its data and extras reach the mail activity.
		if (it != null && Intent.ACTION_VIEW.equals(it.getAction()) && this.getString(R.string.application_mime_type).equals(it.getType())){
			
			it.setClass(this, MailActivityEmail.class);
			startActivity(it);
		} else if (it != null && this.getString(R.string.intent_account_manager_entry).equals(it.getAction())) {
			// Opened from the account manager entry: show the BeMail settings screen.
			BmApplicationManager.SettingsCallback stcb = BmApplicationManager.getInstance().getSettingsCallback();
			if (stcb != null) {
				Intent st = stcb.getShowBeMailSettingsIntent();
				if (st != null) {
					startActivity(st);
				}
			}
		}
		
		// Runs on every path, including unmatched intents, so this activity never stays on the
		// back stack.
		finish();
	}
}
