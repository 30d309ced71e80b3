package com.ti.eps.pxconnect.gui.util;

import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * Runs a task that could take a while. start() returns once the task has run, so callers read its
 * results right after; the frame, when given, shows the wait cursor meanwhile.
 */
public class CouldTakeAwhile {
	private JFrame mFrame;
	private Runnable mTask;

	public CouldTakeAwhile(Runnable task) {
		this(null, 0, task);
	}

	/**
	 * @param frame the frame that shows the wait cursor, or null
	 * @param delay not used: the task always runs at once
	 * @param task the task
	 */
	public CouldTakeAwhile(JFrame frame, int delay, Runnable task) {
		mFrame = frame;
		mTask = task;
	}

	/**
	 * Runs the task on the calling thread.
	 */
	public void start() {
		Cursor cursor = null;
		if (null != mFrame) {
			cursor = mFrame.getCursor();
			mFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		try {
			mTask.run();
		} finally {
			if (null != mFrame) {
				mFrame.setCursor(cursor);
			}
		}
	}
}
