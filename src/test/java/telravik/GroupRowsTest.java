package telravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import telravik.classes.MAIN;

import org.junit.Before;
import org.junit.Test;

/** The buttons of a group tab, edits and saving. */
public class GroupRowsTest {

    private static int count = 0;
    private String table;
    private JTable view;

    /** A group of the Emails tab with rows {email, locked, valid}, selected. */
    private void group(String[]... rows) throws Exception {
        TestSupport.start();
        String name = "rows" + count++;
        table = "Table" + TestSupport.addGroup(2, name, rows);
        TestSupport.select(2, name);
        view = TestSupport.table(2);
    }

    @Before
    public void fourRows() throws Exception {
        group(new String[]{"one@example.com", "0", "1"},
                new String[]{"two@example.com", "1", "1"},
                new String[]{"three@example.com", "0", "0"},
                new String[]{"four@example.com", "1", "0"});
    }

    private void click(String button) throws Exception {
        TestSupport.onEdt(() -> TestSupport.button(TestSupport.tab(2), button).doClick());
    }

    private void selectRows(int... rows) throws Exception {
        TestSupport.onEdt(() -> {
            view.clearSelection();
            for (int row : rows) {
                view.addRowSelectionInterval(row, row);
            }
        });
    }

    /** Types the text into the cell as a user does. */
    private void edit(int row, int column, String text) throws Exception {
        TestSupport.onEdt(() -> {
            view.editCellAt(row, column);
            ((JTextField) view.getEditorComponent()).setText(text);
            view.getCellEditor().stopCellEditing();
        });
    }

    /** One column of the rows in the database, in id order. */
    private List<String> stored(int column) throws Exception {
        return TestSupport.rows(table).stream().map(r -> r.get(column)).collect(Collectors.toList());
    }

    private List<String> shown(int column) throws Exception {
        return TestSupport.shown(view).stream().map(r -> r.get(column)).collect(Collectors.toList());
    }

    /** Waits until the database and the table both hold these values in the column. */
    private void expect(int column, String... values) throws Exception {
        expect(column, List.of(values), List.of(values));
    }

    private void expect(int column, List<String> inDatabase, List<String> inTable) throws Exception {
        TestSupport.waitFor(() -> {
            try {
                return inDatabase.equals(stored(column)) && inTable.equals(shown(column));
            } catch (Exception ex) {
                return false;
            }
        });
    }

    private Color background(int row, int column) throws Exception {
        Color[] color = new Color[1];
        TestSupport.onEdt(() -> color[0] = view.prepareRenderer(view.getCellRenderer(row, column), row, column).getBackground());
        return color[0];
    }

    @Test
    public void showAllLockedAndInvalidFilterAndColourTheRows() throws Exception {
        Color locked = background(1, 1);
        Color invalid = background(2, 1);

        click("Show locked");
        assertEquals(List.of("two@example.com", "four@example.com"), shown(1));
        // only the locked state is coloured
        assertEquals(locked, background(1, 1));

        click("Show invalid");
        assertEquals(List.of("three@example.com", "four@example.com"), shown(1));
        assertEquals(invalid, background(1, 1));

        click("Show all");
        assertEquals(4, view.getRowCount());
    }

    @Test
    public void anAddedRowIsSaved() throws Exception {
        click("Add row");
        edit(4, 1, "five@example.com");
        click("Save");

        assertEquals(List.of("5", "five@example.com", "0", "1"), TestSupport.rows(table).get(4));
        assertEquals(List.of("5", "five@example.com", "0", "1"), TestSupport.shown(view).get(4));
    }

    @Test
    public void anAddedRowIsSavedUnderASortOrAfterAnotherGroupIsSelected() throws Exception {
        click("Add row");
        // sorted by ID descending, the added row is the first shown
        TestSupport.onEdt(() -> {
            view.getRowSorter().toggleSortOrder(0);
            view.getRowSorter().toggleSortOrder(0);
        });
        edit(0, 1, "five@example.com");
        click("Save");
        assertEquals(List.of("5", "five@example.com", "0", "1"), TestSupport.rows(table).get(4));
        assertEquals(List.of("5", "five@example.com", "0", "1"), TestSupport.shown(view).get(0));

        // a row added and not saved is dropped with its group
        click("Add row");
        fourRows();
        click("Save");
        assertEquals(4, TestSupport.rows(table).size());
    }

    @Test
    public void editedCellsAreMarkedUntilSaved() throws Exception {
        Color plain = background(0, 1);
        edit(0, 1, "first@example.com");
        assertNotEquals(plain, background(0, 1));
        assertEquals(plain, background(0, 2));

        click("Save");

        assertEquals("first@example.com", stored(1).get(0));
        assertEquals(plain, background(0, 1));
    }

    @Test
    public void lockedAndValidAreStoredAsZeroOrOne() throws Exception {
        edit(0, 2, "5");
        edit(0, 3, "7");
        edit(1, 2, "");
        edit(1, 3, "");
        click("Add row");
        edit(4, 1, "added@example.com");
        edit(4, 2, "-1");
        edit(4, 3, "x");
        click("Save");

        assertEquals(List.of("0", "0", "0", "1", "0"), stored(2));
        assertEquals(List.of("1", "1", "0", "0", "1"), stored(3));
    }

    @Test
    public void lockAndUnlockAllOrSelected() throws Exception {
        // the actions change the table on the event thread only
        List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
        view.getModel().addTableModelListener(evt -> onEventThread.add(SwingUtilities.isEventDispatchThread()));

        click("Lock all");
        expect(2, "1", "1", "1", "1");
        selectRows(1, 2);
        click("Unlock selected");
        expect(2, "1", "0", "0", "1");
        click("Unlock all");
        expect(2, "0", "0", "0", "0");
        selectRows(3);
        click("Lock selected");
        expect(2, "0", "0", "0", "1");
        assertFalse(onEventThread.isEmpty() || onEventThread.contains(false));
    }

    @Test
    public void markAllOrSelectedValidOrInvalid() throws Exception {
        click("Mark all valid");
        expect(3, "1", "1", "1", "1");
        selectRows(0, 3);
        click("Mark selected invalid");
        expect(3, "0", "1", "1", "0");
        click("Mark all invalid");
        expect(3, "0", "0", "0", "0");
        selectRows(2);
        click("Mark selected valid");
        expect(3, "0", "0", "1", "0");
    }

    @Test
    public void deleteSelectedLockedAndInvalidRows() throws Exception {
        // the table is reloaded under the filter shown
        click("Show locked");
        click("Delete invalid");
        expect(1, List.of("one@example.com", "two@example.com"), List.of("two@example.com"));
        click("Show all");
        click("Delete locked");
        expect(1, "one@example.com");

        group(new String[]{"one@example.com", "0", "1"}, new String[]{"two@example.com", "0", "1"},
                new String[]{"three@example.com", "0", "1"});
        selectRows(0, 2);
        click("Delete selected");
        expect(1, "two@example.com");
    }

    @Test
    public void removeGroupDropsItsRecordAndTable() throws Exception {
        String name = String.valueOf(TestSupport.list(2).getSelectedValue());
        click("Remove group");

        assertFalse(TestSupport.rows("egroups").stream().anyMatch(r -> r.get(1).equals(name)));
        try (Statement st = MAIN.getDB().getConnection().createStatement();
             ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM SYS.SYSTABLES WHERE TABLENAME = '" + table.toUpperCase() + "'")) {
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
        for (int i = 0; i < TestSupport.list(2).getModel().getSize(); i++) {
            assertNotEquals(name, TestSupport.list(2).getModel().getElementAt(i));
        }
    }
}
