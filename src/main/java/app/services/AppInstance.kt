package app.services

// The application instance that components are registered for.
class AppInstance

// A component that a provider service depends on.
class ComponentDependency
