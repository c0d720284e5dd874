package com.eldero.android.platform.thirdgit.materialdialogs;

/**
 * The colour theme of a MaterialDialog.
 */
public enum Theme {
	LIGHT
}
