package app.settings

/** Blank row between groups of settings: height in dp, background colour. */
class RoundedTextItem(val height: Int = 10, val background: Int = 0)
