/*
 * Dialog on the reader_dialog_standard layout; its setters fill the message view and the two
 * buttons, each found by id.
 */
package com.prirenix.app000005.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * A message with a negative and a positive button. A button runs its listener, if any, then
 * closes the dialog.
 */
public class StandardDialog extends Dialog {

    public StandardDialog(Context context) {
        super(context);
        // The content view is set here, before any setter runs, because each setter looks up its
        // view by id inside it.
        setContentView(R.layout.reader_dialog_standard);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.standard_dialog_message)).setText(message);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(R.id.standard_dialog_negative, text, listener);
    }

    /**
     * text is HTML, e.g. "<font color='#ef3a3a'>确认</font>".
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        // Only the positive label is parsed as HTML; the negative label stays plain text.
        setButton(R.id.standard_dialog_positive, Html.fromHtml(text), listener);
    }

    /**
     * Calling a setter again replaces both the label and the click handler. A null listener still
     * leaves a button that just closes the dialog.
     */
    private void setButton(int id, CharSequence text, final View.OnClickListener listener) {
        Button button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
