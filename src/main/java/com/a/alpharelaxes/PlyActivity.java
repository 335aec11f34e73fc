/*
 * Reads the "title" and "url" extras once, in onCreate, after the views are bound, and starts
 * playback at once; the attached MediaController gives the user pause and seek controls.
 */
package com.a.alpharelaxes;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Player screen: plays the "url" stream and shows the "title" extra.
 */
public class PlyActivity extends AppCompatActivity {
	
	private TextView textview1;
	private VideoView videoview1;
	private MediaController videoview1_controller;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.ply);
		initialize(_savedInstanceState);
		// Runs after initialize because it uses the views that initialize looks up.
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		textview1 = findViewById(R.id.textview1);
		videoview1 = findViewById(R.id.videoview1);
		videoview1_controller = new MediaController(this);
		videoview1.setMediaController(videoview1_controller);
	}
	
	private void initializeLogic() {
		// A missing "title" extra leaves the label empty, since setText with null shows no text.
		textview1.setText(getIntent().getStringExtra("title"));
		videoview1.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		videoview1.start();
	}
}
