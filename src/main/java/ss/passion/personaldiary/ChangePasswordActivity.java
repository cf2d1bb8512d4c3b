package ss.passion.personaldiary;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Answers android.intent.action.CHANGEPASS from Settings: the account keeps its names, avatar and
 * hint and gets the new password once the old one is given.
 */
public class ChangePasswordActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		getSupportActionBar().setTitle("Change password");
		findViewById(R.id.btChangePass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPass = ((EditText) findViewById(R.id.etOldPass)).getText().toString();
				String newPass = ((EditText) findViewById(R.id.etNewPass)).getText().toString();
				DBAdapter1 db = new DBAdapter1(ChangePasswordActivity.this);
				db.open();
				Account account = db.getAccount();
				if (!oldPass.equals(account.getPassword())) {
					Toast.makeText(ChangePasswordActivity.this, R.string.wrong_pass, Toast.LENGTH_LONG).show();
				} else if (newPass.length() == 0) {
					Toast.makeText(ChangePasswordActivity.this, "Please enter a new password", Toast.LENGTH_LONG).show();
				} else {
					db.deteleAccount();
					db.create_account(account.getFirstName(), account.getLastName(), account.getAvatar(),
							newPass, account.getHint());
					Toast.makeText(ChangePasswordActivity.this, "Password changed", Toast.LENGTH_LONG).show();
					finish();
				}
				db.close();
			}
		});
	}
}
