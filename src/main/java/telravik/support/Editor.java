/*
 * Defines setBoldText with an empty body, so calling it changes nothing.
 */
package telravik.support;

public class Editor {
    
    
    public void setBoldText(){
    }
}
