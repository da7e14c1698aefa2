/*
 * Wraps a platform AlertDialog behind a builder: the titles become the dialog's item list, and the
 * cancel title becomes its negative button, which has no action beyond closing. The ActionSheet
 * handed to the listener is the same instance that show returns.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

/**
 * A choice sheet: a list of buttons and a cancel button; a tap reports the button's index.
 */
public class ActionSheet {

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private Context context;
        private boolean cancelableOnTouchOutside;
        private String cancelButtonTitle;
        /**
         * Starts as an empty array, so setItems still gets a list when no titles are set.
         */
        private String[] otherButtonTitles = new String[0];
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            this.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.otherButtonTitles = titles;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The index is the tapped title's position in otherButtonTitles. The listener field is
         * read at tap time, so a later setListener on this builder still takes effect.
         */
        public ActionSheet show() {
            final ActionSheet sheet = new ActionSheet();
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setItems(otherButtonTitles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onOtherButtonClick(sheet, which);
                            }
                        }
                    })
                    .setNegativeButton(cancelButtonTitle, null)
                    .create();
            // Tapping outside closes the sheet only when setCancelableOnTouchOutside(true) was
            // called; the default is false.
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.show();
            return sheet;
        }
    }
}
