/*
 * A simple dialog for editing one notes string. The caller gives the starting text and a
 * ReadyListener. Save passes the box's text to the listener and closes the dialog, while Cancel
 * closes it without calling the listener.
 */
package com.raltenor.icd10cm.lite.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raltenor.icd10cm.lite.R;

public class NotesDialog extends Dialog {
    /**
     * Created in onCreate, so it is null until the dialog is first shown.
     */
    EditText etNotes;
    /**
     * The caller may set notes before show(). It is copied into the text box only in onCreate, so
     * later changes are not picked up.
     */
    public String notes;
    /**
     * Called only from the Save button, never on Cancel.
     */
    private ReadyListener readyListener;

    public NotesDialog(Context context, String notes,
                       ReadyListener readyListener) {
        super(context);
        this.notes = notes;
        this.readyListener = readyListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_dialog);
        setTitle("Enter your Notes ");

        Button buttonOK = (Button) findViewById(R.id.btn_save);
        buttonOK.setOnClickListener(new OKListener());

        Button buttonNo = (Button) findViewById(R.id.btn_cancel);
        buttonNo.setOnClickListener(new NoListener());

        etNotes = (EditText) findViewById(R.id.EditText01);
        etNotes.setText(this.notes);
    }

    private class OKListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passes the box's current text and then dismisses the dialog.
            readyListener.ready(String.valueOf(etNotes.getText()));
            NotesDialog.this.dismiss();
        }
    }

    private class NoListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            NotesDialog.this.dismiss();
        }
    }

    /**
     * Callback that receives the saved text.
     */
    public interface ReadyListener {
        public void ready(String notes);
    }

}
