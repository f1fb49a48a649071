package app.api

import java.io.IOException

// An API call that no line could serve.
class ApiException(message: String) : IOException(message)
