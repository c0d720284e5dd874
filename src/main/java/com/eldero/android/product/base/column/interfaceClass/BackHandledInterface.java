/*
 * Three callbacks by which a BackHandledFragment tells its host activity that it is selected, and
 * asks it to show or hide the home bottom.
 */
package com.eldero.android.product.base.column.interfaceClass;

import com.eldero.android.product.base.column.fragment.BackHandledFragment;

/**
 * Implemented by the activities that host BackHandledFragments.
 */
public interface BackHandledInterface {

	public void setSelectedFragment(BackHandledFragment selectedFragment);

	public void notifyHomeBottomShow(BackHandledFragment selectedFragment);

	public void notifyHomeBottomHide(BackHandledFragment selectedFragment);
}
