/*
 * A dialog that shows one translation's source text in an edit box and turns its four buttons into
 * calls on an ItemActionsListener set by the host. Each call passes the list position or text
 * taken from the arguments; the fragment keeps no data of its own. The host must supply arguments
 * holding a ModelClass under "item" and an Integer under "position" before the view is built, and
 * must call setListener before any button is tapped.
 */
package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.Lantavel.portuguesevoicekeyboard.R;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.ModelClass;

/**
 * Edits one list item (arguments "item" and "position"): copy, share, delete, or save the edited
 * source text. The listener does the work.
 */
public class EditItemDialogFragment extends DialogFragment {

    /**
     * Null until setListener is called; a tap before that throws NullPointerException.
     */
    private ItemActionsListener listener;

    public void setListener(ItemActionsListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_item, container, false);
        final ModelClass item = (ModelClass) getArguments().getSerializable("item");
        // The position travels as a Serializable Integer, so a missing key gives null and the
        // unboxing throws NullPointerException.
        final int position = (Integer) getArguments().getSerializable("position");
        final EditText editText = view.findViewById(R.id.et_item);
        editText.setText(item.getTranslationFrom());

        view.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy hands on the translated text (translationTo), not what is in the edit box.
                listener.copyContent(item.getTranslationTo());
            }
        });
        view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shareContent(position);
            }
        });
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteItem(position);
                // Only delete closes the dialog; copy, share and save leave it open.
                dismiss();
            }
        });
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save sends the box's current text, which may differ from the item's
                // translationFrom; the listener decides how to store it.
                listener.saveItem(position, editText.getText().toString());
            }
        });
        return view;
    }

    public interface ItemActionsListener {
        void copyContent(String text);

        void saveItem(int position, String text);

        void deleteItem(int position);

        void shareContent(int position);
    }
}
