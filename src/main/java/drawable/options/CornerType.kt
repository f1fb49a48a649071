/*
 * Constants that select the rounded corners; their ordinals follow declaration order.
 */
package drawable.options

/** Which corners RoundedTransformation rounds (OTHER_x: all but x; DIAGONAL_x: x and its opposite). */
enum class CornerType {
    ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT,
    OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
    DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
}
