package database;

/** Marks the object that a DatabaseHolder wraps. */
public interface DatabaseDelegate {
}
