/*
 * Lets the user build a list of files to attach: Add opens a file chooser and appends the approved
 * file, Remove drops the selected entry, and OK or CANCEL hide the dialog and record which one was
 * pressed. The File objects and the names shown in the list are kept in two parallel lists, so an
 * index means the same attachment in both. After showing the dialog, a caller reads isAttached for
 * the choice and getAttachedFiles for the files.
 */
package net.meldezo.tantlinger.ui.text.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * <p>Provides the users with dialog where he can manage the 
 *  attached files to the email.</p>
*/
public class Attachments extends javax.swing.JDialog {

    /**
     * Holds the chosen File objects in the order they were added. Its index i always matches entry
     * i of dlm, because Add and Remove change both lists together.
     */
    private ArrayList attachmentsNames;
    /**
     * Holds only the file names shown in jList1, not full paths.
     */
    private DefaultListModel dlm;
    /**
     * Set to true by OK and false by CANCEL; closing the window with its frame button leaves it
     * unchanged, so it stays false unless OK was pressed.
     */
    private boolean isok = false;
    private JButton jButton1,
            jButton2,
            jButton3,
            jButton4;
    private JList jList1;
    private JScrollPane jScrollPane1;

    public Attachments(Frame parent, boolean modal) {
        super(parent, modal);

        // Must run before setModel below, because jList1 is created inside initComponents.
        initComponents();
        attachmentsNames = new ArrayList();
        setTitle("Attach File");

        dlm = new DefaultListModel();
        jList1.setModel(dlm);
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jList1 = new JList();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jButton4 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Single selection lets Remove act on exactly one index in both parallel lists.
        jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jList1);

        jButton1.setText("Add");
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Remove");
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setText("OK");
        jButton3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setText("CANCEL");
        jButton4.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton4, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)));

        // Gives all four buttons one common width, so the 73, 93 and 83 preferred sizes above do
        // not produce uneven buttons.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButton1, jButton2, jButton3, jButton4});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton1).addComponent(jButton2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton3).addComponent(jButton4))));

        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {

        JFileChooser fc = new JFileChooser();
        // A file clicked in the chooser stays selected after Cancel, so only the approve button
        // attaches it.
        if (fc.showDialog(this, "Attach File") == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null) {
            File selectedFile = fc.getSelectedFile();
            // The File goes into attachmentsNames and its bare name into dlm, so both lists grow
            // by one at the same index.
            attachmentsNames.add(selectedFile);
            dlm.addElement(selectedFile.getName());
        }
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        if (!jList1.isSelectionEmpty()) {
            // With single selection, getSelectedIndex is the only selected row. The same index is
            // removed from both lists to keep them aligned.
            int selectedindex = jList1.getSelectedIndex();
            attachmentsNames.remove(selectedindex);
            dlm.remove(selectedindex);
        }
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        isok = true;
        // Hides the dialog instead of disposing it, so the caller can still read the result and
        // files once a modal show returns.
        this.setVisible(false);
    }

    private void jButton4ActionPerformed(ActionEvent evt) {
        isok = false;
        this.setVisible(false);
    }


    /**
     * Tells weather the user confirmed the attached files or not
     * @return isok.
     */
    public boolean isAttached() {
        return isok;
    }


    /**
     * Gets the File objects 
     * @return The attached files array.
     */
    public ArrayList getAttachedFiles() {
        // Returns the live list itself, so later Add or Remove clicks change the list the caller
        // holds.
        return attachmentsNames;
    }

    private void errorHandler(String errors) {
        System.out.println("Class: Attachments | " + errors);
    }
}
