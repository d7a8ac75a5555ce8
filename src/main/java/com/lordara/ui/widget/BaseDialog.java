package com.lordara.ui.widget;

import android.app.Dialog;

/**
 * Subclasses call the no-argument constructor, which passes a null context.
 */
public class BaseDialog extends Dialog
{
	protected BaseDialog()
	{
		super(null);
	}
}
