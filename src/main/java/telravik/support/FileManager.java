package telravik.support;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * Reads the lines of an imported file.
 */
public class FileManager {

    /**
     * Splits one CSV line into its fields; quoted fields keep their commas.
     * @param line one line of a CSV file
     * @return the fields of the line, empty when the line holds none
     */
    public ArrayList readCSV(String line) {
        ArrayList fields = new ArrayList();

        try (CSVParser parser = CSVParser.parse(line, CSVFormat.DEFAULT)) {
            for (CSVRecord record : parser) {
                for (String field : record) {
                    fields.add(field);
                }
            }
        } catch (IOException ex) {
            errorHandler("Function: readCSV | IOException : " + ex.toString());
        }

        return fields;
    }

    private void errorHandler(String errors) {
        System.out.println("Class: FileManager | " + errors);
    }
}
