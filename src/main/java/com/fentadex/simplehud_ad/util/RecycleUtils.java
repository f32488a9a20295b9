/*
 * Walks a view tree depth first, dropping each view's background and, for image views, its image,
 * and detaching the children of every group except adapter views.
 */
package com.fentadex.simplehud_ad.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of the drawables held by a view tree so its bitmaps can be collected.
 */
public class RecycleUtils {

	public static void recursiveRecycle(View root) {
		if (root == null)
			return;
		root.setBackgroundDrawable(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			// Children are visited before removeAllViews, since afterwards getChildCount would be
			// 0 and the subtree would go unvisited.
			for (int i = 0; i < group.getChildCount(); i++)
				recursiveRecycle(group.getChildAt(i));
			// An AdapterView doesn't allow removeAllViews.
			if (!(root instanceof AdapterView))
				group.removeAllViews();
		}
		if (root instanceof ImageView)
			((ImageView) root).setImageDrawable(null);
	}
}
