/*
 * Takes sender, recipient and error text in emailSendingErrorRecorder, whose empty body records
 * nothing.
 */
package telravik.support;

import java.sql.Timestamp;

public class ErrorHandler {
    
    private Timestamp time = null;
    
    public void emailSendingErrorRecorder( String emailFrom, String emailTo, String error){
    }
    
    
}
