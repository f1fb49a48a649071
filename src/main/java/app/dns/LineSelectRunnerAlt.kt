package app.dns

// Second entry point running the same line selection.
suspend fun lineSelectRunnerAlt(): Boolean = lineSelectRunner()
