package components

// A component that depends on no other.
class StandaloneComponent
