package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows an animation, a message and a progress bar while a task runs on another thread. A modal
 * dialog blocks in setVisible(true) until the task hides it. The cancel button only records the
 * request; the task polls hasBeenCanceled() and stops by itself. The task may set message and
 * progress from its own thread.
 */
@SuppressWarnings("serial")
public class ProgressDialog extends JDialog {
	private JLabel mImageLabel = new JLabel();
	private JLabel mMessageLabel = new JLabel(" ");
	private JProgressBar mProgressBar;
	private JButton mCancelButton;
	private volatile boolean mCanceled = false;
	private volatile int mProgress;

	public ProgressDialog(JFrame owner, boolean modal, int min, int max) {
		super(owner, modal);
		mProgressBar = new JProgressBar(min, max);
		mProgress = min;
		mCancelButton = new JButton(ResourceManagement.getString("ProgressDialog.Cancel"));
		mCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mCanceled = true;
			}
		});

		mImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mImageLabel.setAlignmentX(CENTER_ALIGNMENT);
		mMessageLabel.setAlignmentX(CENTER_ALIGNMENT);
		mProgressBar.setAlignmentX(CENTER_ALIGNMENT);

		JPanel centre = new JPanel();
		centre.setLayout(new BoxLayout(centre, BoxLayout.Y_AXIS));
		centre.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centre.add(mImageLabel);
		centre.add(mMessageLabel);
		centre.add(mProgressBar);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(mCancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(centre, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// Closing the window counts as cancel; the task hides the dialog when it stops.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (mCancelButton.isVisible() && mCancelButton.isEnabled()) {
					mCanceled = true;
				}
			}
		});
		pack();
	}

	/**
	 * Centres the dialog on its owner each time it is shown.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}

	public void setIndeterminate(final boolean indeterminate) {
		onEventThread(new Runnable() {
			public void run() {
				mProgressBar.setIndeterminate(indeterminate);
			}
		});
	}

	/**
	 * Shows or hides the cancel button.
	 */
	public void setCancelable(boolean cancelable) {
		mCancelButton.setVisible(cancelable);
	}

	public void enableCancelButton(boolean enable) {
		mCancelButton.setEnabled(enable);
	}

	public void setImage(ImageIcon image) {
		mImageLabel.setIcon(image);
	}

	public void setMessage(final String message) {
		onEventThread(new Runnable() {
			public void run() {
				mMessageLabel.setText(message);
			}
		});
	}

	public void setProgress(final int progress) {
		mProgress = progress;
		onEventThread(new Runnable() {
			public void run() {
				mProgressBar.setValue(progress);
			}
		});
	}

	/**
	 * The last value given to setProgress(), also when the bar has not shown it yet.
	 */
	public int getProgress() {
		return mProgress;
	}

	public void setMaximum(final int maximum) {
		onEventThread(new Runnable() {
			public void run() {
				mProgressBar.setMaximum(maximum);
			}
		});
	}

	/**
	 * The tasks update the dialog from their own threads while it is being shown; the changes are
	 * passed to the event thread, in the order they were made.
	 */
	private static void onEventThread(Runnable change) {
		if (SwingUtilities.isEventDispatchThread()) {
			change.run();
		} else {
			SwingUtilities.invokeLater(change);
		}
	}

	/**
	 * True once the user has pressed cancel (or closed the window while cancel was offered).
	 */
	public boolean hasBeenCanceled() {
		return mCanceled;
	}
}
