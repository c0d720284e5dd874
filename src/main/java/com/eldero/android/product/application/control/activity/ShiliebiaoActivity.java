package com.eldero.android.product.application.control.activity;

import android.app.Activity;

/**
 * Screen of a module outside this slice (README): the plainest activity its callers need.
 */
public class ShiliebiaoActivity extends Activity {
}
