package app.diagnostics

/**
 * Declaration order matters: LogInterceptor prints headers from HEADERS upward and prints nothing
 * at NONE.
 */
enum class LogLevel { NONE, BASIC, HEADERS, BODY }
