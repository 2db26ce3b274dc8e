package net.meldezo.tantlinger.ui.text.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import telravik.TestSupport;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;

import org.junit.Test;

/** The Attachments dialog, as a caller uses it. */
public class AttachmentsTest {

    /** Clicks Add and picks the file in the chooser that it opens. */
    private static void add(Attachments dialog, File file) throws Exception {
        int before = dialog.getAttachedFiles().size();
        pick(dialog, file, true);
        TestSupport.waitFor(() -> dialog.getAttachedFiles().size() > before);
    }

    /** Clicks Add, picks the file in the chooser and closes it with its approve or cancel button. */
    private static void pick(Attachments dialog, File file, boolean approve) throws Exception {
        java.awt.EventQueue.invokeLater(() -> TestSupport.button(dialog.getContentPane(), "Add").doClick());
        JFileChooser[] chooser = new JFileChooser[1];
        TestSupport.waitFor(() -> Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JDialog && w.isShowing() && w != dialog)
                .map(w -> chooser[0] = TestSupport.find((JDialog) w, JFileChooser.class, c -> true))
                .anyMatch(c -> c != null));
        TestSupport.onEdt(() -> {
            chooser[0].setSelectedFile(file);
            if (approve) {
                chooser[0].approveSelection();
            } else {
                chooser[0].cancelSelection();
            }
        });
        TestSupport.waitFor(() -> !chooser[0].isShowing());
        TestSupport.onEdt(() -> { });
    }

    private static Attachments open() throws Exception {
        Attachments[] dialog = new Attachments[1];
        TestSupport.onEdt(() -> {
            dialog[0] = new Attachments(null, false);
            dialog[0].setVisible(true);
        });
        return dialog[0];
    }

    @Test
    public void okGivesTheFilesAddedAndNotRemoved() throws Exception {
        File first = File.createTempFile("first", ".txt");
        File second = File.createTempFile("second", ".txt");
        Attachments dialog = open();

        add(dialog, first);
        add(dialog, second);
        JList list = TestSupport.find(dialog.getContentPane(), JList.class, l -> true);
        assertEquals(2, list.getModel().getSize());
        assertEquals(second.getName(), list.getModel().getElementAt(1));

        TestSupport.onEdt(() -> {
            list.setSelectedIndex(0);
            TestSupport.button(dialog.getContentPane(), "Remove").doClick();
            TestSupport.button(dialog.getContentPane(), "OK").doClick();
        });

        assertFalse(dialog.isVisible());
        assertTrue(dialog.isAttached());
        assertEquals(List.of(second), dialog.getAttachedFiles());
    }

    @Test
    public void cancelAttachesNothing() throws Exception {
        Attachments dialog = open();
        add(dialog, File.createTempFile("cancelled", ".txt"));

        // a file picked in the chooser and then cancelled there is not attached
        pick(dialog, File.createTempFile("picked", ".txt"), false);
        assertEquals(1, dialog.getAttachedFiles().size());

        TestSupport.onEdt(() -> TestSupport.button(dialog.getContentPane(), "CANCEL").doClick());

        assertFalse(dialog.isVisible());
        assertFalse(dialog.isAttached());
    }
}
