package com.ti.eps.pxconnect.gui;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * On Mac, connects the application menu's About and Quit entries to the main window.
 */
public class OSXAppAdapter {
	private MainFrame mMainFrame;

	public OSXAppAdapter(MainFrame mainFrame) {
		mMainFrame = mainFrame;
	}

	public void registerMacOSXApplication() {
		Desktop desktop = Desktop.getDesktop();
		desktop.setAboutHandler(new AboutHandler() {
			public void handleAbout(AboutEvent e) {
				new AboutDialog(mMainFrame).setVisible(true);
			}
		});
		desktop.setQuitHandler(new QuitHandler() {
			public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
				// exitApp ends the program, so the response is never given
				mMainFrame.exitApp();
			}
		});
	}
}
