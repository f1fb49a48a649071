package app.application

/**
 * The application component injects the application.
 */
interface AppInjector
