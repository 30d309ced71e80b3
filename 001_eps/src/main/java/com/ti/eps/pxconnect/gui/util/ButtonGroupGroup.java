package com.ti.eps.pxconnect.gui.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Keeps button groups that offer the same choices in step, such as the view radio items of a menu
 * and the view toggles of a toolbar: selecting a button selects the button of the same action in
 * every other group. Buttons match by their action, or else by their action command.
 */
public class ButtonGroupGroup {
	private ButtonGroup[] mGroups;

	public ButtonGroupGroup(ButtonGroup... groups) {
		mGroups = groups;
		ItemListener listener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					selectMatching((AbstractButton) e.getItem());
				}
			}
		};
		for (int i = 0; i < mGroups.length; i++) {
			Enumeration<AbstractButton> buttons = mGroups[i].getElements();
			while (buttons.hasMoreElements()) {
				buttons.nextElement().addItemListener(listener);
			}
		}
	}

	private void selectMatching(AbstractButton selected) {
		for (int i = 0; i < mGroups.length; i++) {
			Enumeration<AbstractButton> buttons = mGroups[i].getElements();
			while (buttons.hasMoreElements()) {
				AbstractButton button = buttons.nextElement();
				if (button != selected && !button.isSelected() && matches(button, selected)) {
					button.setSelected(true);
				}
			}
		}
	}

	private static boolean matches(AbstractButton a, AbstractButton b) {
		if (null != a.getAction() || null != b.getAction()) {
			return a.getAction() == b.getAction();
		}
		return a.getActionCommand().equals(b.getActionCommand());
	}
}
