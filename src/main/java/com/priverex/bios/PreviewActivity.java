/*
 * A read-only screen: it takes the TaskInfo from the intent and shows its title in the preview
 * text view, with no other behaviour.
 */
package com.priverex.bios;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.hashtags.TaskInfo;

import com.priverex.postdownload.R;

/**
 * Shows the bio passed as TaskInfo under "extra_bios" as it reads under a profile picture.
 */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bios_preview);
        // The extra must be present; a null bio would fail on getTitle.
        TaskInfo bio = (TaskInfo) getIntent().getSerializableExtra("extra_bios");
        ((TextView) findViewById(R.id.preview_bios)).setText(bio.getTitle());
    }
}
