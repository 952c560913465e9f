/*
 * Stand-in for com.kaf.KafManager, the KT olleh market licence (ARM) library (not on Maven
 * Central). The licence check always refuses: Initialize never returns the success code 0.
 */
package com.kaf;

import android.content.Context;

/**
 * olleh market licence check.
 */
public class KafManager {

	/** ARM initialisation failed. */
	private static final int ARM_INIT_ERROR = -1;

	private static KafManager instance;

	private KafManager() {
	}

	public static synchronized KafManager getInstance() {
		if (instance == null) {
			instance = new KafManager();
		}
		return instance;
	}

	/**
	 * Checks the licence; 0 means licensed. Always refuses here.
	 */
	public int Initialize(Context context, int mode) {
		// The context and mode are ignored.
		return ARM_INIT_ERROR;
	}
}
