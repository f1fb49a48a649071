/*
 * Strict-mode options: two penalties and one fragment-reuse check.
 */
package strictmode

enum class Flag {
    PENALTY_LOG,
    PENALTY_DEATH,
    DETECT_FRAGMENT_REUSE,
}
