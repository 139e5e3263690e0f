/*
 * Generic base tool that reports it is always in editing mode.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import com.privivik.path.SvgElement;

public abstract class MultiItemTool <T extends SvgElement> extends BaseTool<T> {
	
	@Override
	public boolean isEditing() {
		return true;
	}
}
