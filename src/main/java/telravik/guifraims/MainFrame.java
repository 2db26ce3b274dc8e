package telravik.guifraims;

import telravik.classes.MAIN;
import telravik.db.Derby;
import telravik.support.EmailFilterListValue;
import telravik.support.FileManager;
import telravik.support.Values;
import telravik.threads.ImportThread;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableRowSorter;

/**
 * <p>The main window: the Import tab, then one tab for each group type
 *  (its index is the TYPE of its groups) with the groups at the left and
 *  the selected group's rows beside them.</p>
 */
public class MainFrame extends javax.swing.JFrame {

    /**
     * 0 idle, 1 importing, 2 stop asked. ImportThread reads it on every line and sets it back to
     * 0 when it ends.
     */
    private volatile int allowImport = 0;
    /**
     * The group tabs' lists and their EmailFilterListValue, indexed by tab; the Import tab (0)
     * has none.
     */
    private JList[] groupLists;
    private EmailFilterListValue[] groupListValues;
    private JButton jButtonBrowse,
            jButtonImport;
    private JCheckBox jCheckBoxSkipDuplicates,
            jCheckBoxSkipFirstRow;
    private JComboBox jComboBoxGroupType,
            jComboBoxImportType,
            jComboBoxInvalid;
    private JLabel jLabelEmailColumn,
            jLabelFile,
            jLabelGroupName,
            jLabelGroupType,
            jLabelImportType,
            jLabelInvalid,
            jLabelSeparator;
    private JPanel jPanelImport;
    private JSpinner jSpinnerEmailColumn;
    private JTabbedPane jTabbedPane1;
    private JTextField jTextFieldFile,
            jTextFieldGroupName,
            jTextFieldSeparator;

    public MainFrame() {
        initComponents();
        setTitle("Email groups");
    }

    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        jPanelImport = new JPanel();
        jLabelGroupType = new JLabel();
        jComboBoxGroupType = new JComboBox();
        jLabelGroupName = new JLabel();
        jTextFieldGroupName = new JTextField();
        jLabelFile = new JLabel();
        jTextFieldFile = new JTextField();
        jButtonBrowse = new JButton();
        jLabelImportType = new JLabel();
        jComboBoxImportType = new JComboBox();
        jLabelSeparator = new JLabel();
        jTextFieldSeparator = new JTextField();
        jLabelEmailColumn = new JLabel();
        jSpinnerEmailColumn = new JSpinner();
        jCheckBoxSkipFirstRow = new JCheckBox();
        jCheckBoxSkipDuplicates = new JCheckBox();
        jLabelInvalid = new JLabel();
        jComboBoxInvalid = new JComboBox();
        jButtonImport = new JButton();
        groupLists = new JList[3];
        groupListValues = new EmailFilterListValue[3];

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // The selected index + 1 is the group tab that the new group goes to.
        jLabelGroupType.setText("Group type");
        jLabelGroupType.setLabelFor(jComboBoxGroupType);
        jComboBoxGroupType.setModel(new DefaultComboBoxModel(new String[]{"Accounts", "Emails"}));

        jLabelGroupName.setText("Group name");
        jLabelGroupName.setLabelFor(jTextFieldGroupName);

        jLabelFile.setText("File");
        jLabelFile.setLabelFor(jTextFieldFile);

        jButtonBrowse.setText("Browse...");
        jButtonBrowse.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBrowseActionPerformed(evt);
            }
        });

        // The selected index + 1 is ImportThread's action type: 1 text list, 2 delimited, 3 CSV.
        jLabelImportType.setText("Import type");
        jLabelImportType.setLabelFor(jComboBoxImportType);
        jComboBoxImportType.setModel(new DefaultComboBoxModel(new String[]{"Text list", "Delimited", "CSV"}));

        jLabelSeparator.setText("Separator");
        jLabelSeparator.setLabelFor(jTextFieldSeparator);
        jTextFieldSeparator.setText(",");

        // Counted from 1, as the file's columns are.
        jLabelEmailColumn.setText("Email column");
        jLabelEmailColumn.setLabelFor(jSpinnerEmailColumn);
        jSpinnerEmailColumn.setModel(new SpinnerNumberModel(1, 1, 999, 1));

        jCheckBoxSkipFirstRow.setText("Skip first row");

        jCheckBoxSkipDuplicates.setText("Skip duplicates");

        // The selected index is the import's error handler: 0 add, 1 add locked, 2 add as
        // invalid, 3 skip.
        jLabelInvalid.setText("Invalid addresses");
        jLabelInvalid.setLabelFor(jComboBoxInvalid);
        jComboBoxInvalid.setModel(new DefaultComboBoxModel(new String[]{"Add", "Add locked", "Add as invalid", "Skip"}));

        jButtonImport.setText("Import emails");
        jButtonImport.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonImportActionPerformed(evt);
            }
        });

        GroupLayout importLayout = new GroupLayout(jPanelImport);
        jPanelImport.setLayout(importLayout);
        importLayout.setAutoCreateGaps(true);
        importLayout.setAutoCreateContainerGaps(true);
        importLayout.setHorizontalGroup(
                importLayout.createSequentialGroup().addGroup(importLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabelGroupType).addComponent(jLabelGroupName).addComponent(jLabelFile).addComponent(jLabelImportType).addComponent(jLabelSeparator).addComponent(jLabelEmailColumn).addComponent(jLabelInvalid)).addGroup(importLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jComboBoxGroupType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jTextFieldGroupName, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE).addGroup(importLayout.createSequentialGroup().addComponent(jTextFieldFile, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE).addComponent(jButtonBrowse)).addComponent(jComboBoxImportType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jTextFieldSeparator, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE).addComponent(jSpinnerEmailColumn, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addComponent(jCheckBoxSkipFirstRow).addComponent(jCheckBoxSkipDuplicates).addComponent(jComboBoxInvalid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButtonImport)));

        importLayout.setVerticalGroup(
                importLayout.createSequentialGroup().addGroup(importLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelGroupType).addComponent(jComboBoxGroupType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(importLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelGroupName).addComponent(jTextFieldGroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(importLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelFile).addComponent(jTextFieldFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButtonBrowse)).addGroup(importLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelImportType).addComponent(jComboBoxImportType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(importLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelSeparator).addComponent(jTextFieldSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(importLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelEmailColumn).addComponent(jSpinnerEmailColumn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(jCheckBoxSkipFirstRow).addComponent(jCheckBoxSkipDuplicates).addGroup(importLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelInvalid).addComponent(jComboBoxInvalid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18).addComponent(jButtonImport));

        jTabbedPane1.addTab("Import", jPanelImport);
        jTabbedPane1.addTab("Accounts", initGroupTab(Derby.groupType_AccountGroup));
        jTabbedPane1.addTab("Emails", initGroupTab(Derby.groupType_emailsGroup));

        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
        setSize(1000, 650);
    }

    /**
     * Builds one group tab: its list of groups, the table of the selected group's rows, the
     * EmailFilterListValue that joins them and the buttons that work on the rows.
     * @param tabID the tab's index, which is the TYPE of the groups it lists
     * @return the tab's panel
     */
    private JPanel initGroupTab(int tabID) {
        // The cells edited and not saved yet, as Point(model column, model row); the renderer
        // marks them and listValueChanges empties the list when another group is selected.
        final ArrayList<Point> editedCells = new ArrayList<>();
        final JList list = new JList();
        final JTable table = new JTable() {

            @Override
            public void editingStopped(ChangeEvent evt) {
                Point cell = new Point(convertColumnIndexToModel(getEditingColumn()), convertRowIndexToModel(getEditingRow()));
                super.editingStopped(evt);
                editedCells.add(cell);
            }
        };
        final EmailFilterListValue listValue = new EmailFilterListValue(list, table);
        groupLists[tabID] = list;
        groupListValues[tabID] = listValue;

        list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(evt -> {
            if (!evt.getValueIsAdjusting()) {
                listValue.listValueChanges(editedCells);
            }
        });

        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 2));
        addButton(buttons, "Add row", evt -> listValue.addNewRow());
        addButton(buttons, "Save", evt -> saveRows(listValue, table, editedCells));
        addButton(buttons, "Remove group", evt -> listValue.removeTable());
        addButton(buttons, "Show all", evt -> listValue.showAll());
        addButton(buttons, "Show locked", evt -> listValue.showLockedEmails());
        addButton(buttons, "Show invalid", evt -> listValue.showInvalidEmails());
        addButton(buttons, "Lock all", evt -> listValue.lockAllEmails());
        addButton(buttons, "Lock selected", evt -> listValue.lockSelectedEmails());
        addButton(buttons, "Unlock all", evt -> listValue.unlockAllEmails());
        addButton(buttons, "Unlock selected", evt -> listValue.unlockSelectedEmails());
        addButton(buttons, "Mark all valid", evt -> listValue.unlockAllInvalidEmails());
        addButton(buttons, "Mark selected valid", evt -> listValue.unlockSelectedInvalidEmails());
        addButton(buttons, "Mark all invalid", evt -> listValue.lockAllInvalidEmails());
        addButton(buttons, "Mark selected invalid", evt -> listValue.lockSelectedInvalidEmails());
        addButton(buttons, "Delete selected", evt -> listValue.deleteSelectedEmails());
        addButton(buttons, "Delete locked", evt -> listValue.deleteLockedEmails());
        addButton(buttons, "Delete invalid", evt -> listValue.deleteInvalidEmails());

        JScrollPane listScrollPane = new JScrollPane(list);
        listScrollPane.setPreferredSize(new Dimension(180, 0));

        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.add(listScrollPane, BorderLayout.WEST);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.EAST);
        return panel;
    }

    private void addButton(JPanel panel, String text, ActionListener action) {
        JButton button = new JButton(text);
        button.addActionListener(action);
        panel.add(button);
    }

    /**
     * Saves the added rows, then the rows of the edited cells, and clears the marks.
     */
    private void saveRows(EmailFilterListValue listValue, JTable table, ArrayList<Point> editedCells) {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        TableRowSorter sorter = (TableRowSorter) table.getRowSorter();
        if (sorter == null) {
            return; // no group selected yet
        }
        // The edited rows are saved by their index in the view, so every row is shown while they
        // are; the added rows are saved by their model index.
        RowFilter filter = sorter.getRowFilter();
        sorter.setRowFilter(null);

        listValue.saveNewTableRows(table);
        ArrayList<Integer> editedRows = new ArrayList<>();
        for (Point cell : editedCells) {
            int row = table.convertRowIndexToView(cell.y);
            if (!editedRows.contains(row)) {
                editedRows.add(row);
            }
        }
        listValue.saveEditedTables(editedRows);

        sorter.setRowFilter(filter);
        editedCells.clear();
        table.repaint();
    }

    /**
     * The Values of every tab exist once the frame is built, so the group lists are loaded when
     * the window opens.
     */
    private void formWindowOpened(WindowEvent evt) {
        for (int i = 1; i < groupListValues.length; i++) {
            groupListValues[i].initListValues(i);
        }
    }

    private void jButtonBrowseActionPerformed(ActionEvent evt) {
        JFileChooser fc = new JFileChooser();

        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            jTextFieldFile.setText(fc.getSelectedFile().getPath());
        }
    }

    /**
     * While idle: creates the group and its table from the Import tab's choices, fills the
     * Import tab's Values with all that ImportThread reads and starts it. While importing: asks
     * the import to stop.
     */
    private void jButtonImportActionPerformed(ActionEvent evt) {
        if (getAllowImport() != 0) {
            setAllowImport(2);
            return;
        }

        int tabID = jComboBoxGroupType.getSelectedIndex() + 1;
        int importType = jComboBoxImportType.getSelectedIndex() + 1;
        String separator = jTextFieldSeparator.getText();
        // A text list has one field a line, the address.
        int emailColumn = importType == 1 ? 1 : (Integer) jSpinnerEmailColumn.getValue();
        int fieldCount = 1;
        BufferedReader reader;

        try (BufferedReader firstLineReader = new BufferedReader(new FileReader(jTextFieldFile.getText()))) {
            // The file's first line gives the number of its columns.
            String firstLine = firstLineReader.readLine();
            if (firstLine == null) {
                firstLine = "";
            }
            if (importType == 2) {
                fieldCount = firstLine.split(separator).length;
            } else if (importType == 3) {
                fieldCount = new FileManager().readCSV(firstLine).size();
            }
            reader = new BufferedReader(new FileReader(jTextFieldFile.getText()));
        } catch (IOException ex) {
            errorHandler("Function: jButtonImportActionPerformed | IOException : " + ex.toString());
            return;
        }

        // ID, then the file's columns, then LOCKED and VALID: the order of ImportThread's rows.
        ArrayList<String> columns = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();
        columns.add("ID");
        types.add("INT");
        for (int i = 1; i <= fieldCount; i++) {
            columns.add(i == emailColumn ? "EMAIL" : "COLUMN" + i);
            types.add("TEXT");
        }
        columns.add("LOCKED");
        types.add("INT");
        columns.add("VALID");
        types.add("INT");

        // Column numbers in the group record count from 1.
        int tableID = MAIN.getDB().createGroupRecord(jTextFieldGroupName.getText(), tabID,
                1, "ID", emailColumn + 1, "EMAIL", columns.size() - 1, "LOCKED", columns.size(), "VALID", null);
        MAIN.getDB().createNewEmailTable(tableID, columns, types, 0);

        Values value = MAIN.getValue(0);
        value.setTableID(tableID);
        value.setTableName("Table" + tableID);
        value.setTableTextValue(jTextFieldGroupName.getText());
        value.setImportActionType(importType);
        value.setLineSplitter(separator);
        value.setImport_FirstRow(jCheckBoxSkipFirstRow.isSelected());
        value.setImportHandler_Duplicates(jCheckBoxSkipDuplicates.isSelected());
        value.setErrorHendlerType_Import(jComboBoxInvalid.getSelectedIndex());
        // ImportThread's rows start with the id, so the address's index in them is its column.
        value.setColumnNumber_Email(emailColumn);
        value.setColumnName_id("ID");
        value.setColumnName_Email("EMAIL");
        value.setImportColumnNames(columns);
        value.setImportColumnNameTypes(types);
        value.setImportColumnSize(columns.size());
        value.setBufferedReader(reader);

        setAllowImport(1);
        new ImportThread(value, tabID, groupLists[tabID], this).start();
    }

    public int getTabCount() {
        return jTabbedPane1.getTabCount();
    }

    public JButton getImportJButton() {
        return jButtonImport;
    }

    public int getAllowImport() {
        return allowImport;
    }

    public void setAllowImport(int allow) {
        allowImport = allow;
    }

    private void errorHandler(String errors) {
        System.out.println("Class: MainFrame | " + errors);
    }
}
