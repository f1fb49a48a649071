package app.about;

/** Empty marker type that the settings fragments' components implement. */
public interface FragmentComponentMarker {
}
