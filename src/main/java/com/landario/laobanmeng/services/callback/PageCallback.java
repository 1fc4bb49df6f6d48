/*
 * A single hook that receives the new position when a page changes.
 */
package com.landario.laobanmeng.services.callback;

public interface PageCallback {

    void onPageChanged(int position);
}
