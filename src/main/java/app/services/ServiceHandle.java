package app.services;

/** A service component that the registry looks up by this type. */
public interface ServiceHandle {
}
