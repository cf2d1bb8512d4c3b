package ss.passion.personaldiary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * First run: creates the account, marks setup done in setup.txt, where
 * UnlockScreenActivity.readData looks, and opens HostScreen.
 */
public class AccountActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		getSupportActionBar().setTitle("Create account");
		findViewById(R.id.btSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pass = text(R.id.etPassword);
				if (pass.length() == 0) {
					Toast.makeText(AccountActivity.this, "Please enter a password", Toast.LENGTH_LONG).show();
					return;
				}
				DBAdapter1 db = new DBAdapter1(AccountActivity.this);
				db.open();
				db.create_account(text(R.id.etFirstName), text(R.id.etLastName), "", pass, text(R.id.etHint));
				db.close();
				try {
					OutputStreamWriter writer = new OutputStreamWriter(openFileOutput("setup.txt", MODE_PRIVATE));
					writer.write("1");
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(AccountActivity.this, HostScreen.class));
				finish();
			}
		});
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}
}
