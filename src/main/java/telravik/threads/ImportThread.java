package telravik.threads;

import telravik.classes.MAIN;
import telravik.guifraims.MainFrame;
import telravik.support.FileManager;
import telravik.support.Values;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.InternetAddress;
import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Holde the import jave code, select filterd values and incert them into
 * a Database.
 */
public class ImportThread extends Thread {

    /**
     * rowSize is the starting count handed to inputCycle. type_value is the filter type passed to
     * generateFilter for every inserted row.
     */
    private int rowSize = 0,
            type_value = 2,
            columnId_Filter = -1,
            tabbedPaneID,
            actionType,
            id;

    private JList list;

    private String line = null,
            columnName_Filter = null,
            rowValue = null,
            email = null;

    private Values value = null;
    /**
     * These two lists are shared across all helpers. Several helpers fill the field and return it,
     * so the returned list is often the same object as the field.
     */
    private ArrayList rows = null,
            preparedRow = null;

    private FileManager csvRows = null;

    private InternetAddress iaddress = null;
    private int columnSize = 0;
    private MainFrame mf;

    /**
     * Sets all thats needed to a import data into a data base, add group,filter
     * gets ID for group.
     * @param importValue um instance of Values object, that holds all the import
     *  parameters
     * @param jTabbedPaneID the ID of the tab witch was sythesized
     * @param javaList The java list on witch the selected group will be added
     * @param frame the MainFrame object 
     */
    public ImportThread(Values importValue, int jTabbedPaneID, JList javaList, MainFrame frame) {

        //Set the mf object for use ower all class
        mf = frame;

        //So the user can see the progres of the import
        mf.getImportJButton().setText("Importing");

        //Holds all the import information
        this.value = importValue;

        //Keep track with witch the tab ID
        this.tabbedPaneID = jTabbedPaneID;


        //Holds the values of the cvs file
        csvRows = new FileManager();
        //CLear the values no witch is holded the row items
        rows = new ArrayList();
        preparedRow = new ArrayList();

        //All the imported groups will be added here
        this.list = javaList;

        //Type of import
        actionType = value.getImportAtionType();

        // incertRow only inserts rows whose field count equals this number.
        columnSize = value.getImportColumnSize();

        //Set to start with 1
        this.id = 1;

        //First make sure that all the filters plus the tabbed Pane are cleared of
        //filers tables so it can populaed with only the filtered ID's
        MAIN.getValue(tabbedPaneID).setDefaultFilterModel();

        //Add a group name to the groups and assign ita uniqe ID number
        DefaultListModel dlm = (DefaultListModel) list.getModel();
        dlm.addElement(value.getTableTextValue());

        //Assign the group new ID that will be passed as a variable to every record createt
        MAIN.getValue(tabbedPaneID).addListGroupID(value.getTableID());

        //RedeFine A new GroupList from the database
        ResultSet listValues = MAIN.getDB().getGroupList(tabbedPaneID);

        //Set the brand new result set that holds all the group ID's
        MAIN.getValue(tabbedPaneID).setResultSet_Group(listValues);

        //If the columnList is a single column create a defult field names
        if (actionType == 1) {
            // These four types follow the field order built by preparSingleColumnRow: id, email,
            // lock flag, invalid flag.
            ArrayList places = new ArrayList();
            places.add("INT");
            places.add("STRING");
            places.add("INT");
            places.add("INT");
            value.setImportColumnNameTypes(places);
        }

    }

    /**
     * Starts the import thread
     */
    public void run() {
        // rowSize goes in as the starting count. The count inputCycle builds up is not stored
        // back.
        boolean result = inputCycle(rowSize);

        if (result) {
            // This is reached only after a normal end or a stop. After an exception the thread
            // simply ends.
            this.interrupt();
        }
    }

    /**
     * The main input cycle the method uses the other methdoes to prepare the
     * variables needed to enter the data into the data base
     * @param rowNumber the number of successfuly imported rows
     * @return boolean true of finished successfuly
     */
    private boolean inputCycle(int rowNumber) {
        boolean result = false;
        try {
            int i = 0;

            //Skip the first line when it is not to be imported
            if (value.getImport_FirstRow() == true) {
                // The header line is read and dropped before the loop, so it is never counted in
                // i.
                line = value.getBufferedReader().readLine();
            }

            // The allow-import flag is read on every line. 1 imports the line and 2 stops. Any
            // other value still reads the line but drops it.
            while ((line = value.getBufferedReader().readLine()) != null) {


                //1 = sart import
                if (mf.getAllowImport() == 1) {


                    //Because the same rows are used over and over again 
                    //Instead of adding new rows they need to be cleared
                    //First

                    rows.clear();
                    // After the next line runs, rows and preparedRow can be the same list object,
                    // so both are cleared here.
                    preparedRow.clear();

                    //Text line 
                    rows = prepareRow(line);
                    // i counts lines handled in import mode, including lines that produced no
                    // insert. It is shown on the button.
                    i++;

                    //If single column but emails are in one time in each row

                    if (value.getImportAtionType() == 0) {
                        for (int x = 0; x < rows.size(); x++) {
                            rowNumber = innerForCycle(rows, rowNumber);
                        }
                    } else {
                        // An empty row means the prepare step rejected the line, for example no
                        // email was found or the skip option was chosen.
                        if (!rows.isEmpty()) {
                            rowNumber = innerForCycle(rows, rowNumber);
                        }
                    }

                    //THis makes sure that the label is always in sync with the last entered record
                    mf.getImportJButton().setText("Stop Importing | Imported = " + i);

                } else //If equals to 2 STOP Input
                {
                    if (mf.getAllowImport() == 2) {
                        break;
                    }
                }
            }
            // This is reached both at end of file and on a stop request. The reader is closed, the
            // flag is reset to 0 and the button label is restored.
            value.getBufferedReader().close();
            // The imported rows carry their own ids, so the table's identity goes on after the
            // last id given and rows added later do not collide with them.
            MAIN.getDB().getExecuteUpdate("ALTER TABLE " + value.getTableName() + " ALTER COLUMN "
                    + value.getColumnName_id() + " RESTART WITH " + id);
            mf.setAllowImport(0);
            mf.getImportJButton().setText("Import emails");
            result = true;

        } catch (FileNotFoundException ex) {
            errorHandler("Function: inputCycle| FileNotFoundException : " + ex.toString());
        } catch (IOException ex) {
            errorHandler("Function: inputCycle| IOException : " + ex.toString());
        } catch (OutOfMemoryError ex) {
            // Memory errors are caught so the reader can still be closed. The result stays false.
            try {
                errorHandler("Function: inputCycle| OutOfMemoryError : " + ex.toString());
                value.getBufferedReader().close();
            } catch (IOException ex1) {
                errorHandler("Function: inputCycle| OutOfMemoryError : IOException : " + ex1.toString());
            }
        }
        return result;
    }

    /**
     * This method handles the insersion of rows into the database, will handle
     * the filtering and counting of rows.
     * @param rows list of all the rows that will be added
     * @param rowNumber will be incremented
     * @return the incremented number of rows
     */
    private int innerForCycle(ArrayList rows, int rowNumber) {
        // rowNumber is incremented even when incertRow then drops the row for a wrong column
        // count.
        if (value.getImportHandler_Duplicates() == true) {
            //MAKE sure that the record is not a duplicate
            email = rows.get(value.getColumnNumber_Email()).toString();

            if (isEmailExistInDB(email) == false) {
                incertRow(rows, value.getImportColumnNameTypes());
                rowNumber++;
            }
        } else if (value.getImportHandler_Duplicates() == false) {

            incertRow(rows, value.getImportColumnNameTypes());
            rowNumber++;
        }

        return rowNumber;
    }

    /**
     * This method prepares the text line of each column depending on the 
     * oprion selected by the user.
     * @param textLine the text that will be prepared
     * @return prepared text
     */
    private ArrayList prepareRow(String textLine) {
        // 1 is free text scanned for emails, 2 is split by the user's splitter, 3 is parsed as
        // CSV. Any other value returns preparedRow as the caller left it.
        switch (actionType) {
            case 1:
                // A line with no match is not used. The prepared row is built from the first
                // address found in the line.
                if (textEmailsInRow(line).isEmpty() == false) {
                    preparedRow = preparSingleColumnRow(rows.get(0).toString());
                }
                break;
            case 2:
                rows = textColumnedRow(line, value.getLineSplitter());
                preparedRow = preparCSVRow(rows);
                break;
            case 3:
                rows = csvRows.readCSV(textLine);
                preparedRow = preparCSVRow(rows);
                break;
        }

        return preparedRow;
    }

    /**
     * Prepares the email in a singe column for the insersion
     * @param email the email to prepaer, num of columsn will be added
     * @return prepared emails
     */
    private ArrayList preparSingleColumnRow(String email) {
        // Row layout is id, email, lock flag (1 = locked), valid flag (1 = valid, 0 = flagged
        // invalid). Handler codes outside 0–3 leave the row empty.
        if (preparedRow == null) {
            preparedRow = new ArrayList();
        } else {
            preparedRow.clear();
        }

        //eliminate spcaes before and after
        //IMPORTNAT
        email = email.trim();


        // A valid email and handler option 0 give the same row.
        if (validateEmail(email) == true) {

            //The email is valid, add it unlocked
            preparedRow.add(this.id);
            preparedRow.add(email);
            preparedRow.add(0);
            preparedRow.add(1);

            //If the email is invalid what shold we do
            //0 = add as usual 1 = add locked 2 = add flagged invalid 3 = skip
        } else if (value.getErrorHendlerType_Import() == 0) {

            preparedRow.add(this.id);
            preparedRow.add(email);
            preparedRow.add(0);
            preparedRow.add(1);

        } else if (value.getErrorHendlerType_Import() == 1) {

            preparedRow.add(this.id);
            preparedRow.add(email);
            preparedRow.add(1);
            preparedRow.add(1);

        } else if (value.getErrorHendlerType_Import() == 2) {

            preparedRow.add(this.id);
            preparedRow.add(email);
            preparedRow.add(0);
            preparedRow.add(0);

            //If the email is inavlid and we have selected to ignore the email
            //leave the row empty so it is not inserted
        } else if (value.getErrorHendlerType_Import() == 3) {

            // An empty row tells the caller not to insert anything.
            preparedRow.clear();
        }
        // id advances for every line, including skipped ones. For example, lines valid, skipped,
        // valid get ids 1 and 3.
        id++;
        return preparedRow;
    }

    /**
     * THis mhetod does the same thing as the above excpt it uses a CSV
     * file name and record types for prepairing like LOCKED or INVALID values
     * @param row the list to proceses
     * @return the prepared row
     */
    private ArrayList preparCSVRow(ArrayList row) {
        // A fresh list is needed here. The argument can be the old preparedRow object, and
        // clearing it would empty the input before it is copied.
        preparedRow = new ArrayList();


        //if the checbox for the ID has not been selected
        //we need to asign a special private variabkle id as or ID value
        //otherwise we dont need to change or add anything because 
        //there is already a value
        if (value.isImportColumnIDSelected() == false) {

            // The generated id goes first, so every file column shifts right by one. The email
            // column index is then read against this shifted list.
            preparedRow.add(this.id);
            id++;
        }

        //This goes threw all the cloumns
        for (int i = 0; i < row.size(); i++) {
            // All file values are stored as strings.
            preparedRow.add(row.get(i).toString());
        }

        //A blank or short line has no email column, so it is not imported
        if (preparedRow.size() <= value.getColumnNumber_Email()) {
            preparedRow.clear();
            return preparedRow;
        }

        //Skip into the email column to test the email validity 
        email = preparedRow.get(value.getColumnNumber_Email()).toString();

        if (validateEmail(email) == true) {

            // Lock and valid fields are appended only when the file does not supply them. A valid
            // email gets lock 0 and valid 1.
            if (value.isImportColumnLockSelected() == false) {
                preparedRow.add(0);
            }
            if (value.isImportColumnInvalidSelected() == false) {
                //If the email was Valid add the value for the invalid field
                preparedRow.add(1);
            }

            //If the email was invalid we will use the user selected option
        } else {

            if (value.isImportColumnLockSelected() == false) {

                // Only option 1 locks the row. Option 3 clears the whole row further down.
                if (value.getErrorHendlerType_Import() != 1) {
                    preparedRow.add(0);

                } else if (value.getErrorHendlerType_Import() == 1) {
                    preparedRow.add(1);
                }


                //If we have selected lock column but we need to set its value 
                //if the email was unoccceptable witch was null
            } else if (value.isImportColumnLockSelected() == true && value.getErrorHendlerType_Import() == 1) {
                preparedRow.set(value.getColumnNumber_Locked(), 1);
            }


            if (value.isImportColumnInvalidSelected() == false) {
                // Only option 2 marks the row invalid.
                if (value.getErrorHendlerType_Import() != 2) {
                    //Same thinng as above but the for Invalid column
                    preparedRow.add(1);

                } else if (value.getErrorHendlerType_Import() == 2) {
                    preparedRow.add(0);
                }
                //If we have selected invalid column but we need to set its value 
                //if the email was unoccceptable witch was null
            } else if (value.isImportColumnInvalidSelected() == true && value.getErrorHendlerType_Import() == 2) {
                preparedRow.set(value.getColumnNumber_Invalid(), 0);
            }

            //If the email is unvaiailable what shold we do
            //If is equlas to 3 this means we should not add this to the system
            if (value.getErrorHendlerType_Import() == 3) {

                //This will clear not only the private instance of row but
                //so the function at the begening can determine whether it should be added or not to the database
                preparedRow.clear();
            }
        }
        return preparedRow;
    }

    /**
     * THis method will exstract all the emails found in the given row
     * (just text)
     * @param line the string of text to be processes
     * @return the prepared list
     */
    private ArrayList textEmailsInRow(String line) {
        String RE_MAIL = "([\\w\\-]([\\.\\w])+[\\w]+@([\\w\\-]+\\.)+[A-Za-z]{2,4})";
        Pattern p = Pattern.compile(RE_MAIL);
        Matcher m = p.matcher(line);

        while (m.find()) {
            String mail = m.group(1);
            // Matches are appended to the shared rows list, not to a new one.
            rows.add(mail);
        }
        return rows;
    }

    /**
     * Will split the given string by the char params
     * @param line string of text to be split
     * @param splitter the char by witch to split 
     * @return the row splited into an arraylist
     */
    private ArrayList textColumnedRow(String line, String splitter) {

        // String.split treats the splitter as a regular expression, so "|" or "." must be escaped.
        // Trailing empty fields are dropped.
        rows.addAll(Arrays.asList(line.split(splitter)));
        return rows;
    }

    /**
     * Simple method just incert the given row in the database
     * @param row the list to be entered
     * @param rowType the id list filled with types to determine in what place to enter the variables 
     */
    private void incertRow(ArrayList row, ArrayList rowType) {

        // Rows of any other length are skipped with no message. For example, a single-column
        // import expects 4 fields.
        if (row.size() == columnSize) {

            MAIN.getDB().insertRow(row, rowType, value.getTableName());


            if (value.getImportFilter_ID().isEmpty() == false) {
                // Filter values come from the rows field. On the path through innerForCycle this
                // is the same list as row.
                generateFilter(rows, value.getImportFilter_ID(), value.getImportFilter_Names(), value.getTableID(), type_value);
            }
        }
    }

    /**
     * THis method will look for record that has ecaxt match with the passed
     * string (email) and test for validity.
     * @param email the email to test 
     * @return true if there is a row in database wich already has this exact email adress
     */
    private boolean isEmailExistInDB(String email) {
        //check if the email exists in our database
        return MAIN.getDB().isRecordExist(value.getTableName(), value.getColumnName_Email(), email);
    }

    /**
     * Logs a specified filtering value into the database.
     * @param row all avalible colums
     * @param columnIds values of columsn witch needs to use (selected only
     * @param columnNames names of columns
     * @param tableId group id
     * @param type the filter type, 2 by default
     */
    private void generateFilter(ArrayList row, ArrayList columnIds, ArrayList columnNames, int tableId, int type) {

        for (int i = 0; i < columnIds.size(); i++) {
            columnId_Filter = (Integer) columnIds.get(i);
            columnName_Filter = columnNames.get(i).toString();
            // The column index is used 0-based on the row but stored 1-based, so column 0 is saved
            // as 1.
            rowValue = row.get(columnId_Filter).toString();

            MAIN.getDB().insertFilterValue(rowValue, columnId_Filter + 1, columnName_Filter, tableId, type);
        }
    }

    /**
     * Validates and email address
     * @param email the email to validate
     * @return true if good
     */
    private boolean validateEmail(String email) {
        //TEST THE EMAIL
        try {
            //set the email as an Internet Address object

            iaddress = new InternetAddress(email);
            //validate the email address
            iaddress.validate();
            // The constructor parses the address and validate() applies stricter syntax checks.
            // Both throw AddressException.
            iaddress = null;
            return true;
        } catch (javax.mail.internet.AddressException ex) {
            return false;
        }
    }

    /**
     * Prints an error message
     * @param errors error string
     */
    private void errorHandler(String errors) {
        // Errors go to standard output only. The caller just sees a false result.
        System.out.println("Class: ImportThread| " + errors);
    }
}
