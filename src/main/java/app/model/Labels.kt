package app.model

interface TextLabel {
    val label: String
}

interface NamedItem {
    val label: String
}
