package com.lordara.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Subclasses hand in the context that the dialog is shown in.
 */
public class BaseDialog extends Dialog
{
	protected BaseDialog(Context context)
	{
		super(context);
	}
}
