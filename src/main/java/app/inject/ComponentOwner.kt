package app.inject

/**
 * Owner of a dependency component: the application, and the activities and fragments that get
 * their members from it.
 */
interface ComponentOwner {
    val component: Any
}
