/*
 * An edit screen for one bio passed in by the caller. onCreate reads the TaskInfo and puts its
 * title in the field. When the boolean extra is set, it also focuses the field with the cursor at
 * the end and the keyboard shown. Copy and share act on the field's current text, while save
 * writes that text back into the TaskInfo before storing it.
 */
package com.priverex.bios;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.BiosDatabaseHelper;
import app.hashtags.TaskInfo;

import com.priverex.postdownload.R;

/**
 * Shows the bio passed as TaskInfo under "extra_bios" in a field, with copy, share and save. Save
 * keeps it among the saved bios and returns the edited text under "extra_bios".
 */
public class EditActivity extends AppCompatActivity {

    EditText bioEdit;
    TaskInfo bio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bios_edit);
        // The extra is required: a missing one leaves bio null, and getTitle fails on the next
        // line.
        bio = (TaskInfo) getIntent().getSerializableExtra("extra_bios");
        bioEdit = findViewById(R.id.edit_bios);
        bioEdit.setText(bio.getTitle());
        // true comes from the edit icon: the field takes the cursor and the keyboard at once.
        if (getIntent().getBooleanExtra("extra_search_string", false)) {
            bioEdit.requestFocus();
            // Setting the selection at the text length puts the cursor after the last character.
            bioEdit.setSelection(bioEdit.length());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        findViewById(R.id.copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", bioEdit.getText().toString()));
            Toast.makeText(this, "Bios copied", Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.share).setOnClickListener(v -> {
            Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, bioEdit.getText() + "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share by..."));
        });
        findViewById(R.id.save).setOnClickListener(v -> {
            // The title is updated before saving, so the database receives the edited text, and
            // the same text is returned to the caller.
            bio.setTitle(bioEdit.getText().toString());
            new BiosDatabaseHelper(this).saveBios(bio);
            setResult(RESULT_OK, new Intent().putExtra("extra_bios", bio.getTitle()));
            Toast.makeText(this, "Bios saved", Toast.LENGTH_SHORT).show();
            // finish runs right after setResult, so the caller receives the result as soon as this
            // screen closes.
            finish();
        });
    }
}
