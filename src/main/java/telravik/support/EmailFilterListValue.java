package telravik.support;

import telravik.classes.MAIN;
import telravik.threads.ActionsThread;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/*
 * ListValues class is responsible for combobox [email filtering], jtable [email filter], jlist [group names] , jtable [email values]
 */
public class EmailFilterListValue {
    
    /**
     * Starts at -1 so the first call to listValueChanges always reloads, whatever index is
     * selected.
     */
    private int currentSelectedListID = -1; //selected value in jList table
    private int tableID = -1;  // table ID from db
    private int jTabbedPaneID = -1; // used to get info from MAIN
    /**
     * Holds the valid flag last written by a generated statement; saveNewTableRows copies it back
     * into the table. The column comes from VALIDCOLUMNID, so 1 means valid and 0 invalid.
     */
    private int invalidColumnValue = 1; // default value
    /**
     * Holds the locked flag last written by a generated statement; saveNewTableRows copies it back
     * into the table.
     */
    private int lockedColumnValue = 0; // default value
    private String tableName = null;
    private JList list = null; // groups names
    private JComboBox combobox = null; // combobox
    private JTable filterTable = null; // valueTable for filter options
    private JTable valueTable = null; // table with email,phone,name values etc.
    private TableRowSorter<TableModel> filterSorter;
    private TableRowSorter<TableModel> valueSorter;
    /**
     * Holds model row indices returned by addNewRow, not database ids. It is emptied once
     * saveNewTableRows has inserted them, or when another group is selected.
     */
    private ArrayList<Integer> newRowIDs; // helper. contains the rows that are newly created.
    private ActionsThread emailActionTread = null; // is used for threaded actions, for ex.: locking/unlocking , deleting
    private TableCellColorRenderer tccr;

    /**
     * class constructor. Initializes and sets variables values
     * @param list
     * @param values
     */
    public EmailFilterListValue( JList list, JTable values) {
        
        // These rows are not stored yet.
        newRowIDs = new ArrayList();
       
        this.list = list;
        
        // The combobox and filter table are created here, so they start empty. While the filter
        // table is disabled, valueTableChanged loads every row of the selected table.
        combobox = new JComboBox();
        combobox.setEditable(false);
        
        filterTable = new JTable();
        filterTable.setEnabled(false);
        
        valueTable = values;
        
    }
    
    /**
     * sets up and initializes list`s values
     * @param tabbedPaneID : ID of each jtabbed pane. each pane is a separate job/task
     */
    public void initListValues( int tabbedPaneID){
        
        // Every later MAIN.getValue call in this class uses this tab id, so this method must run
        // before any other.
        this.jTabbedPaneID = tabbedPaneID;
         
        // Cleared first so that list index i and group id index i refer to the same group.
        MAIN.getValue(tabbedPaneID).getListGroupID().clear();
        
        // A fresh model on each call drops the names from any earlier load.
        DefaultListModel dlm = new DefaultListModel();
        list.setModel(dlm);
        
        ResultSet javaResultSet = MAIN.getDB().getGroupList( tabbedPaneID );
        
        int i = 0;
        
        try {
            
           
            // listValueChanges walks getGroupList again to the selected index. That only finds the
            // right group if both queries return rows in the same order.
            while (javaResultSet.next()) {
                dlm.add(i, javaResultSet.getString("NAME")); // add a row at the position specified by the index (0,1,...)
                MAIN.getValue(tabbedPaneID).addListGroupID(javaResultSet.getInt("UID"));// add a ID for table in remote db.
                i++;
            }
            
            // Only closed when every row was read without error.
            javaResultSet.close(); // close the result set
            
        } catch (SQLException ex) {
            errorHandler(  "Function : initListValues | SQLException : " + ex.toString());
        }
        
        combobox.setEditable(false);
       
        filterTable.setEnabled(false);
        
    }
    
     /**
     * Changes the valuesTable and filterTable corresponding to the jList at left
     * @param editedCellesArray list of modified cells. It is used by renderer to highlight changed cells.
     */
    public void listValueChanges (ArrayList editedCellesArray){
         
        // Reselecting the same index does nothing. When nothing is selected (-1), no row matches
        // below, and tableName and tableID keep their previous values.
        if (currentSelectedListID != list.getSelectedIndex()) {
        
            combobox.setEnabled(true);

            currentSelectedListID = list.getSelectedIndex();

            ResultSet javaResultSet = MAIN.getDB().getGroupList(jTabbedPaneID);
           
            try {
                // beforeFirst works only on a scrollable result set. On a forward-only one it
                // throws, and the catch below logs it.
                javaResultSet.beforeFirst();  // sets iterator before start. move cursor to the beginning
                int i = 0;  
                while (javaResultSet.next()) {
                    if (list.getSelectedIndex() == i) {

                        // Column numbers from the group record are 1-based. Callers subtract 1 to
                        // get table indices, so locked column 3 becomes index 2.
                        MAIN.getValue(jTabbedPaneID).setColumnNumber_id(   javaResultSet.getInt("IDCOLUMNID")  ); //add to array
                        MAIN.getValue(jTabbedPaneID).setColumnNumber_Email( javaResultSet.getInt("EMAILCOLUMNID")  ); //add to array
                        MAIN.getValue(jTabbedPaneID).setColumnNumber_Locked( javaResultSet.getInt("LOCKEDCOLUMNID")  ); //add to array
                        MAIN.getValue(jTabbedPaneID).setColumnNumber_Invalid(  javaResultSet.getInt("VALIDCOLUMNID")   ); //add to array

                        MAIN.getValue(jTabbedPaneID).setColumnName_id( javaResultSet.getString("IDCOLUMNNAME")  ); //add to array
                        MAIN.getValue(jTabbedPaneID).setColumnName_Email( javaResultSet.getString("EMAILCOLUMNNAME")  ); //add to array
                        MAIN.getValue(jTabbedPaneID).setColumnName_Locked( javaResultSet.getString("LOCKEDCOLUMNNAME")  ); //add to array
                        MAIN.getValue(jTabbedPaneID).setColumnName_Invalid(  javaResultSet.getString("VALIDCOLUMNNAME")    ); //add to array

                        MAIN.getValue(jTabbedPaneID).setTableID( javaResultSet.getInt("UID")    );
                        
                        // Each group's rows live in a table named after its UID; UID 7 gives
                        // "Table7".
                        this.tableName = "Table" + javaResultSet.getInt("UID");
                        this.tableID = javaResultSet.getInt("UID");
                        
                        MAIN.getValue(jTabbedPaneID).setTableName(  tableName    ); //add to array

                        break;
                    }
                    i++;
                }
                javaResultSet.close(); //close the result set
            } catch (SQLException ex) {
                errorHandler( "Function:  selectJListAndGetTableName () | " +  ex.toString());
            }
                
             //removes all edited cells from last table
            editedCellesArray.clear(); // reset edited items if swap the list item
            newRowIDs.clear(); // rows added and not saved go with the last table
           
            //clears out tables with values
            if (valueSorter !=null){
                valueSorter = null;
            }
            
            //clear listValue table    
            DefaultTableModel valueModel = (DefaultTableModel) valueTable.getModel();    
            // Old rows are removed before the model is swapped, so stale rows never show under the
            // new columns.
            valueModel.getDataVector().removeAllElements();
            valueModel.fireTableDataChanged(); 
            
            // sets the table model with the columns of the selected table
           
            ValuesForFilters vff = new ValuesForFilters();
            valueTable.setModel(vff.getTableModeleWithColumns(tableName));
            
            int invalidID = MAIN.getValue(jTabbedPaneID).getColumnNumber_Invalid();
            int lockedID = MAIN.getValue(jTabbedPaneID).getColumnNumber_Locked();
            // The renderer takes 0-based view indices, hence the -1 on both 1-based column
            // numbers.
            tccr = new TableCellColorRenderer( lockedID - 1, invalidID - 1, editedCellesArray);
            valueTable.setDefaultRenderer(Object.class, tccr);
            
            // A new sorter is needed because a sorter stays bound to the model it was created
            // with.
            valueSorter = new TableRowSorter<TableModel>(valueTable.getModel());
            valueTable.setRowSorter(valueSorter);
            
            
            //clear filter value table
            DefaultTableModel filterModel = (DefaultTableModel) filterTable.getModel();   
            filterModel.getDataVector().removeAllElements();
            filterModel.fireTableDataChanged();
            
            
            //clear combo box
            combobox.removeAllItems();
           
            //normalize the combobox
            combobox.setEditable(false);
            
            //normalize the table filter
            filterTable.setEnabled(false); 
            
            // Runs last, after the filter table has been disabled, so the load takes the SELECT *
            // path.
            this.valueTableChanged();
        }
    }
  
    /**
     * Is used to set up filter for values table
     * @param value set the new filter for the table true index is this value
     */
    public void comboBoxValueChanged(String value){
        
       // Nothing happens until filterSorter is set. Column 2 of a filter row holds the column name
       // (see setFilters). The value is used as a regular expression, so characters such as '.' or
       // '(' act as pattern syntax.
       if (filterSorter != null){
           filterSorter.setRowFilter( RowFilter.regexFilter(value, 2));
       }
    }
     
     /**
     * adds new values to jTable
     */
    public void valueTableChanged(){
       
        DefaultTableModel model = (DefaultTableModel) valueTable.getModel();
    
            // An enabled filter table means its rows decide the query; a disabled one means the
            // whole table is shown.
            if( filterTable.isEnabled() ){

                model.getDataVector().removeAllElements();
                model.fireTableDataChanged(); //clear out old data

                ResultSet resultset = null;
                
                // The statement is built from the current rows of the filter table model.
                PreparedStatement ps = MAIN.getDB().getStatement( (DefaultTableModel) filterTable.getModel(), tableName, false, null);
                if (ps != null) {
                    resultset = MAIN.getDB().getResultSet(ps);
                }
      
                try {
                    if (resultset != null) {
                        resultset.beforeFirst(); // set cursor before begin

                        while (resultset.next()) {   // add new values from db
                            
                            addRow(model, resultset);

                        }
                        resultset.close(); // close result set after getting all requested rows
                    }

                } catch (SQLException ex) {
                    errorHandler( "Function: setTableValues() | SQLException :| " +  ex.toString() );
                 
                } catch (NullPointerException ex) { 
                    model.getDataVector().removeAllElements(); // on failure, delete current rows from this table
                    
                }
            } else if (!filterTable.isEnabled()) { // if our select filter table is disabled / empty, get all rows from table.
                  
                // In this class, tableName is only ever set to "Table" plus a group UID.
                String query = "SELECT * FROM " + tableName;
               
                ResultSet resultset = MAIN.getDB().getResultSet(query);
               
                try {
                    if (resultset != null) {
                        resultset.beforeFirst(); // set cursor before begin

                        while (resultset.next()) {   // add new values from db

                            addRow(model, resultset);
                            
                        }
                    resultset.close(); // close result set after getting all requested rows
                    }
                    
                } catch (SQLException ex) {
                    errorHandler( "Function: setTableValues() | SQLException :| " +  ex.toString() );
            
                } catch (NullPointerException ex) { 
                    model.getDataVector().removeAllElements(); // on failure, delete current rows from this table
                    
                }    
            
            }
    }
        
    /**
     * Removes the selected group record and drops its table
     */
    public void removeTable(){
                 
         // Does nothing when no group is selected.
         if (!list.isSelectionEmpty() ){
                
                // Uses tableID and tableName from the last listValueChanges call. The group record
                // is deleted before its table is dropped.
                String conditionRecords = "DELETE FROM " + MAIN.getDB().getGroupTableName() + " WHERE UID = " + tableID;
                String conditionTables = "DROP TABLE " + tableName ;
                
                MAIN.getDB().getExecuteUpdate(conditionRecords);
                MAIN.getDB().getExecuteUpdate(conditionTables);
                
                int index = list.getSelectedIndex();
                DefaultListModel dlm = (DefaultListModel) list.getModel();
                dlm.removeElementAt( index );
            }
    }
    
     /**
     * adds a new empty row to the table (stored in db when saved)
     */
    public void addNewRow(){
        // A row can only be added once at least one group is listed.
        if( list.getModel().getSize() > 0){
            
            int rowid = addNewRow( valueTable );
            // The index is recorded both here and in MAIN, so both know which rows are unsaved.
            this.newRowIDs.add(rowid);
            MAIN.getValue(jTabbedPaneID).addRowID(rowid);
            // Scrolls to the last view row, where the new row was appended.
            valueTable.scrollRectToVisible( valueTable.getCellRect(valueTable.getRowCount()-1 , 0, true));
        }
    }
    
    /**
     * generates the SQL statement which adds all new added rows with its values in to the db
     * @param table 
     */
    public void saveNewTableRows(JTable table){
        
        // obtain the locked and invalid columns
        int lockedColumnIDs = MAIN.getValue(jTabbedPaneID).getColumnNumber_Locked()-1;
        // Column numbers are 1-based; these are 0-based table indices.
        int invalidColumnsID = MAIN.getValue(jTabbedPaneID).getColumnNumber_Invalid()-1;
        int idColumnsID = MAIN.getValue(jTabbedPaneID).getColumnNumber_id()-1;
        
        if ( newRowIDs.size() > 0 ){ // get size of new rows arrays
            
            for( int i = 0 ; i < newRowIDs.size(); i++ ){
                
                // The stored value is a model row index, not a database id.
                int row = newRowIDs.get(i); // get the new rows from list
                PreparedStatement ps = generateSaveRowStatement( row, table );
                
                // insertRow returns the id of the inserted record.
                int rowID = MAIN.getDB().insertRow( ps ); // insert row in db and get it`s id
             
                try {
                    if (!ps.isClosed()) {
                        ps.close(); // release the statement
                    }
                } catch (SQLException ex) {
                    errorHandler( "Function:  saveNewTableRows () | " + ex.toString());
                }
               
                // The new database id replaces the "new" marker in the id cell.
                valueTable.getModel().setValueAt( rowID, row, idColumnsID ); // set record`s id to it`s ID            
                // Set by generateSaveRowStatement for this same row, so the cells show the 0/1
                // values that were actually stored.
                valueTable.getModel().setValueAt( lockedColumnValue, row , lockedColumnIDs ); //set locked state
                valueTable.getModel().setValueAt( invalidColumnValue, row, invalidColumnsID );

            }
            
            // Cleared so the same rows are not inserted again on the next save.
            newRowIDs.clear(); // remove all saved rows from list
        }
    }
    
    /**
     * saves edited tables
     * @param edetedTables contains saved rows
     */
    public void saveEditedTables( ArrayList<Integer> edetedTables  ){
  
        // Each entry is a row index; one UPDATE is sent per row.
        for( int i = 0 ; i < edetedTables.size(); i++  ){
            
            PreparedStatement ps = generateUpdateRowStatement(  edetedTables.get(i) ); //generate the Update row statement
            MAIN.getDB().updateRow( ps ); // send the update row statement to db 
            
            try {
                if (!ps.isClosed()) {
                    ps.close(); // release the statement
                }
            } catch (SQLException ex) {
                errorHandler( "Function:  saveNewTableRows () | " + ex.toString());
            }
            
        }
    }
    
    /**
     * show all table email`s rows from table
     */
    public void showAll(){
        // View state codes used here: 0 all rows, 1 invalid, 2 locked. These calls and the sorter
        // calls need listValueChanges to have run first; until then tccr and valueSorter are null.
        tccr.setViewState(0);
        valueSorter.setRowFilter(null);
    }
    
    /**
     * show only locked email from table
     */
    public void showLockedEmails(){
        tccr.setViewState(2);
        int lockedid = MAIN.getValue(jTabbedPaneID).getColumnNumber_Locked()-1;
        valueSorter.setRowFilter( null );
        // regexFilter matches on find, so "1" matches any cell containing a 1. Saved flags are
        // normalised to 0 or 1.
        valueSorter.setRowFilter( RowFilter.regexFilter("1", lockedid));
    }
     
    /**
     * show only invalid email from table
     */
    public void showInvalidEmails(){
        tccr.setViewState(1);
        int invalidid = MAIN.getValue(jTabbedPaneID).getColumnNumber_Invalid()-1;
        valueSorter.setRowFilter( null );
        // The column comes from VALIDCOLUMNID, so 0 marks an invalid address.
        valueSorter.setRowFilter( RowFilter.regexFilter("0", invalidid)); 
    }
    
    /**
     * unlock ALL emails from table
     */
    public void unlockAllEmails(){
        // Action codes passed to ActionsThread: 1 unlock all, 2 unlock selected, 3 lock all, 4
        // lock selected, 5 to 8 the same for invalid emails, 11 delete selected, 12 delete locked,
        // 13 delete invalid. Each call replaces the thread reference without waiting, so several
        // actions can run at once.
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread = new ActionsThread( jTabbedPaneID, ps, ActionsThread.action_UnLockAllEmails, valueTable, filterTable); // must get valueTable
        emailActionTread.start();
    }
    
    /**
     * unlock only SELECTED email from table
     */
    public void unlockSelectedEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_UnLockSelectedEmails, valueTable, filterTable); // must get valueTable
        emailActionTread.start();
    }
    
    /**
     * lock ALL emails from table
     */
    public void lockAllEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_LockAllEmails, valueTable, filterTable); // must get valueTable 
        emailActionTread.start();
    }
    
    /**
     * lock ALL SELECTED emails from table
     */
    public void lockSelectedEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_LockSelectedEmails, valueTable, filterTable); // must get valueTable  
        emailActionTread.start();
    }
    
    /**
     * unlock ALL invalid emails from table
     */
    public void unlockAllInvalidEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_UnLockAllInvalidEmails, valueTable, filterTable); // must get valueTable 
        emailActionTread.start();
    }
    
    /**
     * unlock ALL SELECTED invalid emails from table
     */
    public void unlockSelectedInvalidEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_UnLockSelectedInvalidEmails, valueTable, filterTable); // must get valueTable 
        emailActionTread.start();
    }
    
    /**
     * lock ALL invalid emails from table
     */
    public void lockAllInvalidEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_LockAllInvalidEmails, valueTable, filterTable); // must get valueTable  
        emailActionTread.start();
    }
    
    /**
     * lock ALL SELECTED invalid emails from table
     */
    public void lockSelectedInvalidEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_LockSelectedInvalidEmails, valueTable, filterTable); // must get valueTable  
        emailActionTread.start();
    }
    
    /**
     * delete SELECTED emails from table
     */
    public void deleteSelectedEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_deleteSelectedEmails, valueTable, filterTable); // must get valueTable 
        emailActionTread.start();
    }
    
    /**
     * delete ALL locked emails from table
     */
    public void deleteLockedEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_deleteAllLockedEmails, valueTable, filterTable); // must get valueTable 
        emailActionTread.start();
    }
    
    /**
     * delete ALL invalid emails from table
     */
    public void deleteInvalidEmails(){
        PreparedStatement ps = MAIN.getDB().getStatement((DefaultTableModel) filterTable.getModel(), tableName, false, null);
        emailActionTread =  new ActionsThread(jTabbedPaneID, ps, ActionsThread.action_deleteAllInvalidEmails, valueTable, filterTable); // must get valueTable 
        emailActionTread.start();
    }
    
 
       
    /////////////////////////******************PRIVATE METHODS*******************///////////////////////////////////    
    
    /**
     * Updates the filterTable with data from each selected row in valuesTable.
     * @param row is used to get values of selected row
     */
    private void setFilters(int row){
       
        // For each column of the row that is also a combobox entry, this makes sure the cell value
        // exists as a filter both in the database and in the filter table.
        DefaultTableModel dtm = (DefaultTableModel)filterTable.getModel();
        
        for ( int j = 0; j < valueTable.getColumnCount(); j++ ){ // column count 
        
            Object value = valueTable.getValueAt(row, j);
            
            // An empty or null cell is treated as "unclassified", and that text is also written
            // back into the cell.
            if ( value == null || "".equals( value.toString() ) ) {
                value = "unclassified";
            }
            
            for( int i = 0; i < combobox.getModel().getSize(); i++ ){

                if( valueTable.getColumnName(j).equals( combobox.getItemAt(i).toString() ) ) { // column is one of the filter columns in the combobox
                    
                     if( valueTable.getValueAt(row, j) == null || "".equals( valueTable.getValueAt(row, j).toString() ) ) {
                     
                         valueTable.setValueAt(value, row, j); // set default value to empty cell
                             
                     }
                     
                    // Checking the database first keeps the same column/value pair from being
                    // stored twice.
                    if ( !isFilterValueExist( tableID, combobox.getItemAt( i ).toString(), value.toString() ) ){
                        
                        // j+1 turns the 0-based index into the 1-based column number used
                        // elsewhere. The last argument is the type column.
                        setFilterValue( value.toString(), j+1, combobox.getItemAt( i ).toString(), tableID, 2);
                        // Filter row layout: selected flag, value, column name. Index 2 is what
                        // comboBoxValueChanged filters on.
                        Object filterRow[] = new Object[3];
                        
                        filterRow[0] = false; 
                        filterRow[1] = value.toString();
                        filterRow[2] = combobox.getItemAt( i ).toString();
                   
                        dtm.addRow( filterRow );
                    }   
                }
            }

        }
    }
    
    /**
     * Saves inserted filterTable value in db 
     */
    private void setFilterValue(String value, int colimnID, String columnName, int tableId, int type){
        
        // Placeholders are bound by position in the order VALUE, COLUMNID, COLUMNNAME, TABLEID,
        // TYPE.
        String query = "INSERT INTO filter (VALUE, COLUMNID, COLUMNNAME, TABLEID, TYPE)  VALUES(?, ?, ?, ?, ?)";
        
        PreparedStatement ps = MAIN.getDB().getPreparedStatementForRows( query );
        
        try {
            
            ps.setString( 1, value);
            ps.setInt( 2, colimnID );
            ps.setString( 3, columnName);
            ps.setInt( 4, tableId );
            ps.setInt( 5, type );
            ps.executeUpdate();
       
        } catch (SQLException ex) {
            errorHandler( "Function: setFilterValue () | " +  ex.toString() );
        }
        
    }
    
    /**
     * True only when a row matches all three of table id, column name and value exactly. After an
     * SQLException it returns false.
     */
    private boolean isFilterValueExist( int tableUID, String columnName, String filterValue) {
       
        String query = "SELECT * FROM filter WHERE tableid = ? AND COLUMNNAME = ? AND VALUE = ?";
        boolean result = false;
        
        try { 
           PreparedStatement ps = MAIN.getDB().getPreparedStatementForRows( query );
           ps.setInt( 1, tableUID );
           ps.setString( 2, columnName );
           ps.setString( 3, filterValue );
           ResultSet filterColumns = MAIN.getDB().getResultSet( ps ); 
            if (filterColumns.next() ){
               result = true;
            }
            filterColumns.close();
           
        } catch (SQLException ex) {
            errorHandler("Function: setFilterOptions () | " +  ex.toString()
            );
        }
        
            return result;
        
    }
   
    /**
     * generates the update statement for an edited table row.
     * @param row row of the value table to update
     * @return prepared update statement
     */
    private PreparedStatement generateUpdateRowStatement(int row){
        
        int columnsCount = valueTable.getColumnCount();
        // get the locked and invalid columns id : these columns must set constant default value, (1 or 0 ) if every bit of information is lost.
        int lockedColumnIDs = MAIN.getValue(jTabbedPaneID).getColumnNumber_Locked()-1;
        int invalidColumnsID = MAIN.getValue(jTabbedPaneID).getColumnNumber_Invalid()-1;
        int idColumnsID = MAIN.getValue(jTabbedPaneID).getColumnNumber_id()-1;
                
        // With columns id, email, name, locked and id at index 0, the result is "UPDATE  Table7
        // SET email = ?,name = ?,locked = ? WHERE id = ?".
        String query = "UPDATE  " + tableName + "  SET ";
   
            for( int j = 0; j < columnsCount ; j++ ){
              
                if (j != idColumnsID){                
                     query += valueTable.getColumnName(j) + " = ?,";
                }
            }
            
            // Removes the comma after the last assignment.
            query = query.substring(0, query.length() - 1 ); // removes last comma from query
            query += " WHERE " + valueTable.getColumnName( idColumnsID ) + " = ?";
            
            PreparedStatement ps = MAIN.getDB().getPreparedStatementForRows( query );
            
                try {

                        // j is the 0-based parameter position. It skips the id column, so after
                        // that column it is one less than i.
                        int j = 0;
                         
                        for( int i = 0 ; i < columnsCount; i++ ){
                           
                            if (i != idColumnsID){
                               
                                    Object value = valueTable.getValueAt( row, i );

                                        if ( lockedColumnIDs == i ){
                                                               
                                             if ( value == null ){

                                                 // A missing, non-numeric or out-of-range locked flag
                                                 // is stored as 0; for example, "5" becomes 0.
                                                 lockedColumnValue = 0;
                                                 ps.setInt( j+1, lockedColumnValue );

                                             } else {
                                                 try {
                                                     lockedColumnValue = Integer.parseInt( value.toString() );
                                                     
                                                    if ( lockedColumnValue > 1 || lockedColumnValue < 0 ) {
                                                         lockedColumnValue = 0;
                                                     }
                                                    
                                                     ps.setInt( j+1, lockedColumnValue );
                                                     
                                                 } catch (NumberFormatException | SQLException ex) {
                                                         lockedColumnValue = 0;
                                                         ps.setInt( j+1, lockedColumnValue );   
                                                 }
                                             }

                                        } else if ( invalidColumnsID == i){

                                            if ( value == null ){

                                                // A missing, non-numeric or out-of-range valid flag
                                                // is stored as 1.
                                                invalidColumnValue = 1;
                                                ps.setInt( j + 1, invalidColumnValue );

                                            } else {
                                                
                                                try {
                                                     invalidColumnValue = Integer.parseInt( value.toString() );
                                                     
                                                    if ( invalidColumnValue > 1 || invalidColumnValue < 0 ) {
                                                         invalidColumnValue = 1; 
                                                     }
                                                     
                                                     ps.setInt( j + 1, invalidColumnValue);
                                                     
                                                 } catch (NumberFormatException | SQLException ex) {
                                                         invalidColumnValue = 1; 
                                                         ps.setInt( j + 1, invalidColumnValue); 
                                                 }
                                            }

                                        } else {
                                            
                                            if ( value == null ){
                                                // A null cell is stored as the text "null", not as
                                                // SQL NULL.
                                                ps.setString( j+1 , "null" );
                                                
                                            } else {
                                                ps.setString( j + 1, value.toString() );  
                                            }
                                        }
                                     j++;
                            }
                        }
                    
                        // The id is bound last, after one parameter per non-id column; with 4
                        // columns that is parameter 4.
                        ps.setObject( j + 1, valueTable.getValueAt( row, idColumnsID ) ); // record id for the WHERE clause
                } catch (SQLException ex) {
                    errorHandler("Function: generateUpdateRowStatement() | " +  ex.toString() );
                }
            return ps;
    }
    /**
     * generates the insert statement for an ADDED table row.
     * @param row model row of the value table to insert
     * @param table table whose column names are used
     * @return prepared insert statement
     */
    private PreparedStatement generateSaveRowStatement(int row, JTable table){
            
            int columnsCount = valueTable.getColumnCount();
            
            // get the locked and invalid columns id : these columns must set constant default value, (1 or 0 ) if every bit of information is lost.
            int lockedColumnIDs = MAIN.getValue(jTabbedPaneID).getColumnNumber_Locked()-1;
            int invalidColumnsID = MAIN.getValue(jTabbedPaneID).getColumnNumber_Invalid()-1;
            int idColumnsID = MAIN.getValue(jTabbedPaneID).getColumnNumber_id()-1;
                
            String columnsStart = "( ";
   
                // Column names come from the table parameter's model, while values come from
                // valueTable's model, so both must list columns in the same order.
                for( int i = 0; i < table.getColumnCount() ; i++ ){
                    if( i != idColumnsID ){
                        columnsStart  += table.getModel().getColumnName( i ) + ", ";
                    }
                }
            // Removes the trailing ", " and closes the list.
            columnsStart = columnsStart.substring(0, columnsStart.length()-2 ) + " )";
                
            String query = "INSERT INTO " + tableName + columnsStart +"  VALUES(";

                // One placeholder per column except the id, which the database assigns; 5 columns
                // give "?,?,?,?".
                for( int j = 0; j < columnsCount - 1 ; j++ ){
                  query += "?,";
                }
            query = query.substring(0, query.length() - 1 ) + ")"; // removes last comma from query
            
            PreparedStatement ps = MAIN.getDB().getPreparedStatementForRows( query );
            
                try {

                        // JDBC parameters start at 1. j only advances when a value is bound, so
                        // the id column leaves no gap.
                        int j = 1;
                         
                        for( int i = 0 ; i < columnsCount; i++ ){
                          
                                    Object value = valueTable.getModel().getValueAt( row, i );

                                        if ( lockedColumnIDs == i ){
                                                               
                                             if ( value == null ){

                                                 lockedColumnValue = 0;
                                                 ps.setInt( j, lockedColumnValue );
                                                 j++;

                                             } else {
                                                 try {
                                                     lockedColumnValue = Integer.parseInt( value.toString() );
                                                     
                                                    if ( lockedColumnValue > 1 || lockedColumnValue < 0 ) {
                                                         lockedColumnValue = 0;
                                                     }
                                                    
                                                     ps.setInt( j, lockedColumnValue );
                                                     j++;
                                                     
                                                 } catch (NumberFormatException | SQLException ex) {
                                                         lockedColumnValue = 0;
                                                         ps.setInt( j, lockedColumnValue );  
                                                         j++; 
                                                 }
                                             }

                                        } else if ( invalidColumnsID == i){

                                            if ( value == null ){

                                                invalidColumnValue = 1;
                                                ps.setInt( j , invalidColumnValue );
                                                j++;

                                            } else {
                                                
                                                try {
                                                     invalidColumnValue = Integer.parseInt( value.toString() );
                                                     
                                                    if ( invalidColumnValue > 1 || invalidColumnValue < 0 ) {
                                                         invalidColumnValue = 1; 
                                                     }
                                                     
                                                     ps.setInt( j , invalidColumnValue);
                                                     j++;
                                                     
                                                 } catch (NumberFormatException | SQLException ex) {
                                                         invalidColumnValue = 1; 
                                                         ps.setInt( j , invalidColumnValue);
                                                         j++;
                                                 }
                                            }

                                        } else if ( idColumnsID != i){
                                            
                                           
                                            if ( value == null ){
                                                ps.setString( j , "null" );
                                                j++;
                                            } else {
                                                ps.setString( j , value.toString() );
                                                j++;
                                            }
                                        }
                                     
                            
                        }
                    
                } catch (SQLException ex) {
                    errorHandler("Function: generateSaveRowStatement() | " +  ex.toString() );
                }
            return ps;
    }
    
    /**
     * adds new row to jtable at last position. (empty)
     * @return index of the added row
     */
    private int addNewRow( JTable table ){
        
        DefaultTableModel dtm = (DefaultTableModel) table.getModel();
            
            int columnCount = table.getColumnCount();
            Object row[] = new Object[ columnCount ];
            // "new" marks the unsaved row in the first column. Null cells are later saved as
            // locked 0, valid 1 and the text "null".
            row[0] = "new";
            for (int i = 1; i < columnCount; i++) {
                 row[i] = null; 
            }
            dtm.addRow( row );  // add new empty row for new entry
         
        // Index of the appended row; a table with 10 rows returns 10.
        return dtm.getRowCount() - 1;
    }
    
    /**
     * 
     * @param model // table to be updated
     * @param resultset // new data
     * @return 
     */
    private DefaultTableModel addRow( DefaultTableModel model, ResultSet resultset ){

        // Reads as many result set columns as the model has, by position, so the query's column
        // order must match the model's. Every value is read as a string.
        int rsColumnCount = model.getColumnCount();
        
        Object row[] = new Object[ rsColumnCount ];
        
        try {

            for (int i = 0; i < rsColumnCount; i++) {
                row[i] = resultset.getString(i+1);
            }     
            
            model.addRow( row );  // add row with the current result set values
            
        } catch (SQLException ex) {
            // On failure the row is skipped and loading continues.
            errorHandler( "Function: addRow () | " +  ex.toString());
        }
        
        return model;
    }
    
    /**
     * Errors are only printed to standard output; callers carry on after logging.
     */
    private void errorHandler(String errors){  
        System.out.println( "Class: EmailFilterListValue | " + errors );
    }
   
}
