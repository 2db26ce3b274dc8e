/*
 * Checks that the start creates the database folder and its tables and shows a three-tab window,
 * and that Derby returns no connection and prints a message when its folder can't be made.
 */
package telravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import telravik.classes.MAIN;
import telravik.db.Derby;
import telravik.guifraims.MainFrame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.Test;

/** The start opens or creates the database and shows the window. */
public class StartTest {

    @Test
    public void mainCreatesTheTablesAndShowsTheTabs() throws Exception {
        MainFrame frame = TestSupport.start();

        // The database folder is created under user.home.
        assertTrue(Files.isDirectory(Path.of(System.getProperty("user.home"), "GITSTdb")));
        List<String> tables = new ArrayList<>();
        try (Statement st = MAIN.getDB().getConnection().createStatement();
             ResultSet rs = st.executeQuery("SELECT TABLENAME FROM SYS.SYSTABLES WHERE TABLETYPE = 'T'")) {
            while (rs.next()) {
                tables.add(rs.getString(1));
            }
        }
        assertTrue(tables.containsAll(List.of("CONFIG", "ACCOUNTS", "EGROUPS", "FILTER", "COMMONDOMAINS")));

        assertTrue(frame.isShowing());
        JTabbedPane tabs = TestSupport.find(frame, JTabbedPane.class, t -> true);
        // The tabs run in the order Import, Accounts, Emails, so tab indexes 0, 1 and 2 in the
        // other tests mean these tabs.
        assertEquals(3, frame.getTabCount());
        assertEquals("Import", tabs.getTitleAt(0));
        assertEquals("Accounts", tabs.getTitleAt(1));
        assertEquals("Emails", tabs.getTitleAt(2));
    }

    @Test
    public void aDatabaseThatCannotBeOpenedIsReported() throws Exception {
        // a file stands where the database's parent folder would be
        Path blocked = Path.of(System.getProperty("user.home"), "blocked");
        Files.createDirectories(blocked.getParent());
        // A plain file named blocked sits where Derby would need a folder, so blocked/GITSTdb
        // can't be created.
        Files.write(blocked, List.of("not a folder"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The error report goes to System.out, so that stream is captured with autoflush on.
        System.setOut(new PrintStream(printed, true));
        try {
            assertNull(new Derby(null, null, "user", "pass", "blocked/GITSTdb").getConnection());
        } finally {
            // Restoring the stream in finally keeps a failed assertion from leaving output
            // captured for later tests.
            System.setOut(out);
        }
        // The printed report names the class and the function that failed.
        assertTrue(printed.toString(), printed.toString().contains("Class: Derby | Function: esDerbyConnection"));
    }
}
