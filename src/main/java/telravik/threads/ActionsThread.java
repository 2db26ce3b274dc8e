/*
 * Runs one bulk action, chosen by an integer code, against the database table tied to a
 * tabbed-pane entry, and then brings the on-screen JTable in line with it. The constructor copies
 * everything it needs from MAIN.getValue for that tab, along with the current row selection. run
 * then sends the code to one private method. The "all" methods add a condition to tableQuery and
 * update each matching id. The "selected" methods build an OR condition from the column-0 values
 * of the selected rows and also change those cells on the event thread. The delete methods and
 * most "all" methods finish by reloading the table model through valueTableChanged.
 */
package telravik.threads;

import telravik.classes.MAIN;

import java.awt.EventQueue;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ActionsThread extends Thread {
    /**
     * Action codes given to the constructor and switched on in run.
     */
    public static final int 
        action_UnLockAllEmails = 1,
        action_UnLockSelectedEmails = 2,
        action_LockAllEmails = 3,
        action_LockSelectedEmails = 4,
        
        action_UnLockAllInvalidEmails = 5,
        action_UnLockSelectedInvalidEmails = 6,
        action_LockAllInvalidEmails = 7,
        action_LockSelectedInvalidEmails = 8,
        
        action_SetSelectedAsinvalid = 9,
        action_SetAllAsinvalid = 10,

        action_deleteSelectedEmails = 11,
        action_deleteAllLockedEmails = 12,
        action_deleteAllInvalidEmails = 13; 
    
    /**
     * These are view row indices taken when the thread is built, so changing the selection later
     * has no effect on this action.
     */
    private int[] selectedRecords = null;
    /**
     * This holds the base SELECT text. The "all" methods add " AND column = n" to it, so it must
     * already end in a WHERE clause.
     */
    private String tableQuery = null;
    /**
     * Holds the code that run switches on; it stays 0 unless the constructor is given another.
     */
    private int action = 0;
    private String selectedTableName = null;
    private JTable valueTable = null;
    /**
     * The locked and invalid column indices are already reduced by one, so they can be passed
     * straight to setTableValue as cell columns.
     */
    private int 
                tabbedPaneID, lockedColumnID, invalidColumnID;
    private String 
                lockedColumnName, tableName, idColumnName, validColumnName;
    /**
     * Its enabled state decides how valueTableChanged reloads the table, and its model is passed
     * to getStatement to build the filtered query.
     */
    private JTable filterTable;

    public ActionsThread(int jTabbedPaneID, PreparedStatement query, int actionType, JTable javaTable, JTable jFilterTable) {
        tabbedPaneID = jTabbedPaneID;
        selectedTableName = MAIN.getValue(jTabbedPaneID).getTableName();
        idColumnName = MAIN.getValue(tabbedPaneID).getColumnName_id();
        if ( query != null) {
            // keep only the SQL text after the statement's "prefix:" part
            String[] splits = query.toString().split(":", 2);
            // The split limit of 2 cuts only at the first colon, so any colons later in the SQL
            // text stay in tableQuery.
            tableQuery = splits[1];
        }
        else {
            // With no statement, the query still ends in "WHERE id >= 0". Appended conditions then
            // form, for example, "SELECT * FROM t WHERE id >= 0 AND locked = 1".
            tableQuery = "SELECT * FROM "
                    +selectedTableName
                    +" WHERE "+idColumnName+" >= "+0;
        }
        action = actionType;
        selectedRecords = javaTable.getSelectedRows();
        valueTable = javaTable;
        // The value returned by getColumnNumber_Locked has one subtracted before it is used as a
        // JTable column index.
        lockedColumnID = MAIN.getValue(tabbedPaneID).getColumnNumber_Locked()-1;
        invalidColumnID = MAIN.getValue(tabbedPaneID).getColumnNumber_Invalid()-1;
        lockedColumnName = MAIN.getValue(tabbedPaneID).getColumnName_Locked();
        tableName = MAIN.getValue(tabbedPaneID).getTableName();
        validColumnName = MAIN.getValue(tabbedPaneID).getColumnName_Valid();
        filterTable = jFilterTable;
        System.out.println(" ActionsThread : Correct actions ");
    }
    
    @Override
    public void run()
    {
        // A code with no case here, including the default 0, reaches default and nothing happens.
        switch(action)
        {
            case action_UnLockAllEmails:    {
                unlockAllEmails();
                break;
            }
            case action_UnLockSelectedEmails :  {
                unlockSelectedEmails();
                break;
            }
            
            case action_LockAllEmails   :   {
                lockAllEmails();
                break;
            }
            case action_LockSelectedEmails  :   {
                lockSelectedEmails();
                break;
            }
            
            case action_UnLockAllInvalidEmails  :   {
                unlockAllInvalidEmails();
                break;
            }
            case action_UnLockSelectedInvalidEmails  :   {
                unlockSelectedInvalidEmails();
                break;
            }
            
            case action_LockAllInvalidEmails    :   {
                lockAllInvalidEmails();
                break;
            }
            case action_LockSelectedInvalidEmails   :   {
                lockSelectedInvalidEmails();
                break;
            }
            
            case action_deleteSelectedEmails    :   {
                deleteSelectedRecord();
                break;
            }
            case action_deleteAllLockedEmails   :   {
                deleteLockedRecord();
                break;
            }
                
            case action_deleteAllInvalidEmails  :   {
                deleteInvalidRecord();
                break;
            }
            
            default :   {
                break;
            }
                
        }
    }
    
    private void unlockAllEmails() {
        // This selects only the locked rows inside the current query. Each row's first result
        // column is then read as its id and unlocked with its own update call.
        String query = tableQuery+" AND "+lockedColumnName+" = "+1;
        ResultSet tableResultSet = MAIN.getDB().getResultSet(query);
            
            try {
                while(tableResultSet.next()) {
                    int id = tableResultSet.getInt(1);
                    MAIN.getDB().updateEmail_LockRecord(false, id, selectedTableName, lockedColumnName, idColumnName);
                }
                // The result set is closed only if it is still open, and the table is reloaded
                // after all updates have run.
                if(!tableResultSet.isClosed())
                    tableResultSet.close();
                valueTableChanged(filterTable);
            } catch (SQLException ex) {
                errorHandler("Function : unlockAllEmails () | "+ex.toString());
            }
    }
    
    private void unlockSelectedEmails() {
        String newCondition = " ";
        if( selectedRecords != null)
        {
            for( int i = 0;i<selectedRecords.length; i++){
                // The id comes from column 0 of each selected view row. The locked cell is set to
                // 0 through a queued event-thread update.
                String st = valueTable.getValueAt(selectedRecords[i], 0).toString();
                setTableValue(0, selectedRecords[i], lockedColumnID);
                valueTable.repaint();
                newCondition +=valueTable.getColumnName(0)+" = "+st+" OR ";
            }
            // This removes the final "OR ". For ids 5 and 8, " id = 5 OR id = 8 OR " becomes " id
            // = 5 OR id = 8 ".
            newCondition = newCondition.substring(0, newCondition.length()-3);
        }
        // The selected rows are selected again by id and unlocked one at a time. This method does
        // not reload the model; the edited cells show the change.
        String query = "SELECT * FROM "+selectedTableName+" WHERE  "+newCondition ;
        ResultSet tableResultSet = MAIN.getDB().getResultSet(query);
        try {
            while(tableResultSet.next()){
                int id = tableResultSet.getInt(1);
                MAIN.getDB().updateEmail_LockRecord(false, id, selectedTableName, lockedColumnName,idColumnName);
            }
            tableResultSet.close();
        } catch (SQLException ex) {
           errorHandler("Function : unlockAllEmails () | "+ex.toString());
        }
    }
    
    private void lockSelectedEmails()   {
        String newCondition = " ";
        if( selectedRecords != null)
        {
            for( int i = 0;i<selectedRecords.length; i++){
                setTableValue(1, selectedRecords[i], lockedColumnID);
                valueTable.repaint();
                String st = valueTable.getValueAt(selectedRecords[i], 0).toString();
                newCondition +=valueTable.getColumnName(0)+" = "+st+" OR ";
            }
            // Starting at index 1 also drops the leading space. For id 5, " id = 5 OR " becomes
            // "id = 5 ".
            newCondition = newCondition.substring(1, newCondition.length()-3);
        }
        String query = "SELECT * FROM "+selectedTableName+" WHERE  "+newCondition ;
        ResultSet tableResultSet = MAIN.getDB().getResultSet(query);
        try {
            while(tableResultSet.next()){
                int id = tableResultSet.getInt(1);
                MAIN.getDB().updateEmail_LockRecord(true, id, selectedTableName, lockedColumnName, idColumnName);
            }
            tableResultSet.close();
        } catch (SQLException ex) {
            errorHandler("Function : unlockAllEmails () | "+ex.toString());
        }
    }
    
    private void lockAllEmails() {
        String query = tableQuery+" AND "+lockedColumnName+" = "+0;
        ResultSet tableResultSet = MAIN.getDB().getResultSet(query);
        try {
                while(tableResultSet.next()) {
                    int id = tableResultSet.getInt(1);
                    MAIN.getDB().updateEmail_LockRecord(true, id, selectedTableName, lockedColumnName,idColumnName);
                }
                tableResultSet.close();
                valueTableChanged(filterTable);
            } catch (SQLException ex) {
                errorHandler("Function : lockAllEmails () | "+ex.toString());
            }
    }
    
    private void unlockAllInvalidEmails() {
        // Rows whose valid column is 0 get valid set to true. Each id is read by the id column
        // name, not by position.
        String query = tableQuery+" AND "+validColumnName+" = "+0;
        ResultSet tableResultSet = MAIN.getDB().getResultSet(query);
            
            try {
                while(tableResultSet.next()) {
                    int uid = tableResultSet.getInt(idColumnName);
                    MAIN.getDB().updateEmail_ValidRecord(true, uid, tableName, idColumnName, validColumnName);
                }
                tableResultSet.close();
                valueTableChanged(filterTable);
            } catch (SQLException ex) {
                errorHandler("Function : unlockAllEmails () | "+ex.toString());
            }
    }
    
    private void unlockSelectedInvalidEmails() {
        String newCondition = " ";
        if( selectedRecords != null)
        {
            for( int i = 0;i<selectedRecords.length; i++){
                // Sets the invalid cell to 1 for each selected row, then marks the matching
                // database rows as valid.
                setTableValue(1, selectedRecords[i], invalidColumnID);
                valueTable.repaint();
                String st = valueTable.getValueAt(selectedRecords[i], 0).toString();
                newCondition +=valueTable.getColumnName(0)+" = "+st+" OR ";
            }
            newCondition = newCondition.substring(0, newCondition.length()-3);
        }
        String query = "SELECT * FROM "+selectedTableName+" WHERE  "+newCondition ;
        ResultSet tableResultSet = MAIN.getDB().getResultSet(query);
        try {
            while(tableResultSet.next()){
                int uid = tableResultSet.getInt(1);
                MAIN.getDB().updateEmail_ValidRecord(true, uid, tableName, idColumnName, validColumnName);
            }
            tableResultSet.close();
        } catch (SQLException ex) {
            errorHandler("Function : unlockAllEmails () | "+ex.toString());
        }
    }
    
    private void lockAllInvalidEmails() {
        // Rows whose valid column is 1 get valid set to false, and then the table is reloaded.
        String query = tableQuery+" AND "+validColumnName+" = "+1;
        ResultSet tableResultSet = MAIN.getDB().getResultSet(query);
        try {
                while(tableResultSet.next()) {
                    int uid = tableResultSet.getInt(idColumnName);
                    MAIN.getDB().updateEmail_ValidRecord(false, uid, tableName, idColumnName, validColumnName);
                }
                tableResultSet.close();
                valueTableChanged(filterTable);
            } catch (SQLException ex) {
                errorHandler("Function : unlockAllEmails () | "+ex.toString());
            }
    }
    
    private void lockSelectedInvalidEmails()  {
        String newCondition = " ";
        if( selectedRecords != null)
        {
            for( int i = 0;i<selectedRecords.length; i++){
                // Sets the invalid cell to 0 for each selected row, then marks the matching
                // database rows as not valid.
                setTableValue(0, selectedRecords[i], invalidColumnID);
                valueTable.repaint();
                String st = valueTable.getValueAt(selectedRecords[i], 0).toString();
                newCondition +=valueTable.getColumnName(0)+" = "+st+" OR ";
            }
            newCondition = newCondition.substring(0, newCondition.length()-3);
        }
        String query = "SELECT * FROM "+selectedTableName+" WHERE  "+newCondition ;
        ResultSet tableResultSet = MAIN.getDB().getResultSet(query);
        try {
            while(tableResultSet.next()){
                int uid = tableResultSet.getInt(1);
                MAIN.getDB().updateEmail_ValidRecord(false, uid, tableName, idColumnName, validColumnName);
            }
            tableResultSet.close();
        } catch (SQLException ex) {
            errorHandler("Function : unlockAllEmails () | "+ex.toString());
        }
    }
    
    private void deleteSelectedRecord() {
        // The DELETE matches each selected row by the column-0 name and value. For ids 3 and 4 the
        // query is "DELETE FROM t WHERE id = 3 OR id = 4 ".
        String columnname = valueTable.getColumnName(0);
        String query = "DELETE FROM "+selectedTableName+" WHERE ";
        for(int i = 0; i< selectedRecords.length; i++)
        {
            query +=columnname+" = "+valueTable.getValueAt(selectedRecords[i], 0).toString()+" OR ";
        }
        query = query.substring(0, query.length()-3);
        MAIN.getDB().getExecuteUpdate(query);
        valueTableChanged(filterTable);
    }
    
    private void deleteInvalidRecord() {
        // In SQL, != matches no row whose valid column is NULL, so such rows are kept.
        String query = "DELETE FROM "+selectedTableName+" WHERE "+MAIN.getValue(tabbedPaneID).getColumnName_Valid()+" != "+1;
        MAIN.getDB().getExecuteUpdate(query);
        valueTableChanged(filterTable);
    }
    
    private void deleteLockedRecord() {
        // Deletes every row in the table whose locked column is 1, not just the rows in the
        // current query.
        String query = "DELETE FROM "+selectedTableName+" WHERE "+MAIN.getValue(tabbedPaneID).getColumnName_Locked()+" = "+1;
        MAIN.getDB().getExecuteUpdate(query);
        valueTableChanged(filterTable);
    }
    
    private void valueTableChanged(JTable filterTable) {
            // The table is emptied and filled on the event thread, where Swing models must change.
            if (!EventQueue.isDispatchThread()) {
                // The method runs itself again on the event thread, with the same filter table,
                // and the worker returns at once.
                EventQueue.invokeLater(() -> valueTableChanged(filterTable));
                return;
            }
            DefaultTableModel model = (DefaultTableModel) valueTable.getModel();
            // The model is emptied and listeners are told before any reload, so the old rows
            // disappear even if the reload fails.
            model.getDataVector().removeAllElements();
            model.fireTableDataChanged();
            valueTable.repaint();
            valueTable.revalidate();

            // An enabled filter table means the reload uses the statement built from the filter
            // model. When getStatement returns null, the model stays empty.
            if(filterTable.isEnabled()) {
              model.getDataVector().removeAllElements();
              model.fireTableDataChanged();

                ResultSet resultset = null;
                PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
                if (ps != null) {
                  resultset = MAIN.getDB().getResultSet(ps);
                }
                try {
                    if(resultset!= null){
                      // beforeFirst rewinds the cursor so the loop reads every row. A result set
                      // that cannot do this throws SQLException, which is logged here.
                      resultset.beforeFirst();

                      while(resultset.next()) {
                          addRow(model, resultset);
                      }
                      resultset.close();
                    }
                } catch (SQLException ex) {
                     errorHandler("Function: setTableValues() | SQLException :| "+ex.toString());
                }   catch (NullPointerException ex) {
                    // If a null shows up while filling the model, any rows added so far are
                    // removed, leaving it empty.
                    model.getDataVector().removeAllElements();
                }
            }
            else if(!filterTable.isEnabled())
            {
              // A disabled filter table means the whole table is loaded with no condition.
              String query = "SELECT * FROM "+tableName;
              ResultSet resultset = MAIN.getDB().getResultSet(query);
                try {
                    if(resultset != null){
                      resultset.beforeFirst();

                      while(resultset.next()) {
                          addRow(model, resultset);
                      }
                      resultset.close();
                    }
                } catch (SQLException ex) {
                    errorHandler("Function: setTableValues() | SQLException :| "+ex.toString());
                }   catch(NullPointerException ex) {
                    model.getDataVector().removeAllElements();
                }
            }
    }
    
    
    /**
     * Sets a cell of the table on the event thread, where Swing models must change.
     */
    private void setTableValue(Object value, int row, int column) {
        // The change is only queued, so this returns at once and the cell updates later on the
        // event thread.
        EventQueue.invokeLater(() -> valueTable.setValueAt(value, row, column));
    }

    private DefaultTableModel addRow(DefaultTableModel model, ResultSet resultset) {
        // The row width follows the model's column count, and result columns 1..n go into
        // row[0..n-1] as strings. Any extra result columns are ignored. If the result has fewer
        // columns, SQLException is thrown and the row is skipped.
        int rsColumnCount = model.getColumnCount();
        Object[] row = new Object[rsColumnCount];
        
        try {
            for(int i=0; i<rsColumnCount; i++)
                row[i] = resultset.getString(i+1);
            model.addRow(row);
        } catch (SQLException ex) {
            errorHandler("Function: addRow () | "+ex.toString());
        }
        // Returns the same model it was given, with the new row added if it succeeded.
        return model;
    }
    
    /**
     * Errors are printed to standard output with the class name in front, so nothing is thrown to
     * the caller.
     */
    private static void errorHandler(String errors) {
        System.out.println("Class: ActionsThread | "+errors);
    }
    
}
