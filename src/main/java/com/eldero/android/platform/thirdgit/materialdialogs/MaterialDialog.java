/*
 * Builds a simple progress dialog. The Builder collects the context, the message and the progress
 * settings. Its show() passes the Builder to the private constructor, which lays out an optional
 * spinner and the message side by side in a padded white LinearLayout, then shows the dialog. The
 * theme and style setters only return the Builder.
 */
package com.eldero.android.platform.thirdgit.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a progress bar and a message, built by its Builder.
 */
public class MaterialDialog extends Dialog {

	private MaterialDialog(Builder builder) {
		super(builder.context);
		LinearLayout layout = new LinearLayout(builder.context);
		// 24 dp converted to pixels and truncated by the cast: at density 2.0 this is 48 px, and
		// at 1.5 it is 36 px.
		int pad = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// The bar appears only after progress(...) has been called; otherwise the dialog shows the
		// message alone.
		if (builder.progress) {
			ProgressBar bar = new ProgressBar(builder.context);
			bar.setIndeterminate(builder.indeterminate);
			// The max only matters for a determinate bar.
			bar.setMax(builder.max);
			layout.addView(bar);
		}
		TextView content = new TextView(builder.context);
		content.setText(builder.content);
		content.setTextColor(Color.BLACK);
		// Left padding only, which keeps the text clear of the bar on its left.
		content.setPadding(pad, 0, 0, 0);
		layout.addView(content);
		setContentView(layout);
	}

	public static class Builder {
		private Context context;
		private CharSequence content;
		private boolean progress;
		private boolean indeterminate;
		private int max;

		public Builder(Context context) {
			this.context = context;
		}

		/** Only the light theme is drawn. */
		public Builder theme(Theme theme) {
			return this;
		}

		public Builder content(int contentRes) {
			// Resolved at once against the Builder's context, so styled resource text keeps its
			// spans.
			this.content = context.getText(contentRes);
			return this;
		}

		/** An indeterminate progress, or one of max steps. */
		public Builder progress(boolean indeterminate, int max) {
			this.progress = true;
			this.indeterminate = indeterminate;
			this.max = max;
			return this;
		}

		/** Only the circular bar is drawn. */
		public Builder progressIndeterminateStyle(boolean horizontal) {
			return this;
		}

		/**
		 * The dialog is returned so the caller can dismiss it when the work ends.
		 */
		public MaterialDialog show() {
			MaterialDialog dialog = new MaterialDialog(this);
			dialog.show();
			return dialog;
		}
	}
}
