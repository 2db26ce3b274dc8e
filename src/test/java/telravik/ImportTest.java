/*
 * Drives the Import tab of the one shared window through its labelled fields and checks the table
 * and group lists that each import leaves behind. Each import sets the form and clicks the import
 * button inside one event-thread task, then polls until the frame's allow-import value is 0 before
 * reading rows from the table that MAIN.getValue(0) names. The window and database are shared by
 * all tests, so generated group names carry a running counter and each import gets a name of its
 * own. Rows are compared as column text, with ID first and EMAIL, LOCKED and VALID last.
 */
package telravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import telravik.classes.MAIN;
import telravik.guifraims.MainFrame;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Importing a file into a new group through the Import tab. */
public class ImportTest {

    /**
     * Set once by start and used by every test in the class.
     */
    private static MainFrame frame;
    /**
     * Suffix for generated group names, incremented on each use, so names such as list0 and list1
     * don't repeat within a run.
     */
    private static int count = 0;

    @BeforeClass
    public static void start() throws Exception {
        // TestSupport.start deletes the GITSTdb folder under user.home and launches the program
        // only on its first call, so later classes get the same frame.
        frame = TestSupport.start();
    }

    /**
     * Writes the lines as UTF-8 text, one per line, to a new temporary file.
     */
    private static File file(String... lines) throws Exception {
        File file = File.createTempFile("import", ".txt");
        Files.write(file.toPath(), List.of(lines));
        return file;
    }

    /** Fills the Import tab, clicks "Import emails" and waits for the import to end. */
    private static String importFile(String groupType, String name, File file, String importType,
            String separator, int emailColumn, boolean skipFirstRow, boolean skipDuplicates,
            String invalid) throws Exception {
        // All Swing access runs in one invokeAndWait task, so every field is set and the click is
        // issued before the wait below begins.
        TestSupport.onEdt(() -> {
            ((JComboBox) TestSupport.field("Group type")).setSelectedItem(groupType);
            ((JTextField) TestSupport.field("Group name")).setText(name);
            ((JTextField) TestSupport.field("File")).setText(file.getPath());
            ((JComboBox) TestSupport.field("Import type")).setSelectedItem(importType);
            ((JTextField) TestSupport.field("Separator")).setText(separator);
            ((JSpinner) TestSupport.field("Email column")).setValue(emailColumn);
            // The checkboxes have no label that names them, so they are found by their own text
            // inside the Import tab.
            TestSupport.find(TestSupport.tab(0), JCheckBox.class, c -> c.getText().equals("Skip first row")).setSelected(skipFirstRow);
            TestSupport.find(TestSupport.tab(0), JCheckBox.class, c -> c.getText().equals("Skip duplicates")).setSelected(skipDuplicates);
            ((JComboBox) TestSupport.field("Invalid addresses")).setSelectedItem(invalid);
            frame.getImportJButton().doClick();
        });
        // Polls every 50 ms, for up to 30 s, until getAllowImport reads 0.
        TestSupport.waitFor(() -> frame.getAllowImport() == 0);
        // The caller gets the table name held by MAIN.getValue(0) and reads its rows through
        // TestSupport.rows.
        return MAIN.getValue(0).getTableName();
    }

    /**
     * Imports a Text list into a new Emails group named list plus the counter, with separator ",",
     * email column 1 and no header skip.
     */
    private static String textList(String invalid, boolean skipDuplicates, String... lines) throws Exception {
        return importFile("Emails", "list" + count++, file(lines), "Text list", ",", 1, false, skipDuplicates, invalid);
    }

    /**
     * Tab 1 is Accounts and tab 2 is Emails; the cast needs the list's model to be a
     * DefaultListModel.
     */
    private static List<Object> groupNames(int tab) {
        return Collections.list(((javax.swing.DefaultListModel) TestSupport.list(tab).getModel()).elements());
    }

    @Test
    public void importsATextListAndACsvFileIntoNewGroups() throws Exception {
        // Each address becomes one row, with IDs counted from 1, LOCKED 0 and VALID 1.
        String accounts = importFile("Accounts", "Text accounts", file("alice@example.com", "bob@example.com"),
                "Text list", ",", 1, false, false, "Add");
        assertEquals(List.of(List.of("1", "alice@example.com", "0", "1"), List.of("2", "bob@example.com", "0", "1")),
                TestSupport.rows(accounts));
        assertTrue(groupNames(1).contains("Text accounts"));

        // The header line is skipped and the email is read from column 2, while the quoted first
        // field keeps its comma and lands in COLUMN1 as Doe, Jane.
        String emails = importFile("Emails", "Csv emails", file("name,email", "\"Doe, Jane\",jane@example.com"),
                "CSV", ",", 2, true, false, "Add");
        assertEquals(List.of("ID", "COLUMN1", "EMAIL", "LOCKED", "VALID"), MAIN.getDB().getTableColums(emails));
        assertEquals(List.of(List.of("1", "Doe, Jane", "jane@example.com", "0", "1")), TestSupport.rows(emails));
        assertTrue(groupNames(2).contains("Csv emails"));
        // An Emails group is listed on the Emails tab only.
        assertTrue(!groupNames(1).contains("Csv emails"));

        // a row added after the import takes the next id
        PreparedStatement ps = MAIN.getDB().getPreparedStatementForRows(
                "INSERT INTO " + emails + " (COLUMN1, EMAIL, LOCKED, VALID) VALUES (?, ?, 0, 1)");
        ps.setString(1, "Added");
        ps.setString(2, "added@example.com");
        // The new row gets ID 2, one past the single imported row, so the identity column goes on
        // from the import.
        assertEquals(2, MAIN.getDB().insertRow(ps));
    }

    @Test
    public void invalidAddressesAreHandledAsChosenOnBothPaths() throws Exception {
        // Each handler is checked on the Text list path and on the Delimited path.
        String[] handlers = {"Add", "Add locked", "Add as invalid", "Skip"};
        // Pairs of expected LOCKED and VALID for the invalid row: Add gives 0,1, Add locked gives
        // 1,1, Add as invalid gives 0,0, and null means Skip stores no row.
        String[][] flags = {{"0", "1"}, {"1", "1"}, {"0", "0"}, null};

        for (int h = 0; h < handlers.length; h++) {
            List<List<String>> expected = new ArrayList<>();
            expected.add(List.of("1", "good@example.com", "0", "1"));
            if (flags[h] != null) {
                // The test expects the address with two dots in a row to be judged invalid.
                expected.add(List.of("2", "bad..dot@example.com", flags[h][0], flags[h][1]));
            }
            assertEquals(handlers[h], expected,
                    TestSupport.rows(textList(handlers[h], false, "good@example.com", "bad..dot@example.com")));

            expected = new ArrayList<>();
            expected.add(List.of("1", "Good", "good@example.com", "0", "1"));
            if (flags[h] != null) {
                expected.add(List.of("2", "Bad", "not-an-email", flags[h][0], flags[h][1]));
            }
            // On the Delimited path the email is the second field after ";", and not-an-email is
            // the invalid value.
            String table = importFile("Emails", "delimited" + count++, file("Good;good@example.com", "Bad;not-an-email"),
                    "Delimited", ";", 2, false, false, handlers[h]);
            assertEquals(handlers[h], expected, TestSupport.rows(table));
        }
    }

    @Test
    public void aTextListTakesTheAddressOutOfItsLine() throws Exception {
        // With Skip chosen both rows still appear, so each address taken out of its surrounding
        // text counts as valid.
        assertEquals(List.of(List.of("1", "alice.smith@example.com", "0", "1"), List.of("2", "bob.jones@example.com", "0", "1")),
                TestSupport.rows(textList("Skip", false, "Alice Smith <alice.smith@example.com>", "write to bob.jones@example.com today")));
    }

    @Test
    public void aBlankOrShortLineIsSkippedAndTheImportGoesOn() throws Exception {
        // The empty middle line adds no row, and the import goes on to the third line.
        String csv = importFile("Emails", "blank" + count++, file("first@example.com", "", "second@example.com"),
                "CSV", ",", 1, false, false, "Add");
        assertEquals(List.of("first@example.com", "second@example.com"),
                TestSupport.rows(csv).stream().map(r -> r.get(1)).collect(Collectors.toList()));

        String delimited = importFile("Emails", "short" + count++, file("One;one@example.com", "Two", "Three;three@example.com"),
                "Delimited", ";", 2, false, false, "Add");
        // Index 2 is EMAIL, after ID and COLUMN1; the line Two has no second field and adds no
        // row.
        assertEquals(List.of("one@example.com", "three@example.com"),
                TestSupport.rows(delimited).stream().map(r -> r.get(2)).collect(Collectors.toList()));
    }

    @Test
    public void skipDuplicatesKeepsOnlyTheFirstOfEachAddress() throws Exception {
        String[] lines = {"alice@example.com", "bob@example.com", "alice@example.com"};
        // With skip duplicates the second alice is dropped, so 3 lines give 2 rows; without it all
        // 3 lines are kept.
        assertEquals(2, TestSupport.rows(textList("Add", true, lines)).size());
        assertEquals(3, TestSupport.rows(textList("Add", false, lines)).size());
    }

    @Test
    public void skipFirstRowDropsOnlyTheFirstLine() throws Exception {
        File file = file("first@example.com", "second@example.com");
        // The same file is imported twice, once skipping the first line and once keeping it.
        String skipped = importFile("Emails", "first" + count++, file, "CSV", ",", 1, true, false, "Add");
        assertEquals(List.of(List.of("1", "second@example.com", "0", "1")), TestSupport.rows(skipped));

        String kept = importFile("Emails", "first" + count++, file, "CSV", ",", 1, false, false, "Add");
        assertEquals(2, TestSupport.rows(kept).size());
    }

    @Test
    public void aSecondClickStopsTheImport() throws Exception {
        // The file is large so that the second click can come before the import has read all of
        // it.
        String[] lines = new String[20000];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "user" + i + "@example.com";
        }
        File file = file(lines);
        TestSupport.onEdt(() -> {
            ((JComboBox) TestSupport.field("Import type")).setSelectedItem("Text list");
            ((JTextField) TestSupport.field("File")).setText(file.getPath());
            frame.getImportJButton().doClick();
            // The second click runs in the same event-thread task, right after the first.
            frame.getImportJButton().doClick();
        });
        TestSupport.waitFor(() -> frame.getAllowImport() == 0);

        // Fewer rows than lines shows the import stopped part-way.
        assertTrue(TestSupport.rows(MAIN.getValue(0).getTableName()).size() < lines.length);
        // The button's text goes back to Import emails once the stopped import ends.
        TestSupport.waitFor(() -> "Import emails".equals(frame.getImportJButton().getText()));
    }

    @Test
    public void aFileThatCannotBeReadCreatesNothing() throws Exception {
        // The counts are taken before the import so they can be compared after it.
        int groups = TestSupport.rows("egroups").size();
        int listed = groupNames(2).size();

        // The relative path names a file that doesn't exist, so the read fails.
        importFile("Emails", "missing", new File("no-such-file.txt"), "Text list", ",", 1, false, false, "Add");

        // Neither the egroups table nor the Emails list gains an entry.
        assertEquals(groups, TestSupport.rows("egroups").size());
        assertEquals(listed, groupNames(2).size());
    }
}
