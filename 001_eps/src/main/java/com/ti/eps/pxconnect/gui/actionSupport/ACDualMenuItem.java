package com.ti.eps.pxconnect.gui.actionSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * One menu entry for two opposite actions, such as hide and show. It shows the first action
 * while that one is enabled, otherwise the second. Choosing it fires the shown action, then
 * disables that one and enables the other, so the entry flips to the other action.
 */
@SuppressWarnings("serial")
public class ACDualMenuItem extends JMenuItem {
	private ACAction mFirstAction;
	private ACAction mSecondAction;
	private boolean mShowIcon;

	public ACDualMenuItem(ACAction firstAction, ACAction secondAction, boolean showIcon) {
		mFirstAction = firstAction;
		mSecondAction = secondAction;
		mShowIcon = showIcon;

		// follow enabled changes made elsewhere, e.g. when the settings are loaded
		PropertyChangeListener enabledListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("enabled".equals(e.getPropertyName())) {
					showCurrentAction();
				}
			}
		};
		mFirstAction.addPropertyChangeListener(enabledListener);
		mSecondAction.addPropertyChangeListener(enabledListener);

		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ACAction current = getCurrentAction();
				ACAction other = (current == mFirstAction) ? mSecondAction : mFirstAction;
				current.actionPerformed(e);
				current.setEnabled(false);
				other.setEnabled(true);
			}
		});
		showCurrentAction();
	}

	private ACAction getCurrentAction() {
		return mFirstAction.isEnabled() ? mFirstAction : mSecondAction;
	}

	private void showCurrentAction() {
		Action action = getCurrentAction();
		setText((String) action.getValue(Action.NAME));
		setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
		setActionCommand((String) action.getValue(Action.ACTION_COMMAND_KEY));
		setAccelerator((KeyStroke) action.getValue(Action.ACCELERATOR_KEY));
		Integer mnemonic = (Integer) action.getValue(Action.MNEMONIC_KEY);
		setMnemonic(null == mnemonic ? 0 : mnemonic.intValue());
		if (mShowIcon) {
			setIcon((Icon) action.getValue(Action.SMALL_ICON));
		}
	}
}
