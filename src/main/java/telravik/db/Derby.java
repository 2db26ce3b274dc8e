/*
 * Wraps an embedded Apache Derby database kept in the user's home directory: the constructor opens
 * or creates it, then creates the config, accounts, egroups, filter and commondomains tables.
 * Callers either pass SQL text or get a PreparedStatement from here, bind it, and hand it back to
 * insertRow, updateRow, getExecuteUpdate or getResultSet. The fields rs, pstmSQL, columnNames and
 * insertRowQuery are shared and overwritten by whichever method ran last. SQL errors are caught
 * and printed. The failing call then returns null, -1, 0 or false.
 */
package telravik.db;

import telravik.classes.MAIN;
import telravik.support.Values;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.table.DefaultTableModel;

public class Derby {

    /**
     * Shared cursor reused by getTableColums(String), getLastRowID and isRecordExist; each call
     * replaces what the previous one left here.
     */
    private ResultSet rs = null;
    /**
     * Shared statement reused by createNewEmailTable and isRecordExist, which close it before
     * returning on success.
     */
    private PreparedStatement pstmSQL = null;
    private Connection dbConnection;
    private String databaseName = null;

    /**
     * Values for the TYPE column of the egroups table, used as the filter in getGroupList.
     */
    public static final int groupType_AccountGroup = 1;
    public static final int groupType_emailsGroup = 2;
    public final String groupTable = "egroups";
    public final String accountTable = "accounts";
    public final String configTable = "config";
    public final String filterTable = "filter";
    public final String validDomains = "commondomains";

    /**
     * Runs a DDL or DML string and returns the JDBC update count, not a generated key. It returns
     * 0 both on failure and for statements that touch no rows.
     */
    public int getExecuteUpdate(String query) {
        int recordId = 0;

        try {
            try (java.sql.Statement stmt = dbConnection.createStatement()) {
                recordId = stmt.executeUpdate(query);

            }
        } catch (SQLException ex) {
            errorHandler("Function: executeUpdate | " + ex.toString());
        }

        return recordId;
    }

    /**
     * @return the groupTable
     */
    public String getGroupTableName() {
        return groupTable;
    }

    /**
     * @return the accountTable
     */
    public String getAccountsTableName() {
        return accountTable;
    }

    /**
     * @return the filterTable
     */
    public String getFilterTableName() {
        return filterTable;
    }

    /**
     * @return the configTable
     */
    public String getConfigTableName() {
        return configTable;
    }

    /**
     * @return the validDomains table
     */
    public String getCommonDomains() {
        return validDomains;
    }

    /**
     * Replaced by a new list on every getTableColums call, so a list returned earlier is not
     * changed by later calls.
     */
    private ArrayList columnNames = null;

    /**
     * The host and port are passed on, but the embedded URL built in esDerbyConnection uses only
     * the database name and the credentials.
     */
    public Derby(String hostname, String port, String username, String pass, String dbName) {
        dbConnection = esDerbyConnection(username, pass, dbName, hostname, port);
        databaseName = dbName;
        
        // Publishes the database name through MAIN under the key "dbname" before any table work.
        MAIN.setProperty("dbname", databaseName);

        // If the connection failed, dbConnection stays null, the table check is skipped and later
        // calls will fail on the null connection.
        if (dbConnection != null) {
            checkDatabaseContent();
        }
    }

    /**
     * Loads the embedded driver and connects to ~/dbName. The ";create=true" flag makes Derby
     * create the database on first use and open it afterwards. For dbName "mails" the URL is
     * jdbc:derby:<user.home>/mails;create=true. It returns null after printing the error if
     * loading or connecting fails.
     */
    public Connection esDerbyConnection(String username, String pass, String dbName, String host, String port) {
        Connection conn = null;
        String path = System.getProperty("user.home")+"/"+ dbName ;
        
        String driver = "org.apache.derby.jdbc.EmbeddedDriver";
        String protocol = "jdbc:derby:";
    
        try {            
            Class.forName(driver).newInstance();            
            Properties p = new Properties();
            p.put("user", username);
            p.put("password", pass);

         conn = DriverManager.getConnection(protocol + path+";create=true" , p);
                
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {          
            errorHandler("Function: esDerbyConnection | " + ex.toString());
        } catch (SQLException ex) {
            errorHandler("Function: esDerbyConnection | SQLException : " + ex.toString());
        }

        return conn;
    }

     public Connection getConnection() {
        return dbConnection;
    }



    /**
     * Reports the table of column 1 from the result set's metadata, or null on error.
     */
    public String getTableName(ResultSet rs) {
        String tableName = null;

        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            tableName = rsmd.getTableName(1);
        } catch (SQLException ex) {
            errorHandler("Function: getTableName() | " + ex.toString());
        }

        return tableName;
    }

    /**
     * Needs a scrollable result set, because last() and beforeFirst() throw on a forward-only
     * cursor. It reads column 1 of the last row, then rewinds to before the first row so the
     * caller can still loop with next() from the start. An empty set makes getInt fail, and the
     * method returns 0.
     */
    public int getLastNumberID(ResultSet rs) {
        int result = 0;
        try {
            rs.last();
            result = rs.getInt(1);
            rs.beforeFirst();
        } catch (SQLException ex) {
            errorHandler("Function: getLastNumberID () | " + ex.toString());
        }
        return result;
    }

    /**
     * Reads only the metadata of a one-row query, so the column names come back even when the
     * table is empty. They are in table order with 1-based JDBC indexes mapped to 0-based list
     * positions.
     */
    public ArrayList getTableColums(String tableName) {
        columnNames = new ArrayList<>();

        // Derby has no LIMIT clause
        String query = "Select * FROM " + tableName + " FETCH FIRST 1 ROWS ONLY";
        try {
            try (Statement st = dbConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE)) {
                rs = st.executeQuery(query);
                ResultSetMetaData md = rs.getMetaData();
                int col = md.getColumnCount();
                for (int i = 1; i <= col; i++) {
                    String col_name = md.getColumnName(i);
                    columnNames.add(col_name);
                }
                rs.close();
            }
        } catch (SQLException ex) {
            errorHandler("Function:   getTableColums  () | " + ex.toString());
        }

        return columnNames;
    }

    /**
     * Same name extraction as the table-name overload, but it works on a result set the caller
     * already owns and does not close it.
     */
    public ArrayList getTableColums(ResultSet rs) {
        columnNames = new ArrayList<>();

        try {            
            ResultSetMetaData md = rs.getMetaData();
            int col = md.getColumnCount();
            for (int i = 1; i <= col; i++) {
                String col_name = md.getColumnName(i);
                columnNames.add(col_name);
            }            
        } catch (SQLException ex) {
            errorHandler("Function:   getTableColums  () | " + ex.toString());
        }

        return columnNames;
    }

   /**
    * Each CREATE TABLE runs in its own try block, so the error Derby raises for an existing table
    * is swallowed and does not stop the remaining tables. On a new database all five are created;
    * on later starts every statement fails quietly and nothing changes.
    */
   private void checkDatabaseContent() {
        String createConfig = "CREATE TABLE  "+ configTable +" (UID INTEGER GENERATED BY DEFAULT AS IDENTITY NOT NULL PRIMARY KEY,"
                + " NAME  VARCHAR(32), TYPE VARCHAR(32), CONFXML CLOB)";

        String createAccountList = "CREATE TABLE  "+ accountTable +" (UID INTEGER GENERATED BY DEFAULT AS IDENTITY NOT NULL PRIMARY KEY, "
                + "NAME  VARCHAR(32), "
                + "EMAIL VARCHAR(32), "
                + "PORT  INT , "
                + "MAXEMAILSDAY INT, "
                + "MAXEMAILSCONNECTION INT, "
                + "DELIVERYMETHOD INT, "
                + "GROUPS INT, "
                + "SMTPHOST VARCHAR(32), "
                + "USERNAME  VARCHAR(32), "
                + "PASSWORD VARCHAR(32), "
                + "AUTH BOOLEAN, "
                + "USESSL INT, "
                + "LOCKED INT, "
                + "VALID  INT, "
                + "DESCRIPTION CLOB, "
                + "TIME TIMESTAMP)";

        // The *COLUMNID and *COLUMNNAME pairs record which columns of a user table hold the id,
        // email, locked and valid flags. createGroupRecord fills them in the same order.
        String createGroups = "CREATE TABLE  "+ groupTable +" (UID INTEGER GENERATED BY DEFAULT AS IDENTITY NOT NULL PRIMARY KEY, "                
                + "NAME  VARCHAR(32), "
                + "TYPE INT, "
                + "IDCOLUMNID INT, "
                + "IDCOLUMNNAME VARCHAR(100),  "
                + "EMAILCOLUMNID INT, "
                + "EMAILCOLUMNNAME VARCHAR(100), "
                + "LOCKEDCOLUMNID INT, "
                + "LOCKEDCOLUMNNAME VARCHAR(100), "
                + "VALIDCOLUMNID INT, "
                + "VALIDCOLUMNNAME VARCHAR(100), "
                + "XMLCOLUMN CLOB)";

        // The filter table has no identity column, so insertFilterValue binds all five values
        // positionally in this column order.
        String createFilter = "CREATE TABLE  "+ filterTable +" "
                + "(VALUE  VARCHAR(1024), "
                + "COLUMNID INTEGER, "
                + "COLUMNNAME VARCHAR(1024), "
                + "TABLEID INTEGER, "
                + "TYPE INTEGER)";

        String createDBTable = "CREATE TABLE  "+validDomains+" (UID INTEGER GENERATED BY DEFAULT AS IDENTITY NOT NULL PRIMARY KEY," + " DNS  VARCHAR(1024), "
                + " ALLOW INT,"
                + " TIME TIMESTAMP,"
                + " COUNT INT)";
        
        
        java.sql.Statement s = null;

        try {
            s = dbConnection.createStatement();
        } catch (SQLException ex) {
        }

        try {
            s.execute(createConfig);
        } catch (SQLException ex) {
        }

        try {
            s.execute(createAccountList);
        } catch (SQLException ex) {
        }

        try {
            s.execute(createGroups);
        } catch (SQLException ex) {
        }

        try {
            s.execute(createFilter);
        } catch (SQLException ex) {
        }
        
        try {
            s.execute(createDBTable);
        } catch (SQLException ex) {
        }

        try {
            s.close();
        } catch (SQLException ex) {
            s = null;
        }
    }

    /**
     * Returns an open scroll-insensitive, updatable cursor over the groups of the given type
     * (groupType_AccountGroup or groupType_emailsGroup), or null on error. The caller must close
     * it, and closing it also closes the statement.
     */
    public ResultSet getGroupList(int type) {
        ResultSet resultSet = null;

        try {
            java.sql.Statement select = dbConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
            // the statement closes with the result set that the caller closes
            select.closeOnCompletion();
            String query = "SELECT * FROM "+ groupTable +" WHERE  TYPE="+ type;
            resultSet = select.executeQuery(query);
        } catch (SQLException ex) {
            errorHandler("Function:getGroupList | " + ex.toString());
        }

        return resultSet;
    }

    private String insertRowQuery = null;

    /**
     * Builds "INSERT INTO T VALUES ( ?, ?, ..." with one marker per element of row and cuts the
     * trailing ", ". For three values this gives "( ?, ?, ?)". An empty row leaves "VALUES)", the
     * prepare fails, and the method returns false.
     */
    public boolean saveRowIntoTable(ArrayList row, Values value, String TableName) {
        boolean result = false;

        insertRowQuery = "INSERT INTO " + TableName + " VALUES ( ";

        for (int i = 0; i < row.size(); i++) {
            insertRowQuery += " ?, ";
        }

        insertRowQuery = insertRowQuery.substring(0, insertRowQuery.length() - 2);
        insertRowQuery += ")";

        try {
            try (PreparedStatement psInsertRecord = dbConnection.prepareStatement(insertRowQuery)) {
                
                 for (int j = 0; j < row.size(); j++) {
                    // The test is against j-1, so the parameter bound as int 0 is the one whose
                    // index is one past the Values id column number. Parameters whose index is one
                    // past the invalid or locked column numbers are parsed to int; all others are
                    // bound as strings.
                    if (value.getColumnNumber_id() == j-1) {
                         psInsertRecord.setInt(j + 1, 0);
                    } else {
                        if (value.getColumnNumber_Invalid() == j-1 || value.getColumnNumber_Locked() == j-1) {
                            // A non-numeric value here throws NumberFormatException, which the
                            // SQLException handler does not catch, so it propagates to the caller.
                            psInsertRecord.setInt(j + 1, Integer.parseInt(row.get(j).toString()));
                        } else {
                            psInsertRecord.setString(j + 1, row.get(j).toString());
                        }
                    }

                }                
                psInsertRecord.executeUpdate();
                psInsertRecord.close();
                result = true;
            }
        } catch (SQLException ex) {
            errorHandler("Function: saveRowIntoTable() | SQLException : " + ex.toString());
        }

        return result;
    }

    /**
     * Prepares any SQL text with generated-key retrieval enabled. This is what
     * insertRow(PreparedStatement) needs to read back the new identity value.
     */
    public PreparedStatement getPreparedStatementForRows(String rowQuery) {
        PreparedStatement psInsertRecord = null;
        try {
            psInsertRecord = dbConnection.prepareStatement(rowQuery,  Statement.RETURN_GENERATED_KEYS);
        } catch (SQLException ex) {
            errorHandler("Function: getPreparedStatement () | Throwable : " + ex.toString());
        }
        return psInsertRecord;
    }

    /**
     * Same placeholder building as saveRowIntoTable, but the type of each value comes from the
     * parallel list rowTypes, and nothing is returned to show success.
     */
    public void insertRow(ArrayList row, ArrayList rowTypes, String TableName) {
        insertRowQuery = "INSERT INTO " + TableName + " VALUES ( ";
        for (int i = 0; i < row.size(); i++) {
            insertRowQuery += " ?, ";
        }
        insertRowQuery = insertRowQuery.substring(0, insertRowQuery.length() - 2);
        insertRowQuery += ")";
        try {
            try (PreparedStatement psInsertRecord = dbConnection.prepareStatement(insertRowQuery)) {
                for (int j = 0; j < row.size(); j++) {
                    int intValue;
                    if (rowTypes != null && rowTypes.get(j) == "INT") {
                        // A value that cannot be parsed is stored as -1 instead of aborting the
                        // whole insert, and the parse error is printed.
                        try {
                            intValue = Integer.parseInt(row.get(j).toString());
                        } catch (Throwable ex) {
                            intValue = -1;
                            errorHandler("Function: insertRow () | Throwable : " + ex.toString());
                        }
                        psInsertRecord.setInt(j + 1, intValue);

                    } else {
                        // Without type information, every value is bound with setString, and Derby
                        // converts it to the column type on execution.
                        psInsertRecord.setString(j + 1, row.get(j).toString());
                    }
                }

                psInsertRecord.executeUpdate();
                psInsertRecord.close();
                
            }
        } catch (SQLException ex) {
            errorHandler("Function: insertRow () | SQLException : " + ex.toString());
        }
    }

    /**
     * Inserts one egroups row and returns its generated UID, or -1 when the insert fails or no key
     * comes back.
     */
    public int createGroupRecord(String TableName,
            int TableType,
            int idColumnID,
            String idColumnName,
            int emailColumnID,
            String emailColumnName,
            int lockedColumnID,
            String lockedColumnName,
            int validColumnID,
            String validColumnName,
            String xml) {

        int id = -1;
        String query = "insert into "+ groupTable +" "
                + "(NAME, "
                + "TYPE, "
                + "IDCOLUMNID, "
                + "IDCOLUMNNAME, "
                + "EMAILCOLUMNID,  "
                + "EMAILCOLUMNNAME, "
                + "LOCKEDCOLUMNID, "
                + "LOCKEDCOLUMNNAME, "
                + "VALIDCOLUMNID, "
                + "VALIDCOLUMNNAME, "
                + "XMLCOLUMN )  "
                + "VALUES  ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        try {
            try (PreparedStatement psInsertRecord = dbConnection.prepareStatement(query,  Statement.RETURN_GENERATED_KEYS)) {
                psInsertRecord.setString(1, TableName);
                psInsertRecord.setInt(2, TableType);
                psInsertRecord.setInt(3, idColumnID);
                psInsertRecord.setString(4, idColumnName);
                psInsertRecord.setInt(5, emailColumnID);
                psInsertRecord.setString(6, emailColumnName);
                psInsertRecord.setInt(7, lockedColumnID);
                psInsertRecord.setString(8, lockedColumnName);
                psInsertRecord.setInt(9, validColumnID);
                psInsertRecord.setString(10, validColumnName);
                psInsertRecord.setString(11, xml);
                psInsertRecord.execute();
                // Reading generated keys works only because the statement was prepared with
                // RETURN_GENERATED_KEYS.
                try (ResultSet keyResultSet = psInsertRecord.getGeneratedKeys()) {
                    if (keyResultSet.next()) {
                        id = keyResultSet.getInt(1);
                    }
                }
                psInsertRecord.close();
            }
        } catch (SQLException ex) {
            errorHandler("Function:   createGroupRecord() | " + ex.toString());
        }

        return id;
    }

    /**
     * Sorts descending on the id column name held by MAIN's Values for the given tab and keeps one
     * row. The result is column 1 of that row, which is the highest id when the id is the first
     * column. An empty table returns 0.
     */
    public int getLastRowID(String tableName, int jTabbedPaneID) {
        int result = 0;

        // Derby has no LIMIT clause
        String query = "SELECT * FROM "+ tableName + " ORDER BY " + MAIN.getValue(jTabbedPaneID).getColumnName_id() + " DESC FETCH FIRST 1 ROWS ONLY";

        // Stores the cursor in the shared rs field, replacing any cursor another method left
        // there.
        rs = getResultSet(query);
        if (rs == null) {
            return result; // getResultSet has reported the error
        }

        try {
            if (rs.next()) {
                result = rs.getInt(1);
            }
            rs.close();

        } catch (SQLException ex) {
            errorHandler("Function: getLastRowID () | " + ex.toString());
        }
        return result;
    }

    /**
     * Expects a statement from getPreparedStatementForRows. It executes it, returns the first
     * generated key rather than the update count, and closes the statement, so the statement
     * cannot be reused.
     */
    public int insertRow(PreparedStatement psInsert) {
        int result = -1;

        try {
     
            result = psInsert.executeUpdate();
            try ( ResultSet genKey = psInsert.getGeneratedKeys()) {               
                genKey.next();
                result = genKey.getInt(1);
            }
            psInsert.close();
        } catch (SQLException ex) {
            errorHandler("Function: insertRow | " + ex.toString());
        }
        return result;
    }

    /**
     * Unlike the method below, this leaves the statement open, so a caller can rebind and run it
     * again and must close it itself.
     */
    public int updateRow(PreparedStatement psInsert) {
        int result = -1;

        try {
            result = psInsert.executeUpdate();
        } catch (SQLException ex) {
            errorHandler("Function: updateRow | " + ex.toString());
        }

        return result;
    }

    /**
     * Executes and closes the statement and returns the update count, or -1 on failure.
     */
    public int getExecuteUpdate(PreparedStatement psInsert) {
        int result = -1;

        try {
            result = psInsert.executeUpdate();
            psInsert.close();
        } catch (SQLException ex) {
            errorHandler("Function: executePreparedStatement | " + ex.toString());
        }

        return result;
    }

    /**
     * Returns an open scroll-sensitive, updatable cursor, or null on error. The statement is
     * closed with the cursor, so the caller must close the result set to free both.
     */
    public ResultSet getResultSet(String mySqlQuery) {
        ResultSet result = null;

        try {
            Statement st = dbConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            // the statement closes with the result set that the caller closes
            st.closeOnCompletion();
            result = st.executeQuery(mySqlQuery);
        } catch (SQLException ex) {
            errorHandler("Function:   getResultSet | " + ex.toString());
        }
        return result;
    }

    /**
     * Inserts the filter row only if no row has the same columnid, tableid, value and type.
     * columnName is not part of that check, so a duplicate that differs only in column name is
     * skipped.
     */
    public void insertFilterValue(String value, int columnid, String columnName, int tableid, int type) {
        try {

            String selectQuery = "SELECT * FROM "+ filterTable +" WHERE "
                    + "columnid=? AND "
                    + "tableid=? AND "
                    + "value=? AND "
                    + "type=?";

            try (PreparedStatement stmtSelect = dbConnection.prepareStatement(selectQuery)) {
                stmtSelect.setInt(1, columnid);
                stmtSelect.setInt(2, tableid);
                stmtSelect.setString(3, value);
                stmtSelect.setInt(4, type);

                try (ResultSet existing = stmtSelect.executeQuery()) {
                    if (!existing.next()) {
                        String insertQuery = "INSERT INTO "+ filterTable +" VALUES (?,?,?,?,?)";
                        try (PreparedStatement stmtInsert = dbConnection.prepareStatement(insertQuery)) {
                            stmtInsert.setString(1, value);
                            stmtInsert.setInt(2, columnid);
                            stmtInsert.setString(3, columnName);
                            stmtInsert.setInt(4, tableid);
                            stmtInsert.setInt(5, type);
                            stmtInsert.executeUpdate();
                            stmtInsert.close();
                        }
                    }
                }
            }

        } catch (SQLException ex) {
            errorHandler("Function:   insertFilterValue () | " + ex.toString());
        }
    }
    
    
    /**
     * UID is left out, so the identity column assigns it. COUNT, DNS, ALLOW and TIME are bound in
     * the order given in the column list.
     */
    public void setDNSRecord(int count, String dns, boolean allow, Timestamp time) {
        try {

                    String query = "INSERT INTO "+ validDomains+" (COUNT, DNS, ALLOW,TIME ) VALUES (?,?,?,?) ";

                    try (PreparedStatement pstm = dbConnection.prepareStatement(query)) {
                        pstm.setInt(1, count);
                        pstm.setString(2, dns);
                        pstm.setBoolean(3, allow);
                        pstm.setTimestamp(4, time);
                        pstm.executeUpdate();
                        pstm.close();
                    }
        } catch (SQLException ex) {
            errorHandler("Function : setDNSRecord () | SQLException : " + ex.toString());
        }

    }
    
    public void updateDNSCount(int uid, int count, Timestamp time) {
        try {

          // The uid is concatenated into the SQL text, while count and time are bound parameters.
          String query = "UPDATE "+ validDomains+ " SET COUNT = ?, TIME =? WHERE UID = "+uid;

            try (PreparedStatement pstm = dbConnection.prepareStatement(query)) {
                pstm.setInt(1, count);
                pstm.setTimestamp(2, time);              
                pstm.executeUpdate();
                pstm.close();
            }
        } catch (SQLException ex) {
            errorHandler("Function : updateDNSCount  () | SQLException : " + ex.toString());
        }
    }
    
    
    
    
    public void updateDNSRecord(int uid, String dns, boolean allow, Timestamp time) {
        try {

          // Rewrites the domain, the allow flag and the timestamp for one UID, but leaves COUNT
          // unchanged.
          String query = "UPDATE "+ validDomains+ " SET  DNS = ?, ALLOW = ?,TIME =? WHERE UID = "+uid;

            try (PreparedStatement pstm = dbConnection.prepareStatement(query)) {
                pstm.setString(1, dns);
                pstm.setBoolean(2, allow);
                pstm.setTimestamp(3, time);              
                pstm.executeUpdate();
                pstm.close();
            }
        } catch (SQLException ex) {
            errorHandler("Function : updateDNSRecord  () | SQLException : " + ex.toString());
        }
    }

    

    /**
     * The parameter order is (idColumnName, invalidColumnName), the reverse of
     * updateEmail_LockRecord, so callers must pass the names in the order each method declares.
     */
    public void updateEmail_ValidRecord(boolean allow, int id, String emalisTableName, String idColumnName, String invalidColumnName) {

        try {
            String query = "UPDATE " + emalisTableName + " SET " + invalidColumnName + " = ?  WHERE " + idColumnName + " = " + id;

            try (PreparedStatement pstm = dbConnection.prepareStatement(query)) {
                pstm.setBoolean(1, allow);
                pstm.executeUpdate();
                pstm.close();
            }
        } catch (SQLException ex) {
            errorHandler("Function : updateInvalidEmailRecord   () | SQLException : " + ex.toString());
        }
    }

    public void updateEmail_LockRecord(boolean allow, int id, String emalisTableName, String lockedColumnName, String idColumnName) {
        try {
            String query = "UPDATE " + emalisTableName + " SET " + lockedColumnName + " = ?  WHERE " + idColumnName + " = " + id;

            try (PreparedStatement pstm = dbConnection.prepareStatement(query)) {
                pstm.setBoolean(1, allow);
                pstm.executeUpdate();
                pstm.close();
            }

        } catch (SQLException ex) {
            errorHandler("Function : updateLockedEmailRecord() | SQLException : " + ex.toString());
        }
    }

    /**
     * Sets the account table's LOCKED column for the row with this UID. The boolean is bound with
     * setBoolean on a column declared INT.
     */
    public void updateAccount_LockRecord(boolean allow, int id) {
        try {
            String query = "UPDATE "+ accountTable+ " SET LOCKED = ?  WHERE UID = " + id;

            try (PreparedStatement pstm = dbConnection.prepareStatement(query)) {
                pstm.setBoolean(1, allow);
                pstm.executeUpdate();
                pstm.close();
            }
        } catch (SQLException ex) {
            errorHandler("Function : updateLockedEmailRecord() | SQLException : " + ex.toString());
        }
    }

    public void updateAccount_ValidRecord(boolean allow, int id) {
        try {
            String query = "UPDATE "+ accountTable  + " SET VALID = ?  WHERE UID = " + id;

            try (PreparedStatement pstm = dbConnection.prepareStatement(query)) {
                pstm.setBoolean(1, allow);
                pstm.executeUpdate();
                pstm.close();
            }

        } catch (SQLException ex) {
            errorHandler("Function : updateLockedEmailRecord() | SQLException : " + ex.toString());
        }
    }

    /**
     * Runs a bound query and returns its cursor, or null on error. It does not close the
     * statement, so the caller owns both.
     */
    public ResultSet getResultSet(java.sql.PreparedStatement statment) {
        ResultSet result = null;
        try {
            result = statment.executeQuery();
        } catch (SQLException ex) {

            errorHandler("Function:   getResultSet | " + ex.toString());
        }
        return result;
    }

    /**
     * Builds a SELECT on the chosen table from the filter model. Column 0 marks a row as selected,
     * column 2 gives the column name and column 1 gives the value. Selected rows are ORed
     * together, and when forSendTo is true they are ANDed with locked=0 and valid=1. With a model
     * but no selected row, the result is null.
     */
    public PreparedStatement getStatement(DefaultTableModel filterModel, String selectedTableName, boolean forSendTo, Values value) {
        PreparedStatement pStatment = null;

        String query = "SELECT * FROM " + selectedTableName;

        if (filterModel != null) {
            boolean selected = false;
            String condition = " WHERE ";

            if (forSendTo == true) {
                // Opens a group that the loop below fills and the ") " added after trimming closes
                // again.
                condition += " (" + value.getColumnName_Locked() + "=0 AND " + value.getColumnName_Valid() + "=1 ) AND (";
            }

            for (int i = 0; i < filterModel.getRowCount(); i++) {
                if ((boolean) filterModel.getValueAt(i, 0) == true) {
                    condition += filterModel.getValueAt(i, 2).toString() + "=?  OR ";
                    selected = true;
                }
            }

            if (selected == true) {

                // Drops the last four characters of the trailing "  OR ". With rows A and B
                // selected and forSendTo true this gives " WHERE  (L=0 AND V=1 ) AND (A=?  OR B=?
                // ) ".
                condition = condition.substring(0, condition.length() - 4);

                if (forSendTo == true) {
                    condition += ") ";
                }

                try {
                    pStatment = dbConnection.prepareStatement(query + condition, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                    // The parameter index advances only on selected rows, so it follows the
                    // markers added by the first loop in the same row order.
                    int l = 1;
                    for (int j = 0; j < filterModel.getRowCount(); j++) {
                        if ((boolean) filterModel.getValueAt(j, 0) == true) {
                            pStatment.setString(l, filterModel.getValueAt(j, 1).toString());
                            l++;
                        }
                    }
                } catch (SQLException ex) {
                    errorHandler("Function : getMySQLStatement () | SQLException : " + ex.toString());
                }

            }

        } else if (filterModel == null) {
            // With no model, either the whole table is selected or, for sending, only rows with
            // locked 0 and valid 1.
            try {

                if (forSendTo == true) {
                    query += " WHERE " + value.getColumnName_Locked() + "=0 AND " + value.getColumnName_Valid() + "=1 ";
                }

                pStatment = dbConnection.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            } catch (SQLException ex) {
                errorHandler("Function : getMySQLStatement () | SQLException : " + ex.toString());

            }
        }

        return pStatment;
    }
    /**
     * Role constants for a group as recipients or senders; this class does not use them.
     */
    public static final int group_SendTo = 1;
    public static final int group_Sendfrom = 2;

    /**
     * Builds a CREATE TABLE for "Table" plus the id. The column at idColumnID becomes an identity
     * primary key, TEXT maps to CLOB, and any other type string is used unchanged. For columns
     * [ID, MAIL, NOTE], types [INT, VARCHAR(100), TEXT] and idColumnID 0, this gives Table7 with
     * ID identity, MAIL VARCHAR(100) and NOTE CLOB.
     */
    public void createNewEmailTable(int tableId, ArrayList<String> Columns, ArrayList columnTypes, int idColumnID) {
        String query = "CREATE TABLE  Table" + tableId + " (";

        for (int i = 0; i < Columns.size(); i++) {

            if (i == idColumnID) {
                query += " " + Columns.get(i).toString() + " " + " INTEGER GENERATED BY DEFAULT AS IDENTITY NOT NULL PRIMARY KEY, ";
            } else if ("TEXT".equals(columnTypes.get(i).toString())) {
                query += " " + Columns.get(i).toString() + " CLOB, ";
            } else {
                query += " " + Columns.get(i).toString() + " " + columnTypes.get(i).toString() + ", ";
            }

        }

        // Removes the ", " after the last column before closing the parenthesis. Columns and
        // columnTypes must have the same length, or get(i) throws.
        query = query.substring(0, query.length() - 2);
        query += ")";

        try {
            pstmSQL = dbConnection.prepareStatement(query);
            pstmSQL.executeUpdate();
            pstmSQL.close();
        } catch (SQLException ex) {
            errorHandler("Function : createNewEmailTable () | SQLException : " + ex.toString());

        }
    }

    /**
     * Casting the column to VARCHAR(5000) lets the equality test run on CLOB columns as well,
     * since Derby does not compare CLOB values with =. The method only checks whether a first row
     * exists, so duplicates do not change the answer.
     */
    public boolean isRecordExist(String TableName, String columnName, String recordValue) {
        boolean result = false;

        String query = "SELECT " + columnName + " FROM "+ TableName + " WHERE  "
                + "cast (   " + columnName
                + " as varchar( 5000 ) )  = ?";
         
        try {
            pstmSQL = dbConnection.prepareStatement(query);
            pstmSQL.setString(1, recordValue);
            rs = pstmSQL.executeQuery();

            if (rs.next()) {
                result = true;
            }
            rs.close();
            pstmSQL.close();
        } catch (SQLException ex) {            
            errorHandler("Function : isRecordExist() | SQLException : " + ex.toString());
        }
        return result;
    }

    /**
     * Every failure in this class is reported only as a console line prefixed with the class name.
     * Callers learn of it only from the fallback return value.
     */
    private static void errorHandler(String errors) {
        System.out.println("Class: Derby | " + errors);
    }

}
