package telravik;

import telravik.classes.MAIN;
import telravik.guifraims.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Starts the program once for all tests, in the home that the build points user.home at, and
 * finds its parts the way a user sees them.
 */
public final class TestSupport {

    private static MainFrame frame;

    private TestSupport() {
    }

    /** Starts the program the way MAIN does, on a database made anew. */
    public static synchronized MainFrame start() throws Exception {
        if (frame == null) {
            Path db = Path.of(System.getProperty("user.home"), "GITSTdb");
            if (Files.exists(db)) {
                try (Stream<Path> files = Files.walk(db)) {
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
            MAIN.main(new String[0]);
            waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof MainFrame && f.isShowing()));
            frame = (MainFrame) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof MainFrame).findFirst().get();
            onEdt(() -> { });
        }
        return frame;
    }

    public static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Container tab(int index) {
        return (Container) find(frame, JTabbedPane.class, t -> true).getComponentAt(index);
    }

    public static JList list(int tab) {
        return find(tab(tab), JList.class, l -> true);
    }

    public static JTable table(int tab) {
        return find(tab(tab), JTable.class, t -> true);
    }

    public static JButton button(Container root, String text) {
        return find(root, JButton.class, b -> text.equals(b.getText()));
    }

    /** The field that the label with this text names. */
    public static Component field(String label) {
        return find(tab(0), JLabel.class, l -> label.equals(l.getText())).getLabelFor();
    }

    /**
     * Makes a group of the tab with the columns ID, EMAIL, LOCKED, VALID and the rows given as
     * {email, locked, valid}, then loads the lists as the window does when it opens.
     */
    public static int addGroup(int tab, String name, String[]... rows) throws Exception {
        int uid = MAIN.getDB().createGroupRecord(name, tab, 1, "ID", 2, "EMAIL", 3, "LOCKED", 4, "VALID", null);
        ArrayList<String> types = new ArrayList<>(List.of("INT", "TEXT", "INT", "INT"));
        MAIN.getDB().createNewEmailTable(uid, new ArrayList<>(List.of("ID", "EMAIL", "LOCKED", "VALID")), types, 0);
        for (int i = 0; i < rows.length; i++) {
            ArrayList<Object> row = new ArrayList<>(List.of(i + 1, rows[i][0], rows[i][1], rows[i][2]));
            MAIN.getDB().insertRow(row, types, "Table" + uid);
        }
        MAIN.getDB().getExecuteUpdate("ALTER TABLE Table" + uid + " ALTER COLUMN ID RESTART WITH " + (rows.length + 1));
        onEdt(() -> {
            list(1).clearSelection();
            list(2).clearSelection();
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_OPENED));
        });
        return uid;
    }

    /** Selects the group of the tab that has this name. */
    public static void select(int tab, String name) throws Exception {
        onEdt(() -> {
            JList list = list(tab);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (name.equals(list.getModel().getElementAt(i))) {
                    list.setSelectedIndex(i);
                }
            }
        });
    }

    /** The rows of a table in the database, each as its columns' text, ordered by the first. */
    public static List<List<String>> rows(String table) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        try (Statement st = MAIN.getDB().getConnection().createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM " + table + " ORDER BY 1")) {
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.add(rs.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rows a table shows, in view order, each as its cells' text. */
    public static List<List<String>> shown(JTable table) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                List<String> row = new ArrayList<>();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    row.add(String.valueOf(table.getValueAt(r, c)));
                }
                rows.add(row);
            }
        });
        return rows;
    }
}
