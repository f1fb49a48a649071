package app.util2

/** Where a history list comes from: all visits up to a time, or a search. */
abstract class PageSource
