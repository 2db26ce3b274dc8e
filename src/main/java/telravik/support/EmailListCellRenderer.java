/*
 * Subclasses DefaultListCellRenderer without overrides, so list cells render as the Swing default.
 */
package telravik.support;

import javax.swing.DefaultListCellRenderer;

public class EmailListCellRenderer extends DefaultListCellRenderer {
}
