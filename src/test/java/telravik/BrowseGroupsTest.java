package telravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.List;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/** A group tab lists its groups and shows the selected group's rows. */
public class BrowseGroupsTest {

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.start();
    }

    private static Color background(JTable table, int row) throws Exception {
        Color[] color = new Color[1];
        TestSupport.onEdt(() -> color[0] = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1).getBackground());
        return color[0];
    }

    @Test
    public void selectingAGroupShowsItsRowsColoured() throws Exception {
        TestSupport.addGroup(2, "Browse",
                new String[]{"a@example.com", "0", "1"},
                new String[]{"b@example.com", "1", "1"},
                new String[]{"c@example.com", "0", "0"});
        TestSupport.addGroup(1, "Browse accounts", new String[]{"d@example.com", "0", "1"});

        assertTrue(TestSupport.list(2).getModel().getSize() > 0);
        TestSupport.select(2, "Browse");
        JTable table = TestSupport.table(2);

        assertEquals("ID", table.getColumnName(0));
        assertEquals("EMAIL", table.getColumnName(1));
        assertEquals("LOCKED", table.getColumnName(2));
        assertEquals("VALID", table.getColumnName(3));
        assertEquals(List.of(
                List.of("1", "a@example.com", "0", "1"),
                List.of("2", "b@example.com", "1", "1"),
                List.of("3", "c@example.com", "0", "0")), TestSupport.shown(table));

        Color plain = background(table, 0);
        assertEquals(table.getBackground(), plain);
        assertNotEquals(plain, background(table, 1));
        assertNotEquals(plain, background(table, 2));
        assertNotEquals(background(table, 1), background(table, 2));

        // each tab lists only the groups of its own type
        TestSupport.select(1, "Browse accounts");
        assertEquals(List.of(List.of("1", "d@example.com", "0", "1")), TestSupport.shown(TestSupport.table(1)));
        for (int i = 0; i < TestSupport.list(2).getModel().getSize(); i++) {
            assertNotEquals("Browse accounts", TestSupport.list(2).getModel().getElementAt(i));
        }
    }
}
