/*
 * Shows a modal license dialog for the product being upgraded and reports whether the user
 * accepted. The constructor builds the whole dialog in order: settings, header, license text, then
 * footer. isLicenseAccepted hands showDialog to GUIUtils.run, then polls until the dialog reports
 * it is done. Every radio button, button and the window close route through acceptLicense, which
 * keeps the Continue button, both radio buttons and mLicenseAccepted in step. When the license
 * text is blank, no dialog appears and the answer is true.
 */
package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * User dialog used to display the End User License Agreement.
 * 
 */

public class EulaDialog {

  /**
   * 20-pixel padding on all sides, shared by the header panel and the product-name box.
   */
  private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);

  private JFrame mMainFrame;
  private UpgradeDialog mDialog;
  private String mProductName;
  private String mEula;

  private static final String CONTENT_TYPE = "text/html";

  private JPanel mFooterArea;
  private JRadioButton mAcceptBtn;
  private JRadioButton mRejectBtn;
  private JButton mContinueBtn;
  private JButton mCancelBtn;
  /**
   * Starts true, so a blank license counts as accepted; showDialog sets it to false before the
   * dialog appears.
   */
  private boolean mLicenseAccepted = true;
  private DefaultUpgradeHandler handler;

  /**
   * Constructor.
   * 
   * @param handler: {@link DefaultUpgradeHandler} providing the parent window and the download information
   */
  public EulaDialog(DefaultUpgradeHandler handler) {
    this.handler = handler;
    mMainFrame = handler.getParentFrame();
    mEula = handler.getUpgradeableSoftware().getUpgradeServerInfo().getDownloadInfo().getEulaText();
    mProductName = handler.getUpgradeableSoftware().getUpgradeServerInfo().getProductInfo().getProductName();

    // Order matters: setGeneralSettings creates mDialog, which the other setup steps add to, and
    // setFooterArea creates the buttons that acceptLicense changes.
    setGeneralSettings();
    setHeaderArea();
    setLicenseArea();
    setFooterArea();

  }

  /**
   * Show this dialog.
   * 
   * @return true if the user accepted the license; false otherwise
   */
  public boolean isLicenseAccepted() {
    // Trimming treats a license of only whitespace, such as "  \n", as empty (length 0), so it is
    // accepted without showing anything.
    if (0 != mEula.trim().length()) {
      Runnable task = new Runnable() {
        public void run() {
          showDialog();
        }
      };
      GUIUtils.run(task);
      // Checks every 10 ms and returns the flag only once the dialog is done; an interrupt is
      // printed and waiting goes on, so an interrupt cannot end the wait.
      while (!mDialog.isDone()) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    } else {
        mLicenseAccepted = true;
    }
    return mLicenseAccepted;
  }

  public void showDialog() {
    // Resets to the rejected state with Continue disabled, so the user must pick accept each time
    // the dialog is shown.
    acceptLicense(false);
    mDialog.setVisible(true);
  }

  private void setGeneralSettings() {
    // The second argument asks for a modal dialog over the parent frame.
    mDialog = new UpgradeDialog(mMainFrame, true);

    // Closing the window disposes it; the listener added below first records a rejection, so
    // closing counts as declining.
    mDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    mDialog.setTitle(ResourceManagement.getString("Eula.title"));
    mDialog.setBackground(Color.WHITE);
    mDialog.setSize(new Dimension(500, 600));
    mDialog.setResizable(false);
    mDialog.setLocationRelativeTo(handler.getParentFrame());
    mDialog.setLayout(new BorderLayout());

    // Empty panels in the side regions act as horizontal margins around the license text.
    mDialog.add(new JPanel(), BorderLayout.EAST);
    mDialog.add(new JPanel(), BorderLayout.WEST);

    mDialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent ev) {
        acceptLicense(false);
      }
    });
  }

  private void setHeaderArea() {
    JLabel introText = new JLabel(ResourceManagement.getString("Eula.top"));
    introText.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
    introText.setAlignmentX(Component.CENTER_ALIGNMENT);

    JTextArea productName = new JTextArea();
    productName.setEditable(false);
    productName.setBorder(new CompoundBorder(new LineBorder(GUIUtils.LIGHTER_GRAY, 1), EMPTY_BORDER));
    productName.setAlignmentX(Component.CENTER_ALIGNMENT);
    productName.setText(mProductName);

    JPanel headerPanel = new JPanel();
    headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
    headerPanel.setBorder(EMPTY_BORDER);
    headerPanel.add(introText);
    // An empty panel used as a vertical spacer between the intro text and the product name.
    headerPanel.add(new JPanel());
    headerPanel.add(productName);

    mDialog.add(headerPanel, BorderLayout.NORTH);
  }

  private void setLicenseArea() {
    JEditorPane license = new JEditorPane();
    license.setEditable(false);
    license.setContentType(CONTENT_TYPE);
    license.setText(mEula);
    // Moves the caret to the start so the scroll pane opens at the top of the license instead of
    // the end.
    license.setCaretPosition(0);
    JScrollPane scrollableLicense = new JScrollPane(license);
    mDialog.add(scrollableLicense, BorderLayout.CENTER);
  }

  private void setFooterArea() {
    mFooterArea = new JPanel();
    mFooterArea.setLayout(new BoxLayout(mFooterArea, BoxLayout.Y_AXIS));
    mFooterArea.setAlignmentY(Component.CENTER_ALIGNMENT);
    mFooterArea.setAlignmentX(Component.LEFT_ALIGNMENT);
    mFooterArea.add(new JPanel());
    addSignatureArea();
    mFooterArea.add(new JPanel());
    addNavigationArea();
    mFooterArea.add(new JPanel());

    mDialog.add(mFooterArea, BorderLayout.SOUTH);
  }

  private void addSignatureArea() {
    // The two radio buttons are in no ButtonGroup; acceptLicense selects one and clears the other.
    mAcceptBtn = new JRadioButton(ResourceManagement.getString("Eula.acceptString"), false);
    mAcceptBtn.setToolTipText(ResourceManagement.getString("Eula.acceptToolTip"));
    Action acceptAction = new AbstractAction("RadioButton accept") {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent evt) {
        acceptLicense(true);
      }
    };

    mAcceptBtn.addActionListener(acceptAction);

    // Starts selected, matching the rejected state that showDialog sets.
    mRejectBtn = new JRadioButton(ResourceManagement.getString("Eula.rejectString"), true);
    mRejectBtn.setToolTipText(ResourceManagement.getString("Eula.rejectToolTip"));
    Action rejectAction = new AbstractAction("RadioButton reject") {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent evt) {
        acceptLicense(false);
      }
    };

    mRejectBtn.addActionListener(rejectAction);

    mFooterArea.add(mAcceptBtn, 0f);
    mFooterArea.add(mRejectBtn, 0f);
  }

  private void addNavigationArea() {
    mContinueBtn = new JButton(ResourceManagement.getString("Eula.cont_button"));
    mContinueBtn.setToolTipText(ResourceManagement.getString("Eula.contToolTip"));
    Action continueAction = new AbstractAction("Continue button") {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent evt) {
        // Continue is only enabled while accept is selected, so this confirms acceptance before
        // closing.
        acceptLicense(true);
        mDialog.dispose();
      }
    };
    mContinueBtn.addActionListener(continueAction);

    mCancelBtn = new JButton(ResourceManagement.getString("Eula.cancel_button"));
    mCancelBtn.setToolTipText(ResourceManagement.getString("Eula.cancelToolTip"));
    Action cancelAction = new AbstractAction("Cancel button") {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent evt) {
        // Records a rejection even if accept was selected, then closes.
        acceptLicense(false);
        mDialog.dispose();
      }
    };
    mCancelBtn.addActionListener(cancelAction);

    JPanel navigationArea = new JPanel();
    navigationArea.setLayout(new FlowLayout());
    navigationArea.add(mContinueBtn);
    navigationArea.add(mCancelBtn);

    mFooterArea.add(navigationArea, Float.valueOf(0));
  }

  /**
   * The one place that syncs the controls with the answer: for example, accept = true enables
   * Continue, selects accept, clears reject and sets the flag that isLicenseAccepted returns.
   */
  private void acceptLicense(boolean accept) {
    mContinueBtn.setEnabled(accept);

    mRejectBtn.setSelected(!accept);
    mAcceptBtn.setSelected(accept);

    mLicenseAccepted = accept;
  }

}
