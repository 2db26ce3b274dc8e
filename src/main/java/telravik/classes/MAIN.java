/*
 * Holds program-wide static state (a property table, a resource object, a database handle and a
 * list of Values) and starts the program: init opens the database, builds the main frame, creates
 * one Values per tab, then shows the frame.
 */
package telravik.classes;

import telravik.db.Derby;
import telravik.guifraims.MainFrame;
import telravik.recourses.Recourses;
import telravik.support.Values;

import java.util.ArrayList;
import java.util.Properties;

public class MAIN {

    private static Properties props = new Properties();
    private static Recourses rs = new Recourses();
    private static Derby db = null;

    private static final String username = "user";
    private static final String password = "pass";
    private static final String database = "GITSTdb";
    
    private static ArrayList<Values> values = new ArrayList<>();
    
    private MainFrame mf = null;

    public static Object getProperty(Object key) {
        return props.get(key);
    }

    public static Recourses getResources() {
        return rs;
    }
    
    public static void setProperty(String key, String value){
        props.setProperty(key, value);
    }
    
    /**
     * Indexes the list directly, so an id outside 0 to size minus 1 throws
     * IndexOutOfBoundsException; before init the list is empty.
     */
    public static Values getValue(int id){
        return values.get(id);
    }
    
    /**
     * Returns null until init has run.
     */
    public static Derby getDB(){
        return db;
    }
    
    private static void initValues(int size){
        for(int i = 0; i < size; i++){
            Values value = new Values();
            values.add(value);
        }
    }
    
    public static void main(String[] args) {
        MAIN mainthread = new MAIN();
        mainthread.init();
    }

    private void init(){
        db = new Derby(null, null, username, password, database);
        mf = new MainFrame();
        // Must follow frame creation because the count comes from its tabs; three tabs give ids 0
        // to 2.
        initValues(mf.getTabCount());
        mf.setVisible(true);
    }
}
