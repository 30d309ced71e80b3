/*
 * Builds an undecorated modal About dialog whose content is one GridBagLayout panel of stacked
 * rows, with a background label spanning them all. Construction runs init, which creates the parts
 * through overridable create methods in initUI, fills them in setData from resource strings looked
 * up under a caller-supplied key prefix, then packs and centers the dialog over its owner. The
 * public setters cast the created parts to JLabel, so an override of those create methods must
 * still return a JLabel. Releasing the mouse on the link label opens the stored URL in the default
 * browser, and the OK button disposes the dialog.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the About dialog, it has pane in the center that displays some info.
 */
public class AboutDialog extends JDialog {
	private static final long serialVersionUID = -7407821410914727980L;
	private static final Logger logger = Logger.getLogger(AboutDialog.class.getName());

	/**
	 * Created by initUI; every one except buttonsComponent is later cast to JLabel by the setters
	 * and setData.
	 */
	protected Component bgComponent;
	protected Component appNameComponent;
	protected Component appFamilyComponent;
	protected Component buildComponent;
	protected Component linkComponent;
	protected Component copyrightComponent;
	protected Component buttonsComponent;
	/**
	 * URL opened when the link label is clicked; stays null until setLink runs from setData.
	 */
	private String linkUrl;
	
	protected JButton okButton;

	// we need this because the about dialog can
	// be created either with a Frame or a Dialog
	// as the owner.
	private Window window;

	// Constructors

	public AboutDialog(Frame frame) {
		this(frame, "");
	}

	/**
	 * The prefix is prepended to each "about." resource key, so an empty prefix reads the plain
	 * keys.
	 */
	public AboutDialog(Frame frame, String messagePrefix) {
		super(frame, true);
		this.window = frame;
		init(messagePrefix);
	}

	public AboutDialog(Dialog dialog) {
		this(dialog, "");
	}

	public AboutDialog(Dialog dialog, String messagePrefix) {
		super(dialog, true);
		this.window = dialog;
		init(messagePrefix);
	}

	/**
	 * initUI must run before setData because the setters write into the components it creates, and
	 * pack comes after the text is set so preferred sizes reflect the real strings.
	 */
	protected void init(String messagePrefix) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		setUndecorated(true);
		
		setName("About.Screen");

		initUI();
		setData(messagePrefix);

		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(window);
		
	}

	protected void initUI() {
		
		// Created before the create methods run because createButtonsPanel adds this button to its
		// panel.
		okButton = new JButton();
		okButton.addActionListener(new OKActionListener());

		bgComponent = createBgComponent();
		appFamilyComponent = createAppFamilyComponent();
		appNameComponent = createAppNameComponent();
		buildComponent = createBuildComponent();
		linkComponent = createLinkComponent();
		copyrightComponent = createCopyrightComponent();
		buttonsComponent = createButtonsPanel();
		
		// grid bag constraints
		GridBagConstraints gbc = null;
	
		// the group pane that contains everything
		JPanel content = new JPanel(new GridBagLayout());
	
		// app. family component
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		// Row 0 is an 85-pixel spacer at the top, and the rows run from 0 to 8.
		content.add(Box.createVerticalStrut(85), gbc);
		gbc.gridy = 1;
		content.add(appFamilyComponent, gbc);
		
		// App logo/name component
		gbc.gridy = 2;
		Box nameBox = Box.createHorizontalBox();
		nameBox.add(Box.createHorizontalStrut(7));
		nameBox.add(appNameComponent);
		nameBox.add(Box.createHorizontalStrut(7));
		// The same constraints object is reused, so weighty carries over: rows 2, 3 and 4 get 0.2,
		// row 5 gets 0.5, and rows 6, 7 and 8 get 0.1 of any extra height.
		gbc.weighty = 0.2;
		content.add(nameBox, gbc);

		// build component
		gbc.gridy = 3;
		gbc.weighty = 0.2;
		gbc.anchor = GridBagConstraints.PAGE_END;
		content.add(buildComponent, gbc);
		
		//Link Component
		gbc.gridy = 4;		
		// Row 4 inherits the PAGE_END anchor and the 0.2 weight set for row 3.
		content.add(Box.createVerticalStrut(10), gbc);
		gbc.gridy = 5;
		gbc.weighty = 0.5;
		// With fill NONE, the link panel keeps its 390 by 75 preferred size instead of stretching
		// to the cell.
		gbc.fill = GridBagConstraints.NONE;
		JPanel linkPanel = new JPanel();
		linkPanel.setOpaque(false);
		
		String prefixText = "<html><h3>" + ResourceManagement.getString("update.link.prefix") + "</h3></html>";
		linkPanel.add(new JLabel(prefixText));
		linkPanel.add(linkComponent);			
		String suffixText = ResourceManagement.getString("update.link.sufix");
		// Splitting on single spaces gives one label per word, so the panel's default flow layout
		// can wrap the sentence between words; for example, "for more info" becomes three h3
		// labels. Two spaces in a row would add an empty label.
		String[] suffixTexts = suffixText.split(" ");
		for(String text : Arrays.asList(suffixTexts)){
			linkPanel.add(new JLabel(addTags(text)));
		}
		
		linkPanel.setPreferredSize(new Dimension(390, 75));
		content.add(linkPanel, gbc);
			
		// copy right component
		gbc.gridy = 6;
		gbc.weighty = 0.1;
		content.add(Box.createVerticalStrut(10), gbc);
		gbc.gridy = 7;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.PAGE_END;
		content.add(copyrightComponent, gbc);

		// ok/action button
		gbc.gridy = 8;
		gbc.weighty = 0.1;
		gbc.anchor = GridBagConstraints.PAGE_END;
		content.add(buttonsComponent, gbc);
	
		// background icon
		gbc.gridy = 0;
		// Row 0 with gridheight 9 lets the background cover rows 0 to 8. Added last, it sits
		// lowest in Swing's z-order and paints behind the other rows. It also inherits fill BOTH,
		// weighty 0.1 and the PAGE_END anchor.
		gbc.gridheight = 9;
		content.add(bgComponent, gbc);

		content.setBorder(BorderFactory.createEtchedBorder());
		content.setBackground(Color.white);		
		getContentPane().add(content);
	}

	// UI component creation methods

	protected Component createBgComponent() {
		// Starts empty; setBgIcon supplies the image.
		JLabel c = new JLabel();
		return c;
	}

	protected Component createAppFamilyComponent() {
		JLabel c = new JLabel("App Family");
		c.setHorizontalAlignment(JLabel.CENTER);
		c.setVerticalAlignment(JLabel.CENTER);
		return c;
	}

	protected Component createAppNameComponent() {
		JLabel c = new JLabel("App Name");
		c.setPreferredSize(new Dimension(200, 60));
		c.setHorizontalAlignment(JLabel.CENTER);
		c.setVerticalAlignment(JLabel.TOP);
		return c;
	}
	
	protected Component createBuildComponent() {
		JLabel c = new JLabel("Build");
		c.setPreferredSize(new Dimension(10, 25));
		c.setHorizontalAlignment(JLabel.CENTER);
		c.setVerticalAlignment(JLabel.BOTTOM);
		return c;
	}
	
	protected Component createLinkComponent() {
		// Final so the anonymous listener can recolor this label on hover.
		final JLabel c = new JLabel();
		c.setHorizontalAlignment(JLabel.CENTER);
		c.setVerticalAlignment(JLabel.CENTER);
		c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		c.setForeground(Color.BLACK);
		c.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				c.setForeground(Color.BLUE);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				c.setForeground(Color.BLACK);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				logger.info("About Link Clicked");
				// Uses whatever linkUrl holds at click time, so a later setLink call changes the
				// target.
				LaunchDefaultBrowser.launchDefaultBrowser(linkUrl);
			}
		});
		
		return c;
	}

	protected Component createCopyrightComponent() {
		JLabel c = new JLabel("Info");
		c.setPreferredSize(new Dimension(10, 50));
		c.setHorizontalAlignment(JLabel.CENTER);
		c.setVerticalAlignment(JLabel.CENTER);
		return c;
	}

	protected Component createButtonsPanel() {
		JPanel c = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		c.add(okButton);
		c.setOpaque(false);
		// The width of 10 is only a minimum hint; fill BOTH in the grid widens the panel to the
		// column.
		c.setPreferredSize(new Dimension(10, 55));
		return c;
	}

	// these are the methods for setting the data to fill
	// the about dialog with.
	private void setData(String prefix) {
		// try to load the icon.
		Icon bgIcon = UIUtilities.createImageIcon("genericAbout(400x400).png");

		// set the about strings.
		String appFamily = ResourceManagement.getRes().getString(prefix + "about.app.family");
		String appName = ResourceManagement.getRes().getString(prefix + "about.app.name");
		String buildText = getBuildInfo(prefix);
		String copyright = ResourceManagement.getRes().getString(prefix + "about.copyright");
		String okText = ResourceManagement.getRes().getString(prefix + "about.ok");
		// Read from an unprefixed key, unlike the "about." strings above.
		String linkText = "<html><h3>" + ResourceManagement.getString("update.link.text") + "</h3></html>";
		// This local shadows the field and reaches it only through setLink.
		String linkUrl = LinksConstants.TI_EDUCATION_HOME;

		// actually set the strings in the
		// ui components.
		setOkText(okText);
		setBgIcon(bgIcon);
		setAppFamily(appFamily);
		setAppName(appName);
		setBuild(buildText);
		setCopyright(copyright);
		// setLink sets the label text and stores the URL the click handler will open.
		setLink(linkText, linkUrl);
		
		((JLabel)buildComponent).setToolTipText(buildText);
	}

	// these are the methods for updating
	// the about dialogs various components.

	public void setOkText(String text) {
		okButton.setText(text);
	}

	public void setBgIcon(Icon bgIcon) {
		((JLabel) bgComponent).setIcon(bgIcon);
	}

	public void setAppFamily(String htmlText) {
		((JLabel) appFamilyComponent).setText(htmlText);
	}

	public void setAppName(String htmlText) {
		((JLabel) appNameComponent).setText(htmlText);
	}

	public void setBuild(String htmlText) {
		((JLabel) buildComponent).setText(htmlText);
	}
	
	public void setLink(String linkText, String linkUrl) {
		((JLabel) linkComponent).setText(linkText);
		this.linkUrl = linkUrl;
	}

	public void setCopyright(String htmlText) {
		((JLabel) copyrightComponent).setText(htmlText);
	}

	protected String getBuildInfo(String prefix) {
	    String major = ResourceManagement.getString("version.major");
	    String minor = ResourceManagement.getString("version.minor");
	    String build = ResourceManagement.getString("version.build");
		String version = ResourceManagement.getRes().getString(prefix + "about.version");
		// Only the version label is prefixed; the numbers come from fixed keys. For example,
		// "Version" with 1, 2 and 3 gives "Version: 1.2.3", then wrapped in centered, bold, size-4
		// HTML.
		String buildInfo = version + ": " + major + "." + minor + "." + build;
		buildInfo = "<html><center><b><font size=4>" + buildInfo + "</font></b></center></html>";
		return buildInfo;
	}
	
	private class OKActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}
	
	private String addTags(String plainText){
		// Matches the h3 styling of the link prefix and the link text, so the words render at one
		// size.
		return "<html><h3>" + plainText + "</h3></html>";
	}
}
