/*
 * Reads the edit box only when the button is clicked, so the url extra carries whatever text is
 * there then, unchecked and possibly empty.
 */
package com.a.alpharelaxes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: takes a title page's address and opens the title screen with it.
 */
public class MainActivity extends AppCompatActivity {
	
	/**
	 * One Intent is reused on every click; setClass and putExtra overwrite the earlier target and
	 * "url" value, so no stale extra survives a second click.
	 */
	private Intent toView = new Intent();
	
	private EditText edittext1;
	private Button button1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		edittext1 = findViewById(R.id.edittext1);
		button1 = findViewById(R.id.button1);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				toView.setClass(getApplicationContext(), ViewActivity.class);
				toView.putExtra("url", edittext1.getText().toString());
				startActivity(toView);
			}
		});
	}
}
