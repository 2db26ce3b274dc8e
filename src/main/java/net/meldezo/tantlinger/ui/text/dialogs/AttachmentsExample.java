package net.meldezo.tantlinger.ui.text.dialogs;

import javax.swing.JFrame;

/**
 * <p>Example caller of the Attachments dialog: opens it over a frame and,
 *  after OK, prints the files attached.</p>
 */
public class AttachmentsExample {

    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(() -> {
            JFrame frame = new JFrame("Attachments example");
            frame.setSize(400, 300);
            frame.setVisible(true);

            Attachments dialog = new Attachments(frame, true);
            dialog.setLocationRelativeTo(frame);
            // Modal: returns once OK or Cancel has hidden the dialog.
            dialog.setVisible(true);

            if (dialog.isAttached()) {
                for (Object file : dialog.getAttachedFiles()) {
                    System.out.println(file);
                }
            } else {
                System.out.println("No files attached");
            }
            dialog.dispose();
            frame.dispose();
        });
    }
}
