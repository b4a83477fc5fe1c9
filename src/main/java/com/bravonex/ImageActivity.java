package com.bravonex;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one picture full screen; its URL comes in the "image" extra.
 */
public class ImageActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.image);
		imageview1 = findViewById(R.id.imageview1);
		// The request is bound to the application context, so Glide ties it to the app's lifetime
		// rather than to this screen's.
		Glide.with(getApplicationContext()).load(getIntent().getStringExtra("image")).into(imageview1);
	}
}
