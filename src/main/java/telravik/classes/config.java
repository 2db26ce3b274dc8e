/*
 * Declares an empty class with no members or behavior.
 */
package telravik.classes;

public class config {
}
