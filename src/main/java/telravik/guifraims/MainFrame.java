package telravik.guifraims;

import telravik.db.Derby;
import telravik.support.EmailFilterListValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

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
    private JButton jButtonImport;
    private JPanel jPanelImport;
    private JTabbedPane jTabbedPane1;

    public MainFrame() {
        initComponents();
        setTitle("Email groups");
    }

    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        jPanelImport = new JPanel();
        jButtonImport = new JButton();
        groupLists = new JList[3];
        groupListValues = new EmailFilterListValue[3];

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jButtonImport.setText("Import emails");

        GroupLayout importLayout = new GroupLayout(jPanelImport);
        jPanelImport.setLayout(importLayout);
        importLayout.setAutoCreateGaps(true);
        importLayout.setAutoCreateContainerGaps(true);
        importLayout.setHorizontalGroup(
                importLayout.createSequentialGroup().addComponent(jButtonImport));
        importLayout.setVerticalGroup(
                importLayout.createSequentialGroup().addComponent(jButtonImport));

        jTabbedPane1.addTab("Import", jPanelImport);
        jTabbedPane1.addTab("Accounts", initGroupTab(Derby.groupType_AccountGroup));
        jTabbedPane1.addTab("Emails", initGroupTab(Derby.groupType_emailsGroup));

        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
        setSize(1000, 650);
    }

    /**
     * Builds one group tab: its list of groups, the table of the selected group's rows and the
     * EmailFilterListValue that joins them.
     * @param tabID the tab's index, which is the TYPE of the groups it lists
     * @return the tab's panel
     */
    private JPanel initGroupTab(int tabID) {
        // The cells edited and not saved yet, as Point(model column, model row); the renderer
        // marks them and listValueChanges empties the list when another group is selected.
        final ArrayList<Point> editedCells = new ArrayList<>();
        final JList list = new JList();
        final JTable table = new JTable();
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

        JScrollPane listScrollPane = new JScrollPane(list);
        listScrollPane.setPreferredSize(new Dimension(180, 0));

        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.add(listScrollPane, BorderLayout.WEST);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.EAST);
        return panel;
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
}
