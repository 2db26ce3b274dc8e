package telravik.support;

import telravik.classes.MAIN;

import javax.swing.table.DefaultTableModel;

/**
 * Builds the table models that the group tables are shown in.
 */
public class ValuesForFilters {

    /**
     * @param tableName the group's table in the database
     * @return a model with the table's columns and no rows
     */
    public DefaultTableModel getTableModeleWithColumns(String tableName) {
        return new DefaultTableModel(MAIN.getDB().getTableColums(tableName).toArray(), 0);
    }
}
