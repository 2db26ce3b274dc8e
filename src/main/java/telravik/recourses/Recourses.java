package telravik.recourses;

/**
 * Declares no members, so it adds nothing beyond Object.
 */
public class Recourses {
}
