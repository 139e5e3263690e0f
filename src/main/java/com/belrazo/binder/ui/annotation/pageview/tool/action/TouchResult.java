/*
 * Mutable flags a tool returns for a touch: handled, redraw, dirty area, dismissed.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.Rect;

public class TouchResult {
	
	public boolean handled;
	public boolean needsRedraw = false;
	public Rect dirtyRect = null;
	public boolean dismissed;

}
