/*
 * Outline shapes the focus area of a showcase can take.
 */
package app.showcase

enum class FocusShape { CIRCLE, ROUNDED_RECTANGLE }
