/*
 * Lets sensor and GPS modules ask a view to refresh itself.
 */
package com.fentadex.simplehud_ad.util;

public interface ChangeStatusCallback {
	public void UpDateUI();
}
