package telravik.support;

import java.io.BufferedReader;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class Values {
	/**********************************************************
	 *      These values are needed for the import tables values 
	 *              The mysql query result safe space
	 **********************************************************/
	private ResultSet resultSet_Filter_Options = null;
	/**
	 * Result sets are only held here. This class never closes them, so whoever opens one remains
	 * responsible for closing it.
	 */
	private ResultSet resultSet_Values = null;
	  /*
	   * This value will contain the selected group results.
	   */
	private ResultSet resultSet_Groups = null;
	  /*
	   * The name of the selected table.
	   */
	private String selectedTableName = null;
	private String tableTextValue = null;
	 /*
	  * When creating tables, what are the required names for
	  * their columns
	  */
	private String columnName_id = null;
	private String columnName_Email = null;
	private String columnName_Locked = null;
	private String columnName_Invalid = null;
	/**
	 * Type of the file to import.
	 */
	private String importFileType = null;
	private String lineSplitter; 
	/*
	 *  Id of the selected table.
	 */
	private int selectedTableID = 0;
	   /*
	    * Id's of the columns in the table.
	    */
	private int columnNumber_id = -1;
	/**
	 * Column positions stay -1 until their setters assign them.
	 */
	private int columnNumber_Email = -1;
	private int columnNumber_Locked = -1;
	private int columnNumber_Invalid = -1;
	
	/**********************************************************
	 *      Error handlers
	 **********************************************************/
	private int errorHendlerType_Import = 0;
	private int errorHendlerType_Sent = 0;
	private int errorHendlerType_Account = 0;

	/**********************************************************
	 *      Sent options, values
	 **********************************************************/
	private int sendHendler_Speed = 15;
	private int sendHendler_Sent = 0;
	
	/**********************************************************
	 *    Import action
	 **********************************************************/
	private int actionImportType;
	private int importColumnSize = 0;
	private boolean importHandler_DeleteDuplicates = false;
	private boolean columnID_isSelected = false;
	private boolean columnLocked_isSelected = false;
	private boolean columnInvalid_isSelected = false;
	private boolean importHandler_SkipFirstRow = false;
	/*
	 *  Whether any filter options exist.
	 */
	private boolean filterOptionsExist = false;

	/*
	 * Column ids used by the email filter.
	 */
	private ArrayList<Integer> emailFilterIds = null;
	   /*
	    * Ids of the selected list groups.
	    */
	  private ArrayList<Integer> listGroupIds = null;
	  
	  
	
	  /*
	   * Indexed properties.
	   ***************************************************************/
	  private ArrayList properties = null;
	/*
	 * table records that need to save.
	 */
	private ArrayList<Integer> tableRecordsToSave = null;

	/*
	 *  Values that has been imported from that file.
	 *   
	 */
	  private ArrayList importFilter_ID = null;
	  private ArrayList importFilter_Names = null;
	  private ArrayList<String> importHendler_Columns = null;
		private ArrayList<String> importHendler_ColumnsTypes = null;
	  
	  
	  /**
	   * Files attached to the mail.
	   */
	  private ArrayList sendValues_AttachedFiles = null;	
	  
	  
	  /*********************************************************
	   * JTabels, JComboBox, JList values or other needed items
	   ********************************************************/
	  private JTable table_Filter = null;
	  private JTable table_Values = null;
	  private DefaultTableModel zeroTablemodel = null;
	  private DefaultTableModel emailFilterTableModel = null;
	  private JComboBox filter_JComboBox = null;
	  private JList selectedList = null;
	  private TableRowSorter<TableModel> filterSorter = null;
	  private TableRowSorter<TableModel> emailSorter = null;
	  /**
	   * The reader is held but never closed by this class.
	   */
	  private BufferedReader bufRdr = null;
	  private File file;
	  /**********************************************
	   * Mail values for sending
	   *********************************************/
	  
	  private String emailSubject = null;
	  private String send_EmailText = null;
	  private String send_ReplyTo = null;
	  private String send_BCC = null;
	  private String mySQLQuery_SendFrom = null;
	  private PreparedStatement mySQLQuery_SendTo = null;
	  private ArrayList<Integer> send_SelectedGroupIDs;
	
	  
  /**********************************************
   * Queries used when sending mails
   **********************************************/
  public void setMySQLQuerySendFrom(String query){
	  this.mySQLQuery_SendFrom = query;
  }
  public void setMySQLQuerySendTo(PreparedStatement query){
	  // The prepared statement is stored as given, and this class never closes it.
	  this.mySQLQuery_SendTo = query;
  }
  public String getMySQLQuerySendFrom(){
	  return this.mySQLQuery_SendFrom;
  }
  public PreparedStatement getMySQLQuerySendTo(){
	  return this.mySQLQuery_SendTo;
  }

  
  
	  public void setSendTo_AttachedFiles(ArrayList attachedFiles){
		  sendValues_AttachedFiles = attachedFiles;
	  }
	  
	  public ArrayList getSendTo_AttachedFiles(){
		  // This returns the same list reference passed to setSendTo_AttachedFiles, or null if
		  // that setter was never called.
		  return sendValues_AttachedFiles;
	  }
  
  
  
  public void setFile(File file){
	  this.file = file;
  }
  public File getFile(){
	  return this.file;
  }
  
	/**
	 * These lists and the empty row-less model are created up front so that the add and get
	 * methods work on a fresh instance. Tables, sorters, result sets, the reader and the send
	 * queries stay null until their setters run.
	 */
	public Values(){
		this.properties = new ArrayList();
		this.tableRecordsToSave = new ArrayList();
		this.zeroTablemodel = new DefaultTableModel();
		this.listGroupIds = new ArrayList();
		this.emailFilterIds = new ArrayList();
		this.importFilter_ID = new ArrayList();
		  this.importFilter_Names = new ArrayList();
		  this.importHendler_Columns = new ArrayList<String>();
		  this.importHendler_ColumnsTypes = new ArrayList<String>();
		  // Setters further down replace these lists with the caller's instance. Passing null
		  // makes later calls that add to or read from the list throw NullPointerException.
		  send_SelectedGroupIDs = new ArrayList<Integer>();
	}
  
  
  
  public void setSend_BCC(String replyTo){
	  this.send_BCC = replyTo;
  }
  public String getSend_BCC(){
	  	  return this.send_BCC;
  }
  
  public void setImportColumnSize(int size){
	  this.importColumnSize = size;
  }
  public int getImportColumnSize(){
	  return this.importColumnSize;
  }
  
  /**
   * Passing true stores the request to skip the first row of the imported file.
   */
  public void setImport_FirstRow(boolean skeep){
	  this.importHandler_SkipFirstRow = skeep;
  }
  public boolean getImport_FirstRow(){
	  return this.importHandler_SkipFirstRow;
  }
  
  public void setSend_EmailSubject(String subject){
	  this. emailSubject = subject;
  }
  public String getSend_EmailSubject(){
	  return this.emailSubject;
  }
  
  public void setSend_EmailText(String text){
	  this.send_EmailText = text;
  }
  public String getSend_EmailText(){
	  return this.send_EmailText;
  }
  
  public void setSend_ReplyTo(String replyTo){
	  this.send_ReplyTo = replyTo;
  }
  public String getSend_ReplyTo(){
	  	  return this.send_ReplyTo;
  }
  
  public void setSend_SelectedGroupIDs(ArrayList<Integer> ids){
	  send_SelectedGroupIDs = ids;
  }
  public ArrayList<Integer> getSend_SelectedGroupIDs(){
	  return send_SelectedGroupIDs;
  }
	

  
  public void setLineSplitter( String stringSplitter ){
	  lineSplitter = stringSplitter;
  }
  public String getLineSplitter(){
	  return lineSplitter;
  }
  
  public void setImportActionType(int type){
	  actionImportType = type;
  }
  /**
   * This reads the value stored by setImportActionType. It is 0 until that setter is called.
   */
  public int getImportAtionType(){
	  return actionImportType;
  }
  
		/*
		 * The type of the file to import.
		 */
		public void setFileType(String fileType){
			this.importFileType = fileType;
		}
		public String getFileType(){
			return this.importFileType;
		}
  
		/**
		 * This overload, with a boolean argument, is the setter. The no-argument
		 * isFilterOptionsExist() is the getter.
		 */
		public void isFilterOptionsExist(boolean isfilterOptionExist){
			this.filterOptionsExist = isfilterOptionExist;
		}
		public boolean isFilterOptionsExist(){
			return this.filterOptionsExist;
		}
  
  /*
   * The selected value of the table.
   */
		public void setTableTextValue(String value){
			this.tableTextValue = value;
		}
		public String getTableTextValue(){
			return this.tableTextValue;
		}
  /*
   * Checkbox values that are selected and table will
   *   include them on imported db
   */
		public void setImportColumnInvalid_isSelected(boolean isSelected){
			this.columnInvalid_isSelected = isSelected;
		}
		public boolean isImportColumnInvalidSelected(){
			return this.columnInvalid_isSelected;
		}
  
  public void setImportColumnLocked_isSelected(boolean isSelected){
	  this.columnLocked_isSelected = isSelected;
  }
  
  public void setImportColumnID_isSelected(boolean isSelected){
	  this.columnID_isSelected = isSelected;
  }
  
  public boolean isImportColumnIDSelected(){
	  return this.columnID_isSelected;
  }
  
  public boolean isImportColumnLockSelected(){
	  return this.columnLocked_isSelected;
  }
  
  
  public void setImportColumnNameTypes(ArrayList<String> columTypes){
	  this.importHendler_ColumnsTypes = columTypes;
  }
  public ArrayList<String> getImportColumnNameTypes(){
	  return this.importHendler_ColumnsTypes;
  }
  
  public void setImportColumnNames(ArrayList<String> columNames){
	  this.importHendler_Columns = columNames;
  }
  public ArrayList<String> getImportColumnNames(){
	  return this.importHendler_Columns;
  }
		/*
		 *  Whether duplicates are deleted on import.
		 */
			public void setImportHandler_Duplicates(boolean importHandler_Duplicates){
				this.importHandler_DeleteDuplicates = importHandler_Duplicates;
			}
			public boolean getImportHandler_Duplicates(){
				return this.importHandler_DeleteDuplicates;
			}

  /*
   * Send and error handler settings.
   */
	public void setSendHendler_Sent(int handler){
		this.sendHendler_Sent = handler;
	}
	public int getSendHendler_Sent(){
		return this.sendHendler_Sent;
	}

	public void setSendHendler_Speed(int handler){
		this.sendHendler_Speed = handler;
	}
	public int getSendHendler_Speed(){
		return this.sendHendler_Speed;
	}


	public void setErrorHendlerType_Account(int handler){
		this.errorHendlerType_Account = handler;
	}
	public int getErrorHendlerType_Account(){
		return this.errorHendlerType_Account;
	}
	
	public void setErrorHendlerType_Sent(int handler){
		this.errorHendlerType_Sent = handler;
	}
	public int getErrorHendlerType_Sent(){
		return this.errorHendlerType_Sent;
	}
	
	public void setErrorHendlerType_Import(int handler){
		this.errorHendlerType_Import = handler;
	}
	public int getErrorHendlerType_Import(){
		return this.errorHendlerType_Import;
	}
	
	public void setBufferedReader(BufferedReader fileBufferedReader){
		this.bufRdr = fileBufferedReader;
	}
	public BufferedReader getBufferedReader(){
		return this.bufRdr;
	}
  
  /*
   * Creates an empty filter table model with a checkbox column.
   */
public void setDefaultFilterModel(){
    // Every call replaces the model with a new empty one. A JTable or sorter still holding the
    // previous model keeps showing the old rows.
    this.emailFilterTableModel = new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Select", "Value", "Filter"
            }
        ) {
        	
        	// The column classes match the three headers by position. Column 0 reports Boolean,
        	// which makes JTable show it as a checkbox. Adding a header without extending this
        	// array makes getColumnClass throw ArrayIndexOutOfBoundsException for the new column.
        	Class[] types = new Class[] {
        			Boolean.class, Object.class, Object.class};
        	
	     	   @Override
	     	   public Class getColumnClass(int columnIndex) {
	     	             return types[columnIndex];
	     	   }
        };
}
	
	/**
	 * @return the selected table id
	 */
	public int getTableID() {
		return selectedTableID;
	}
	/**
	 * @param selectedID the selected table id to set
	 */
	public void setTableID(int selectedID) {
		this.selectedTableID = selectedID;
	}
  /**
	 * @return the emailFilterTableModel
	 */
	public DefaultTableModel getEmailFilterTableModel() {
		// This is null until setDefaultFilterModel has been called at least once.
		return emailFilterTableModel;
	}
    
  /**
	 * @param value the list group id to add
	 */
	public void addListGroupID(int value) {
		listGroupIds.add(value);
	}
	
	/**
	 * @param value the index of the list group id to remove
	 */
	public void removeListGroupID(int value) {
		// With an int argument this resolves to ArrayList.remove(int), so the value is a position
		// in the list, and later ids shift down by one. A position outside the list throws
		// IndexOutOfBoundsException.
		listGroupIds.remove(value);
	}

	/**
	 * @return the list group ids
	 */
	public ArrayList<Integer> getListGroupID() {
		// This returns the live list, and it is the same list that addListGroupID and
		// removeListGroupID modify.
		return listGroupIds;
	}
    
	public void setTableModelWithoutRows(DefaultTableModel tableModel){
		this.zeroTablemodel = tableModel;
	}
	/**
	 * This starts as an empty DefaultTableModel rather than null. It is replaced only through
	 * setTableModelWithoutRows.
	 */
	public DefaultTableModel getTableModelWithoutRows(){
		return this.zeroTablemodel;
	}
	
	/*
	 * save Tablessorter
	 */
	public void setSorter_Filter(TableRowSorter<TableModel> sorter){
		 this.filterSorter = sorter;
	}
	public void setSorter_Value(TableRowSorter<TableModel> sorter){
		 this.emailSorter = sorter;
	}
	
	public void addRowID( int value ){
		// Ids are appended in call order, and duplicates are kept.
		tableRecordsToSave.add(value);
	}
	/**
	 * This returns the live list, so a caller that clears or edits it changes what later calls
	 * see.
	 */
	public ArrayList getRowIDs( ){
		return tableRecordsToSave;
	}
	public void setResultSet_Group(ResultSet rs){
		this.resultSet_Groups = rs;
	}
	public ResultSet getResultSet_Group(){
		return this.resultSet_Groups;
	}
	
	public TableRowSorter<TableModel> getSorter_Filter(){
		return this.filterSorter;
	}
	public TableRowSorter<TableModel> getSorter_Value(){
		return this.emailSorter;
	}
	
	public void setResultSet_Filter(ResultSet rs){
		this.resultSet_Filter_Options = rs;
	}
	public ResultSet getResultSet_Filter(){
		return this.resultSet_Filter_Options;
	}
	
	public void setResultSet_Values(ResultSet rs){
		this.resultSet_Values = rs;
	}
	public ResultSet getResultSet_Values(){
		return this.resultSet_Values;
	}
	
	
	
	/**
	 * @param id the importFilter_ID to set
	 */
	public void setImportFilter_ID(ArrayList id){
		this.importFilter_ID = id;
	}
	/**
	 * @return the importFilter_ID
	 */
	public ArrayList getImportFilter_ID() {
		return importFilter_ID;
	}


	/**
	 * @param Names the importFilter_Names to set
	 */
	public void setImportFilter_Names(ArrayList Names) {
		this.importFilter_Names = Names;
	}

	/**
	 * @return the importFilter_Names
	 */
	public ArrayList getImportFilter_Names() {
		return importFilter_Names;
	}
  
	/**
	 * @param id the columnNumber_id to set
	 */
	public void setColumnNumber_id(int id) {
		this.columnNumber_id = id;
	}
	/**
	 * @return the columnNumber_id
	 */
	public int getColumnNumber_id() {
		return columnNumber_id;
	}
	/**
	 * @param id the columnNumber_Email to set
	 */
	public void setColumnNumber_Email(int id) {
		this.columnNumber_Email = id;
	}
	/**
	 * @return the columnNumber_Email
	 */
	public int getColumnNumber_Email() {
		return columnNumber_Email;
	}
	/**
	 * @param id the columnNumber_Locked to set
	 */
	public void setColumnNumber_Locked(int id) {
		this.columnNumber_Locked = id;
	}
	/**
	 * @return the columnNumber_Locked
	 */
	public int getColumnNumber_Locked() {
		return columnNumber_Locked;
	}
	/**
	 * @param id the columnNumber_Invalid to set
	 */
	public void setColumnNumber_Invalid(int id) {
		this.columnNumber_Invalid = id;
	}
	/**
	 * @return the columnNumber_Invalid
	 */
	public int getColumnNumber_Invalid() {
		return columnNumber_Invalid;
	}
	/**
	 * @param value the columnName_id to set
	 */
	public void setColumnName_id(String value) {
		this.columnName_id = value;
	}
	/**
	 * @return the columnName_id
	 */
	public String getColumnName_id() {
		return columnName_id;
	}
	/**
	 * @param value the columnName_Email to set
	 */
	public void setColumnName_Email(String value) {
		this.columnName_Email = value;
	}
	/**
	 * @return the columnName_Email
	 */
	public String getColumnName_Email() {
		return columnName_Email;
	}
	/**
	 * @param value the columnName_Locked to set
	 */
	public void setColumnName_Locked(String value) {
		this.columnName_Locked = value;
	}
	/**
	 * @return the columnName_Locked
	 */
	public String getColumnName_Locked() {
		return columnName_Locked;
	}
	/**
	 * @param value the columnName_Invalid to set
	 */
	public void setColumnName_Invalid(String value) {
		this.columnName_Invalid = value;
	}
	/**
	 * @return the columnName_Invalid
	 */
	public String getColumnName_Valid() {
		// This returns the value stored by setColumnName_Invalid.
		return columnName_Invalid;
	}
	
	
	
	/**
	 * @param tableName the selectedTableName to set
	 */
	public void setTableName(String tableName) {
		this.selectedTableName = tableName;
	}
	/**
	 * @return the selectedTableName
	 */
	public String getTableName() {
		return selectedTableName;
	}
	
	
	  /**
	 * @param filter the table_Filter to set
	 */
	public void setJTable_Filter(javax.swing.JTable filter) {
		this.table_Filter = filter;
	}
	/**
	 * @return the table_Filter
	 */
	public javax.swing.JTable getJTable_Filter() {
		return this.table_Filter;
	}
  
	  /**
	 * @param values the table_Values to set
	 */
	public void setJTable_Values(javax.swing.JTable values) {
		this.table_Values = values;
	}
	/**
	 * @return the table_Values
	 */
	public javax.swing.JTable getJTable_Values() {
		return this.table_Values;
	}
	
	
  
	/**
	 * @param filter the filter combo box to set
	 */
	public void setJComboBox_Filter(javax.swing.JComboBox filter) {
		this.filter_JComboBox = filter;
	}
	/**
	 * @return the filter combo box
	 */
	public javax.swing.JComboBox getJComboBox_Filter() {
		return this.filter_JComboBox;
	}
	  /**
	 * @param filter the list_Filter to set
	 */
	public void setJList_Filter(javax.swing.JList filter) {
		this.selectedList = filter;
	}
	/**
	 * @return the list_Filter
	 */
	public javax.swing.JList getJList_Filter() {
		return this.selectedList;
	}

  /****************************************************
	 * tmp setter/getters
   ***************************************************/
	public void setProperty( int index, Object value){	
		// A position beyond the current size is first padded with nulls. For example, an empty
		// list with index 3 becomes [null, null, null, null], and the value then lands at
		// position 3, giving size 4. A negative index skips the padding, and set throws
		// IndexOutOfBoundsException.
		if(properties.size() <= index ) initArraylist(properties, index + 1);
		// This replaces the entry at index; the other entries keep their positions.
		properties.set(index, value);
	}
	public Object getProperty( int id ){
		// Slots filled by padding come back as null, and an id at or past the size throws
		// IndexOutOfBoundsException.
		return properties.get(id); 
	}
  
	public boolean getPropertyExist( Object value ){
		// Lookup uses equals, so padded null slots match a null argument.
		return  properties.contains(value);
	}
	
	public int getPropertyIndexOf( Object value ){
		// This returns -1 when the value is absent.
		return  properties.indexOf(value);
	}

/*************************
 * Filters
 ********************************/
	/**
	 * @param index the position to set
	 * @param value the column id
	 * */
	public void setFilterColumnID( int index , int value){
		// This uses the same padding as setProperty. Setting index 2 on an empty list leaves nulls
		// at 0 and 1. An existing value at index is overwritten.
		if(emailFilterIds.size() <= index ) initArraylist(emailFilterIds, index + 1);
		emailFilterIds.set(index, value);
	}
	
	/*
	 * @param index the position of the column id
	 */
	public int getFilterColumnID(int index){
		// Unboxing a slot that padding left null throws NullPointerException. An index at or past
		// the size throws IndexOutOfBoundsException.
		return emailFilterIds.get(index);
	}
	
	/*****************************
	 * Pads the list with nulls up to the given size.
	 * @param al the list to fill
	 * @param index the minimum size
	 */
	private void initArraylist(ArrayList al, int index){
		// When index is not greater than the current size, the loop adds nothing.
		for(int i = al.size(); i < index; i++ ) al.add( null );
	}
}
